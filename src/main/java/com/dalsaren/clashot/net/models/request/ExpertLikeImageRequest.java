/*
 * Request body pairing a report with one of its items, sent as report_id and report_item_id. The
 * item id field keeps the snake_case name of its key.
 */
package com.dalsaren.clashot.net.models.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ExpertLikeImageRequest {

    public static Type TYPE = new TypeToken<ExpertLikeImageRequest>() {}.getType();

    @SerializedName(value = "report_id")
    public long reportId;

    @SerializedName(value = "report_item_id")
    public long report_item_id;

    public ExpertLikeImageRequest(long reportId, long report_item_id) {
        this.reportId = reportId;
        this.report_item_id = report_item_id;
    }

}
