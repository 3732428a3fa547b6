/*
 * Purchase result read through ResponseWrapper, holding an error code and a URL returned by the
 * server.
 */
package com.dalsaren.clashot.net.models.response;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class BuyItemInAppPurchaseResponse {

	public static Type TYPE = new TypeToken<ResponseWrapper<BuyItemInAppPurchaseResponse>>() {}.getType();

	public int error;

	public String url;
}
