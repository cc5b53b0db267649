package com.velnetor.rylib.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class ToastUtil {
    /**
     * Only the last toast from showNoWaitToast; showToast never sets it.
     */
    private static Toast current;

    public static void showToast(Context context, String message) {
        // The system queues it behind any toast already showing.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Replaces the toast this method showed last instead of queueing behind it.
     */
    public static void showNoWaitToast(Context context, String message) {
        if (current != null) {
            // Cancelling also hides it when it is still on screen.
            current.cancel();
        }
        current = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        current.show();
    }
}
