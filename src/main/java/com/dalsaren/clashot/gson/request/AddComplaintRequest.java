/*
 * Gson body for a complaint about a report, written as report_id, complaint_type and
 * complaint_message.
 */
package com.dalsaren.clashot.gson.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AddComplaintRequest {

    public static Type TYPE = new TypeToken<AddComplaintRequest>() {}.getType();

    @SerializedName(value = "report_id")
    public long reportId;
    @SerializedName(value = "complaint_type")
    public int complaintType;
    @SerializedName(value = "complaint_message")
    public String complaintMessage;

    /**
     * Sets all three fields; TYPE is static, so Gson leaves it out of the JSON by default.
     */
    public AddComplaintRequest(long reportId, int complaintType, String complaintMessage) {
        this.reportId = reportId;
        this.complaintType = complaintType;
        this.complaintMessage = complaintMessage;
    }
}
