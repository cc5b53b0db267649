/*
 * Opens and closes the soft keyboard through InputMethodManager.
 */
package com.velnetor.rylib.common.util;

import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public class KeyboardUtil {
    public static void showKeyboard(View view) {
        // Focus comes first because the input method only shows for the view that has focus.
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may decline.
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Context context, IBinder windowToken) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token identifies the window whose keyboard is hidden. Flags 0 hide it whatever way
        // it was opened.
        manager.hideSoftInputFromWindow(windowToken, 0);
    }
}
