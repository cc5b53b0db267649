/*
 * Produces a device id that stays the same across calls by hashing the ANDROID_ID setting into a
 * UUID.
 */
package com.velnetor.rylib.common.helper;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * A stable id for this device, derived from ANDROID_ID.
 */
public class DeviceIdFactory {
    private final Context context;

    public DeviceIdFactory(Context context) {
        this.context = context;
    }

    public String getDeviceId() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // nameUUIDFromBytes gives an MD5-based version 3 UUID, so the same ANDROID_ID always
        // yields the same id. A null ANDROID_ID is hashed as the text "null".
        return UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes(Charset.forName("UTF-8"))).toString();
    }
}
