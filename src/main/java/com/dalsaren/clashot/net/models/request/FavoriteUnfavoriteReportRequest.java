/*
 * Request body naming one report by id under report_id. The class carries no flag telling favorite
 * from unfavorite.
 */
package com.dalsaren.clashot.net.models.request;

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
