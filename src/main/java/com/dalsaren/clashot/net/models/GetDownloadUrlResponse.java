/*
 * Builds a download-link reply from JSON through createFromJson, the only way to get one because
 * the constructor is private. Null input gives null. A missing or mistyped "error", "purchased" or
 * "url" is logged and also gives null, so callers must check the result.
 */
package com.dalsaren.clashot.net.models;

import com.dalsaren.clashot.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDownloadUrlResponse {
    private final static String TAG = "GetDownloadUrlResponse";
    public int error;
    public boolean purchased;
    public String url;
    private GetDownloadUrlResponse() {}

    public static GetDownloadUrlResponse createFromJson(JSONObject json) {
        if (json == null)
            return null;

        GetDownloadUrlResponse response = new GetDownloadUrlResponse();
        try {
            response.error = json.getInt("error");
            // Only exactly 1 means purchased; 0 or 2 give false.
            response.purchased = json.getInt("purchased") == 1;
            response.url = json.getString("url");
        } catch (JSONException e) {
            LogUtils.LOGWTF(TAG, e);
            response = null;
        }
        return response;
    }
}
