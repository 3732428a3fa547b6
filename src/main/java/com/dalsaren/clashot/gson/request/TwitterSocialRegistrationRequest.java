/*
 * Extends the Twitter login request with an email, so the JSON has both OAuth fields and email.
 */
package com.dalsaren.clashot.gson.request;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class TwitterSocialRegistrationRequest extends TwitterSocialLoginRequest {
	/**
	 * This TYPE hides the parent's static TYPE field.
	 */
	public static final Type TYPE = new TypeToken<TwitterSocialRegistrationRequest>(){}.getType();

	public String email;

	public TwitterSocialRegistrationRequest(String token, String tokenSecret, String email) {
		super(token, tokenSecret);
		this.email = email;
	}
}
