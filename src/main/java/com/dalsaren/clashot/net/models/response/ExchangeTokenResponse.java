/*
 * Token-exchange result parsed directly, without ResponseWrapper, mapping access_token, token_type
 * and expires_in, with the expiry kept as a string and not as a number.
 */
package com.dalsaren.clashot.net.models.response;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ExchangeTokenResponse {

	public static final Type TYPE = new TypeToken<ExchangeTokenResponse>() {}.getType();

	@SerializedName("access_token")
	public
	String accesToken;

	@SerializedName("token_type")
	public
	String tokenType;

	@SerializedName("expires_in")
	public
	String expiresIn;
}
