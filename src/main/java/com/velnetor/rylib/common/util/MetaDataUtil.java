package com.velnetor.rylib.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the application's manifest meta-data.
 */
public class MetaDataUtil {
    /** The value under name, or "" when there is none. */
    public static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all.
            Object value = info.metaData == null ? null : info.metaData.get(name);
            // Numbers and booleans come back as their text, e.g. an integer value 5 as "5".
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives "", the same as a missing key.
            return "";
        }
    }
}
