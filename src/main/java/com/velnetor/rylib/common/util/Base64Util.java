/*
 * Converts bytes to Base64 as a single line.
 */
package com.velnetor.rylib.common.util;

import android.util.Base64;

/**
 * Base64 without line breaks.
 */
public class Base64Util {
    public static String encode(byte[] bytes) {
        // NO_WRAP leaves out the line breaks that the default flags insert.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
