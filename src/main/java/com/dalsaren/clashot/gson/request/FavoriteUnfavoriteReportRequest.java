/*
 * Gson body with one report id under report_id, set by the constructor; TYPE is its Type captured
 * with Gson's TypeToken.
 */
package com.dalsaren.clashot.gson.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class FavoriteUnfavoriteReportRequest {

    public static Type TYPE = new TypeToken<FavoriteUnfavoriteReportRequest>() {}.getType();

    @SerializedName(value = "report_id")
    public long reportId;

    public FavoriteUnfavoriteReportRequest(long reportId) {
        this.reportId = reportId;
    }
}
