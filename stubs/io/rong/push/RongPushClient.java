/*
 * Stand-in for the RongCloud IM SDK's RongPushClient (the SDK is not served): this device has no
 * vendor push service to register with.
 */
package io.rong.push;

import android.content.Context;

public class RongPushClient {

    public static void registerHWPush(Context context) {
    }
}
