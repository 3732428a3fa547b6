/*
 * Requests an agreement in the given language, with the type field preset to json.
 */
package com.dalsaren.clashot.gson.request;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetAgreementRequest {
	public static Type TYPE = new TypeToken<GetAgreementRequest>(){}.getType();

	public String type = "json";
	public String lang;

	public GetAgreementRequest(String lang) {
		this.lang = lang;
	}
}
