/*
 * Gson body naming one message by id under message_id; TYPE is built with Guava's TypeToken.
 */
package com.dalsaren.clashot.gson.request;

import com.google.common.reflect.TypeToken;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;

public class DeleteMessageRequest {

    public static final Type TYPE = new TypeToken<DeleteMessageRequest>() {}.getType();

    @SerializedName(value = "message_id")
    public long messageId;

    public DeleteMessageRequest(long messageId) {
        this.messageId = messageId;
    }

}
