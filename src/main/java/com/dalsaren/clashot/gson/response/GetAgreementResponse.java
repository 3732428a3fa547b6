/*
 * Reads the agreement text from a wrapped response.
 */
package com.dalsaren.clashot.gson.response;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetAgreementResponse
{
    public static final Type TYPE = new TypeToken<ResponseWrapper<GetAgreementResponse>>() {}.getType();

    public String agreement;
}
