/*
 * Stand-in for the RongCloud IM SDK's RongContext (the SDK is not served): a ContextWrapper over the
 * application, set when RongIM.init runs.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

public class RongContext extends ContextWrapper {
    private static RongContext instance;

    private RongContext(Context base) {
        super(base);
    }

    /** Called by RongIM.init with the host's context. */
    public static void init(Context context) {
        instance = new RongContext(context.getApplicationContext());
    }

    public static RongContext getInstance() {
        return instance;
    }
}
