/*
 * Turns a JSON object into an error code and an optional url. It returns null for null input or
 * when "error" is missing or not an integer.
 */
package com.dalsaren.clashot.dto;

import com.dalsaren.clashot.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyItemResponse {
    private static final String TAG = "BuyItemResponse";

    public int error;
    public String url;

    private BuyItemResponse() {
    }

    public static BuyItemResponse createFromJson(JSONObject json) {
        BuyItemResponse buyItemResponse = null;
        if (json == null) {
            buyItemResponse = null;
        } else {
            buyItemResponse = new BuyItemResponse();
            try {
                // getInt throws JSONException when "error" is absent or not numeric, which the
                // catch turns into a null result.
                buyItemResponse.error = json.getInt("error");
                // A missing "url" leaves url null instead of failing the whole parse.
                buyItemResponse.url = json.optString("url", null);
            } catch (JSONException e) {
                LogUtils.LOGWTF(TAG, e);
                buyItemResponse = null;
            }
        }
        return buyItemResponse;
    }

}
