/*
 * Nests a GoogleResponse, as the JSON object google_response, inside a social login request.
 */
package com.dalsaren.clashot.gson.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GooglePlusSocialLoginRequest extends BaseSocialRequest {
	public static Type TYPE = new TypeToken<GooglePlusSocialLoginRequest>(){}.getType();

	@SerializedName("google_response")
	public GoogleResponse googleResponse;

	/**
	 * The response object is stored by reference, not copied.
	 */
	public GooglePlusSocialLoginRequest(GoogleResponse response){
		googleResponse = response;
	}
}
