/*
 * Wraps a server JSON reply and throws ServerSideError when it holds a positive "error" code. The
 * constructor strips the error keys from the passed object itself, so the getters and count() see
 * only the payload.
 */
package com.dalsaren.clashot.utils.api;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerResponse {

    public static final String JSON_PARAM_ERROR_CODE = "error";
    public static final String JSON_PARAM_ERROR_TEXT = "errortext";

    private final JSONObject json;

    public ServerResponse(JSONObject json) throws ServerSideError {

        this.json = json;

        if(json == null) {
            throw new ServerSideError(-1, "Response is null. Check the error above.");
        }

        // Example: {"error":0,"a":1} passes with count() 1, since the key is removed even for
        // zero; {"error":3,"errortext":"x"} throws code 3.
        if(json.has(JSON_PARAM_ERROR_CODE)) {
            int errorCode = json.optInt(JSON_PARAM_ERROR_CODE);
            json.remove(JSON_PARAM_ERROR_CODE);
            if (errorCode > 0) {
                String errorMessage = json.optString(JSON_PARAM_ERROR_TEXT);
                json.remove(JSON_PARAM_ERROR_TEXT);
                throw new ServerSideError(errorCode, errorMessage);
            }
        }

    }

    public JSONObject getJSONResponse() {
        return json;
    }

    /**
     * Missing keys give 0 here, NaN from getDouble and an empty string from getString;
     * getJSONObject throws instead.
     */
    public int getInt(String name) {
        return json.optInt(name);
    }

    public double getDouble(String name) {
        return json.optDouble(name);
    }

    public String getString(String name) {
        return json.optString(name);
    }

    public JSONObject getJSONObject(String name) throws JSONException {
        return json.getJSONObject(name);
    }

    /**
     *
     * @return nr of params in server response
     */
    public int count() {
        return json.length();
    }

}
