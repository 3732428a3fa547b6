/*
 * Download link reply read through ResponseWrapper, holding the URL and a purchased flag stored as
 * a byte.
 */
package com.dalsaren.clashot.net.models.response;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetDownloadUrlResponse {

	public final static Type TYPE = new TypeToken<ResponseWrapper<GetDownloadUrlResponse>>() {}.getType();

	public String url;
	public byte purchased;
}
