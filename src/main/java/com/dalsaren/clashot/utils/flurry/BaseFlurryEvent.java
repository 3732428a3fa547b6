/*
 * Collects event parameters by key, appending each logged value plus "; ", so logging "a" then "b"
 * gives "a; b; ". getName() uses the runtime subclass name.
 */
package com.dalsaren.clashot.utils.flurry;

import java.util.HashMap;
import java.util.Map;

public class BaseFlurryEvent {

    protected Map<String, String> params = new HashMap<String, String>();

    public void log(final String key, final String val) {
        if (!params.containsKey(key)) {
            params.put(key, "");
        }
        params.put(key, params.get(key).concat(val + "; "));
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getName() {
        return getClass().getSimpleName();
    }
}
