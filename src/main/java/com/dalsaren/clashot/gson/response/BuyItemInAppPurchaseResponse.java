/*
 * Reads the wrapped reply to an in-app purchase request: a URL and an error code.
 */
package com.dalsaren.clashot.gson.response;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class BuyItemInAppPurchaseResponse
{
    public static Type TYPE = new TypeToken<ResponseWrapper<BuyItemInAppPurchaseResponse>>()
    {
    }.getType();

    public String url;
    public int error;
}
