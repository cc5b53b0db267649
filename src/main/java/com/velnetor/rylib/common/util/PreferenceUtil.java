/*
 * Reads and writes string and int settings in the private preferences file "rylib" through one
 * shared instance. Each call looks the file up again from the given context, and because writes go
 * through apply, a read right after a put already sees the new value.
 */
package com.velnetor.rylib.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's settings, kept in its own preferences file.
 */
public class PreferenceUtil {
    private static final PreferenceUtil INSTANCE = new PreferenceUtil();

    public static PreferenceUtil getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("rylib", Context.MODE_PRIVATE);
    }

    public String getString(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }

    public int getInt(Context context, String key, int defValue) {
        return preferences(context).getInt(key, defValue);
    }

    public void put(Context context, String key, String value) {
        // A key must be read back with the type it was put with, because SharedPreferences throws
        // ClassCastException otherwise.
        preferences(context).edit().putString(key, value).apply();
    }

    public void put(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }
}
