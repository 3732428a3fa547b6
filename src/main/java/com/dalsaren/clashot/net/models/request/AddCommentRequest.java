/*
 * Request body for posting a comment on a report. reportId goes out as report_id and message under
 * its own key, both set once by the constructor.
 */
package com.dalsaren.clashot.net.models.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AddCommentRequest {

    public static Type TYPE = new TypeToken<AddCommentRequest>() {}.getType();

    @SerializedName("report_id")
    public long reportId;

    @SerializedName("message")
    public String message;

    public AddCommentRequest(long reportId, String message) {
        this.reportId = reportId;
        this.message = message;
    }
}
