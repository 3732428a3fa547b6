/*
 * Request with no instance fields, so Gson writes it as an empty object {}.
 */
package com.dalsaren.clashot.net.models.messages.request;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetNewMessagesCountRequest {
    public static Type TYPE = new TypeToken<GetNewMessagesCountRequest>() {}.getType();
}
