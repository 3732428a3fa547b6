/*
 * Startup agreement reply read through ResponseWrapper, carrying the agreement as an HTML string.
 */
package com.dalsaren.clashot.net.models.response;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetStartupAgrResponse {

	public final static Type TYPE = new TypeToken<ResponseWrapper<GetStartupAgrResponse>>() {}.getType();

	public String html;

}
