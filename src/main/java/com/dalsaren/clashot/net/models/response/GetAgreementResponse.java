/*
 * Agreement text returned by the server, read through ResponseWrapper.
 */
package com.dalsaren.clashot.net.models.response;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetAgreementResponse {

	public final static Type TYPE = new TypeToken<ResponseWrapper<GetAgreementResponse>>(){}.getType();

	public String agreement;
}
