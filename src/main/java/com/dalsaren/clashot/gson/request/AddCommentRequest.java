/*
 * Gson body for adding a comment: the report id is written as report_id and the text as message,
 * and TYPE holds its Type captured with Gson's TypeToken.
 */
package com.dalsaren.clashot.gson.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AddCommentRequest {

    public static Type TYPE = new TypeToken<AddCommentRequest>() {}.getType();

    @SerializedName(value = "report_id")
    public long reportId;
    @SerializedName(value = "message")
    public String message;

    public AddCommentRequest(long reportId, String message) {
        this.reportId = reportId;
        this.message = message;
    }
}
