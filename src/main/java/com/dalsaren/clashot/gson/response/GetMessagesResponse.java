/*
 * Reads a wrapped page of messages along with the id of the last message.
 */
package com.dalsaren.clashot.gson.response;

import com.dalsaren.clashot.dto.messages.Message;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class GetMessagesResponse
{
    public static final Type TYPE = new TypeToken<ResponseWrapper<GetMessagesResponse>>() {}.getType();

    @SerializedName("messages")
    public ArrayList<Message> messages;

    /**
     * Taken from "last_message_id", so later requests can continue from the last message already
     * received.
     */
    @SerializedName("last_message_id")
    public long last_message_id;
}
