/*
 * Gson body naming one comment by id under comment_id; TYPE is built with Guava's TypeToken.
 */
package com.dalsaren.clashot.gson.request;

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
