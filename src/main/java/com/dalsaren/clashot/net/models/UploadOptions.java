/*
 * Upload chunk sizes, timeouts and the resume flag read from a server JSON reply, with the
 * defaults kept when the reply reports an error.
 */
package com.dalsaren.clashot.net.models;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadOptions {

    public int error = 0;
    public int resume_upload = 0;
    public int wifi_stack = 10240;
    public int wan_stack = 10240;
    public int wan_timeout = 300;
    public int wifi_timeout = 300;

    public UploadOptions() {
    }

    public UploadOptions(JSONObject jso) throws JSONException {
        // A missing error key counts as 1, so the defaults stay. When error is 0, a missing data
        // object throws JSONException, and any missing key inside data becomes 0 rather than the
        // field default.
        error = jso.optInt("error", 1);
        if (error == 0) {
            JSONObject data = jso.getJSONObject("data");
            resume_upload = data.optInt("resume_upload");
            wifi_stack = data.optInt("wifi_stack");
            wan_stack = data.optInt("wan_stack");
            wan_timeout = data.optInt("wan_timeout");
            wifi_timeout = data.optInt("wifi_timeout");
        }
    }
}
