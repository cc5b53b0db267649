/*
 * Stand-in for the APICloud engine's UZUtility (the engine is not served): colours, sizes and
 * images as scripts give them.
 */
package com.uzmap.pkg.uzkit;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

public class UZUtility {

    /** "#rgb", "#rrggbb" or "#aarrggbb"; "#rgb" doubles each digit. */
    public static int parseCssColor(String color) {
        if (color.length() == 4) {
            char r = color.charAt(1), g = color.charAt(2), b = color.charAt(3);
            color = new String(new char[]{'#', r, r, g, g, b, b});
        }
        return Color.parseColor(color);
    }

    public static int dipToPix(int dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** Null when the file cannot be decoded. */
    public static Bitmap getLocalImage(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
