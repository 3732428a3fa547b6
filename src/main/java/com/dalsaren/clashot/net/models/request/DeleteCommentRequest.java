/*
 * Request body naming one comment by id, sent as comment_id. TYPE comes from Guava's TypeToken and
 * is static, so it is not serialized.
 */
package com.dalsaren.clashot.net.models.request;

import com.google.common.reflect.TypeToken;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;

public class DeleteCommentRequest {

    public static final Type TYPE = new TypeToken<DeleteCommentRequest>() {}.getType();

    @SerializedName(value = "comment_id")
    public long commentId;

    public DeleteCommentRequest(long commentId) {
        this.commentId = commentId;
    }

}
