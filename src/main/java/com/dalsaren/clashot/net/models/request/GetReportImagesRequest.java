/*
 * Request body naming one report by id, sent as report_id. The constructor only copies that id.
 */
package com.dalsaren.clashot.net.models.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetReportImagesRequest {

    public static Type TYPE = new TypeToken<GetReportImagesRequest>() {}.getType();

    @SerializedName(value = "report_id")
    public long reportId;

    public GetReportImagesRequest(long reportId) {
        this.reportId = reportId;
    }

}
