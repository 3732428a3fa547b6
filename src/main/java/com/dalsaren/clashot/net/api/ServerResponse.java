/*
 * Wraps a JSON reply from the server and turns a reported error into an exception while the object
 * is built. Once the constructor returns, the reply held no positive error code. The getters then
 * read the same JSONObject the caller passed in, which the constructor may have changed.
 */
package com.dalsaren.clashot.net.api;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerResponse {

	public static final String JSON_PARAM_ERROR_CODE = "error";
	public static final String JSON_PARAM_ERROR_TEXT = "errortext";
	
	private final JSONObject json;
	/**
	 * A null reply throws with code -1. The error keys are removed from the caller's own object,
	 * so count() and getJSONResponse() no longer see "error".
	 */
	public ServerResponse(JSONObject response) throws ServerSideError {
		json = response;
		if (json == null) {
			throw new ServerSideError(-1, "Response is null. Check the error above.");
		}
		if (json.has(JSON_PARAM_ERROR_CODE)) {
			int errorCode = json.optInt(JSON_PARAM_ERROR_CODE);
			json.remove(JSON_PARAM_ERROR_CODE);
			// Zero, a negative code or a non-numeric value (optInt reads it as 0) counts as
			// success, and any "errortext" then stays in the object.
			if (errorCode > 0) {
				String errorMessage = json.optString(JSON_PARAM_ERROR_TEXT);
				json.remove(JSON_PARAM_ERROR_TEXT);
				throw new ServerSideError(errorCode, errorMessage);
			}
		}
	}
	
	public JSONObject getJSONResponse() { return json; }
	
	/**
	 * A missing key gives optInt's 0, optDouble's NaN or optString's empty string; only
	 * getJSONObject throws.
	 */
	public int getInt(final String key) { return json.optInt(key); }
	public double getDouble(final String key) { return json.optDouble(key); }
	public String getString(final String key) { return json.optString(key); }
	public JSONObject getJSONObject(final String key) throws JSONException { return json.getJSONObject(key); }
	public int count() { return json.length(); }
}
