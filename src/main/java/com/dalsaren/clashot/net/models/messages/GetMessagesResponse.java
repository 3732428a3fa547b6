/*
 * Gson target for a list of messages. TYPE supplies the full ResponseWrapper<GetMessagesResponse>
 * type so the generic wrapper can be parsed.
 */
package com.dalsaren.clashot.net.models.messages;

import com.dalsaren.clashot.net.models.response.ResponseWrapper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class GetMessagesResponse {
    public static final Type TYPE = new TypeToken<ResponseWrapper<GetMessagesResponse>>() {
    }.getType();

    public ArrayList<Message> messages;
}
