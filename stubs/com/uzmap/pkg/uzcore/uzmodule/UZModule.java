/*
 * Stand-in for the APICloud engine's UZModule (the engine is not served): base of a module the
 * host creates, giving it the host's context.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.io.File;

public class UZModule {
    /** Where "fs://" paths live; see UZModuleContext.makeRealPath. */
    static File filesDir;
    private final Context context;

    public UZModule(Context context) {
        this.context = context;
        filesDir = context.getFilesDir();
        UZResourcesIDFinder.init(context);
    }

    public Context getContext() {
        return context;
    }

    public void startActivity(Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
