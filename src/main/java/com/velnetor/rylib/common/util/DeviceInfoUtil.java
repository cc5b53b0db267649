/*
 * Gathers device and app facts for device data collection: model, OS version, app label, last
 * network location and the wallet's current user.
 */
package com.velnetor.rylib.common.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import com.velnetor.rylib.wallet.ui.BaseActivity;

/**
 * Facts about the device and the app, for device data collection.
 */
public class DeviceInfoUtil {
    public static String getDeviceType() {
        // For example, a manufacturer Acme and a model X1 give "Acme X1".
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getSysVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getAppName(Context context) {
        // The label declared for the application, resolved through the package manager.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * "latitude,longitude" of the last network fix, or "" without permission or fix.
     */
    public static String getLocation(Context context) {
        // Checked first because getLastKnownLocation throws SecurityException without the location
        // permission.
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        // For a fix at latitude 12.5 and longitude -3.25, the result is "12.5,-3.25".
        return location == null ? "" : location.getLatitude() + "," + location.getLongitude();
    }

    /** The wallet's current user. */
    public static String getUserId(Context context) {
        // A static field that the wallet screens set. It is null until they set it.
        return BaseActivity.userId;
    }
}
