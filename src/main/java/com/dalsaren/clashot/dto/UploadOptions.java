/*
 * Upload tuning values with defaults of 10240 for both stack sizes and 300 for both timeouts,
 * optionally replaced from a server JSON reply.
 */
package com.dalsaren.clashot.dto;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadOptions {
    public int error = 0;
    public int resume_upload = 0;
    public int wifi_stack = 1024 * 10;
    public int wan_stack = 1024 * 10;
    public int wan_timeout = 300;
    public int wifi_timeout = 300;

    public UploadOptions() {}

    /**
     * A missing error key counts as 1 and keeps the defaults. When error is 0, data must exist or
     * getJSONObject throws JSONException, and each key missing inside data becomes 0 rather than
     * its default.
     */
    public UploadOptions(JSONObject jso) throws JSONException {
        this.error = jso.optInt("error", 1);
        if (this.error == 0) {
            JSONObject data = jso.getJSONObject("data");
            resume_upload = data.optInt("resume_upload");
            wifi_stack = data.optInt("wifi_stack");
            wan_stack = data.optInt("wan_stack");
            wan_timeout = data.optInt("wan_timeout");
            wifi_timeout = data.optInt("wifi_timeout");
        }
    }

}
