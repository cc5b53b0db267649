/*
 * Stand-in for the APICloud engine's UZModuleContext (the engine is not served): one script call,
 * its JSON parameters and the way back to the caller.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class UZModuleContext {
    private final JSONObject params;
    private final Callback callback;

    /** callback may be null when the script waits for no answer. */
    public UZModuleContext(JSONObject params, Callback callback) {
        this.params = params;
        this.callback = callback;
    }

    public String optString(String name) {
        return params.optString(name);
    }

    public String optString(String name, String fallback) {
        return params.optString(name, fallback);
    }

    public boolean optBoolean(String name, boolean fallback) {
        return params.optBoolean(name, fallback);
    }

    public int optInt(String name, int fallback) {
        return params.optInt(name, fallback);
    }

    public JSONArray optJSONArray(String name) {
        return params.optJSONArray(name);
    }

    public JSONObject optJSONObject(String name) {
        return params.optJSONObject(name);
    }

    /** "fs://x" names x in the module's files folder; other paths are already real. */
    public String makeRealPath(String path) {
        if (path.startsWith("fs://")) {
            return new File(UZModule.filesDir, path.substring(5)).getPath();
        }
        return path;
    }

    /** Hands ret to the script; delete = false keeps the callback for later results. */
    public void success(JSONObject ret, boolean delete) {
        if (callback != null) {
            callback.onResult(ret, delete);
        }
    }

    public interface Callback {
        void onResult(JSONObject ret, boolean delete);
    }
}
