/*
 * Gson body naming a report and one of its items as report_id and report_item_id; the second field
 * already has its JSON name, so its annotation only repeats it.
 */
package com.dalsaren.clashot.gson.request;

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
