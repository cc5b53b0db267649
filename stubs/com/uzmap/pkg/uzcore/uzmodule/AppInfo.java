/*
 * Stand-in for the APICloud engine's AppInfo (the engine is not served): the app's configured
 * feature values, put by the host and read by the module.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import java.util.HashMap;
import java.util.Map;

public class AppInfo {
    private final Map<String, String> values = new HashMap<String, String>();

    /** Host side: the value of a feature's key, as the app's configuration gives it. */
    public void putFeatureValue(String feature, String key, String value) {
        values.put(feature + "/" + key, value);
    }

    /** Null when the configuration has no such value. */
    public String getFeatureValue(String feature, String key) {
        return values.get(feature + "/" + key);
    }
}
