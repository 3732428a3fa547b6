/*
 * Sends one token string under the JSON key pn_token.
 */
package com.dalsaren.clashot.gson.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class UpdateGCMTokenRequest {
	public static Type TYPE = new TypeToken<UpdateGCMTokenRequest>(){}.getType();

	/**
	 * A null token would be dropped from the JSON under Gson's default settings.
	 */
	@SerializedName("pn_token")
	public String pnToken;

	public UpdateGCMTokenRequest(String pnToken) {
		this.pnToken = pnToken;
	}
}
