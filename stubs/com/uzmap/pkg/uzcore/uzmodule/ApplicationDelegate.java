/*
 * Stand-in for the APICloud engine's ApplicationDelegate (the engine is not served): the hook a
 * module gives the host to run when the application starts.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;

public abstract class ApplicationDelegate {

    /** Whether the delegate may run in more than one process. */
    public abstract boolean supportMulti();

    /** Called by the host once the application is created, with the app's configuration. */
    public abstract void onApplicationCreate(Context context, AppInfo appInfo);
}
