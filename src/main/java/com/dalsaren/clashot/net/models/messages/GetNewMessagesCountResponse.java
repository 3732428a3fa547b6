/*
 * Gson target holding the counts of new messages and promos. TYPE gives the ResponseWrapper type
 * Gson needs.
 */
package com.dalsaren.clashot.net.models.messages;

import com.dalsaren.clashot.net.models.response.ResponseWrapper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetNewMessagesCountResponse {
    public static final Type TYPE = new TypeToken<ResponseWrapper<GetNewMessagesCountResponse>>() {
    }.getType();

    public int messageCount;
    public int promoCount;
}
