/*
 * Request body for a complaint. The type field holds one of the TYPE_ strings, and the constructor
 * sets it together with all three ids and the message.
 */
package com.dalsaren.clashot.net.models.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AddComplaintRequest {

    public static Type TYPE = new TypeToken<AddComplaintRequest>() {}.getType();

    public static final String TYPE_COMMENT = "comment";
    public static final String TYPE_USER = "user";
    public static final String TYPE_REPORT = "report";


    @SerializedName("type")
    public String type;

    @SerializedName("user_id")
    public long userId;

    @SerializedName("report_id")
    public long reportId;

    @SerializedName("comment_id")
    public long commentId;

    @SerializedName("complaint_message")
    public String complaintMessage;


    /**
     * The constructor does not check type against the TYPE_ constants. Ids that do not apply are
     * still sent with whatever the caller passes, such as 0.
     */
    public AddComplaintRequest(String type, long userId, long reportId, long commentId, String complaintMessage) {
        this.type = type;
        this.userId = userId;
        this.reportId = reportId;
        this.commentId = commentId;
        this.complaintMessage = complaintMessage;
    }

}
