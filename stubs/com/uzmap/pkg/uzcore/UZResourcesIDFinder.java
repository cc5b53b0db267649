/*
 * Stand-in for the APICloud engine's UZResourcesIDFinder (the engine is not served): resource ids
 * by name, through the app's Resources.
 */
package com.uzmap.pkg.uzcore;

import android.content.Context;

public class UZResourcesIDFinder {
    private static Context context;

    /** Called by UZModule's constructor with the host's context. */
    public static void init(Context context) {
        UZResourcesIDFinder.context = context.getApplicationContext();
    }

    public static int getResLayoutID(String name) {
        return find(name, "layout");
    }

    public static int getResIdID(String name) {
        return find(name, "id");
    }

    public static int getResDrawableID(String name) {
        return find(name, "drawable");
    }

    /** 0 when there is no such resource. */
    private static int find(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
