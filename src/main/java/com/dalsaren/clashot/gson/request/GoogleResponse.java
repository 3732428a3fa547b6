/*
 * Holds Google sign-in token fields under their snake_case JSON keys, nested inside a Google
 * social login request.
 */
package com.dalsaren.clashot.gson.request;

import com.google.gson.annotations.SerializedName;

public class GoogleResponse {
	/**
	 * token maps to id_token, while accessToken holds access_token.
	 */
	@SerializedName("id_token")
	public String token;
	@SerializedName("token_type")
	public String tokenType;
	@SerializedName("expires_in")
	public int expires;
	@SerializedName("access_token")
	public String accessToken;
	@SerializedName("refresh_token")
	public String refreshToken;

	/**
	 * A no-argument constructor lets Gson create an instance directly when reading JSON.
	 */
	public GoogleResponse() {
	}

	public GoogleResponse(String token, String tokenType, int expires, String accessToken, String refreshToken) {
		this.token = token;
		this.tokenType = tokenType;
		this.expires = expires;
		this.accessToken = accessToken;
		this.refreshToken = refreshToken;
	}
}
