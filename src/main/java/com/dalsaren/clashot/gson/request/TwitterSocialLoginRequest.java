/*
 * Carries a Twitter OAuth token and token secret, as oauth_token and oauth_token_secret, for a
 * social login.
 */
package com.dalsaren.clashot.gson.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class TwitterSocialLoginRequest extends BaseSocialRequest {
	public static Type TYPE = new TypeToken<TwitterSocialLoginRequest>(){}.getType();
	@SerializedName("oauth_token")
	public String token;
	@SerializedName("oauth_token_secret")
	public String tokenSecret;

	/**
	 * TwitterSocialRegistrationRequest extends this class and passes both values through this
	 * constructor.
	 */
	public TwitterSocialLoginRequest(String token, String tokenSecret) {
		this.token = token;
		this.tokenSecret = tokenSecret;
	}
}
