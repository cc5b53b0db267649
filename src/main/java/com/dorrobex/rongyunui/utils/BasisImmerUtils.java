package com.dorrobex.rongyunui.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * Immersive status bar: the window draws under a translucent status bar and the header makes
 * room for it.
 */
public class BasisImmerUtils {

    public static void setImmerseLayout(Activity activity, View head) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The header gets no system padding; the caller makes room using getStatusBarHeight.
        head.setFitsSystemWindows(false);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform defines no such dimension.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
