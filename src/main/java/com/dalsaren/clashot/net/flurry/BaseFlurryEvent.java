/*
 * Collects string parameters for an analytics event and names the event after the runtime class,
 * so each subclass reports under its own simple name.
 */
package com.dalsaren.clashot.net.flurry;

import java.util.HashMap;
import java.util.Map;

public class BaseFlurryEvent {
    protected Map<String, String> params = new HashMap<String, String>();

    /**
     * Repeated keys build up a single value: logging "a" and then "b" under one key stores "a; b;
     * ".
     */
    public void log(String key, String val) {
        if (!params.containsKey(key))
            params.put(key, "");

        params.put(key, params.get(key).concat(val + "; "));
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, String> getParams() {
        return params;
    }

    public String getName() {
        return getClass().getSimpleName();
    }
}
