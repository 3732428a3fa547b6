/*
 * Carries the email address for a password restore request, sent under the key email.
 */
package com.dalsaren.clashot.gson.request;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class RestorePasswordRequest {
	public static final Type TYPE = new TypeToken<RestorePasswordRequest>(){}.getType();

	public String email;

	public RestorePasswordRequest(String email) {
		this.email = email;
	}
}
