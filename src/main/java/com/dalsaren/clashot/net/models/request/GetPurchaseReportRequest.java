/*
 * Request body carrying one id. The field is named reportId but is sent under the key
 * reportitem_id.
 */
package com.dalsaren.clashot.net.models.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetPurchaseReportRequest {

    public static Type TYPE = new TypeToken<GetPurchaseReportRequest>() {}.getType();

    @SerializedName(value = "reportitem_id")
    public long reportId;

    public GetPurchaseReportRequest(long reportId) {
        this.reportId = reportId;
    }

}
