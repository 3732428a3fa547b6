/*
 * Request body for editing a comment: comment_id picks the comment, message is the new text, and
 * report_id names its report.
 */
package com.dalsaren.clashot.net.models.request;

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

    /**
     * Argument order is commentId, message, reportId.
     */
    public EditCommentRequest(long commentId, String message, long reportId) {
        this.commentId = commentId;
        this.message = message;
        this.reportId = reportId;
    }

}
