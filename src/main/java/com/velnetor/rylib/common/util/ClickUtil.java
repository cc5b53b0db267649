package com.velnetor.rylib.common.util;

import android.os.SystemClock;

/**
 * Guards against repeated taps.
 */
public class ClickUtil {
    /**
     * This is static, so one window is shared by every button.
     */
    private static long lastClick;

    /**
     * True when this call comes later than the previous one but within 500 ms of it.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Taps at 1000 ms and 1300 ms count as fast; taps at 1000 ms and 1600 ms do not.
        boolean fast = now > lastClick && now - lastClick < 500;
        // Updated even for a fast tap, so tapping every 400 ms stays fast.
        lastClick = now;
        return fast;
    }
}
