/*
 * Request body for a page of a report's comments: report_id, plus limit and offset under their own
 * names.
 */
package com.dalsaren.clashot.net.models.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetCommentsRequest {

    public static Type TYPE = new TypeToken<GetCommentsRequest>() {}.getType();

    @SerializedName(value = "report_id")
    public long reportId;

    public int limit;
    public int offset;

    /**
     * limit comes before offset here. Both are int, so swapping them by mistake still compiles.
     */
    public GetCommentsRequest(long reportId, int limit, int offset) {
        this.reportId = reportId;
        this.limit = limit;
        this.offset = offset;
    }

}
