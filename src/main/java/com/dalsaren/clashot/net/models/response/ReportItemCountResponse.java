/*
 * Counts of report items per state, read from the data object of a wrapped server response.
 */
package com.dalsaren.clashot.net.models.response;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ReportItemCountResponse {
    /**
     * Captures the full generic type so Gson can fill ResponseWrapper's data field with this class
     * despite erasure.
     */
    public static final Type TYPE = new TypeToken<ResponseWrapper<ReportItemCountResponse>>() {
    }.getType();
    public ReportCount                      counts;

    public class ReportCount {
        @SerializedName("on_hold")
        public Integer onHold;
        @SerializedName("on_sale")
        public Integer onSale;
        @SerializedName("on_review")
        public Integer onReview;
        public Integer rejected;
    }
}
