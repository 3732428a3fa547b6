/*
 * Request body naming one report item by id, sent under the key report_item_id and set once by the
 * constructor.
 */
package com.dalsaren.clashot.net.models.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class DeleteReportItemRequest {

    public static Type TYPE = new TypeToken<DeleteReportItemRequest>() {}.getType();

    @SerializedName(value = "report_item_id")
    public long reportItemId;

    public DeleteReportItemRequest(long reportItemId) {
        this.reportItemId = reportItemId;
    }

}
