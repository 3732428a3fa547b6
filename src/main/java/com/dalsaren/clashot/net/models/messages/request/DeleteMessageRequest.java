/*
 * Request body that names one message by id. Gson writes messageId under the key message_id, and
 * TYPE is static, so it stays out of the JSON.
 */
package com.dalsaren.clashot.net.models.messages.request;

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
