/*
 * Gson body carrying one report item id as report_item_id.
 */
package com.dalsaren.clashot.gson.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class DeleteReportItemRequest {

    public static Type TYPE = new TypeToken<DeleteReportItemRequest>() {}.getType();

    @SerializedName(value = "report_item_id")
    public long reportItemId;

    /**
     * The argument, though named reportId, is stored and sent as report_item_id.
     */
    public DeleteReportItemRequest(long reportId) {
        this.reportItemId = reportId;
    }
}
