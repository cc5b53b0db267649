/*
 * Converts density-independent units to pixels and reports the screen width.
 */
package com.velnetor.rylib.common.util;

import android.content.Context;

/**
 * Screen sizes and units.
 */
public class DisplayUtil {
    public static int dp2px(Context context, float dp) {
        // The result is rounded, so 10 dp at density 1.5 gives 15 px and 10 dp at 1.33 gives 13
        // px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
