/*
 * Reads the count of new messages from a wrapped response.
 */
package com.dalsaren.clashot.gson.response;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetNewMessagesCountResponse
{
    public static final Type TYPE = new TypeToken<ResponseWrapper<GetNewMessagesCountResponse>>() {}.getType();

    public int count;
}
