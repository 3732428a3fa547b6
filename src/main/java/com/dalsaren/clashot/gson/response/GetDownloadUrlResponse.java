/*
 * Reads a wrapped download URL together with a purchase flag.
 */
package com.dalsaren.clashot.gson.response;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetDownloadUrlResponse
{
    public static final Type TYPE = new TypeToken<ResponseWrapper<GetDownloadUrlResponse>>() {}.getType();

    public String url;
    /**
     * Sent as a small number in one byte, not as a boolean.
     */
    public byte purchased;
}
