/*
 * Request body naming one report by id, sent as report_id and set once by the constructor.
 */
package com.dalsaren.clashot.net.models.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class FeedReportRequest {

    public static Type TYPE = new TypeToken<FeedReportRequest>() {}.getType();
    @SerializedName(value = "report_id")
    public long reportId;

    public FeedReportRequest(long reportId) {
        this.reportId = reportId;
    }
}
