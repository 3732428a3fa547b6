/*
 * Gson body for editing a comment: comment_id and report_id identify it, and message carries the
 * text. TYPE uses Guava's TypeToken.
 */
package com.dalsaren.clashot.gson.request;

import com.google.common.reflect.TypeToken;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;

public class EditCommentRequest {


    public static final Type TYPE = new TypeToken<EditCommentRequest>() {}.getType();

    @SerializedName(value = "comment_id")
    public long commentId;

    public String message;

    @SerializedName(value = "report_id")
    public long reportId;

    public EditCommentRequest(long commentId, String message, long reportId) {
        this.commentId = commentId;
        this.message = message;
        this.reportId = reportId;
    }
}
