/*
 * Request body naming one report item by id, sent under the key reportitem_id rather than
 * report_item_id.
 */
package com.dalsaren.clashot.net.models.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetDownloadUrlRequest {

    public static Type TYPE = new TypeToken<GetDownloadUrlRequest>() {}.getType();

    @SerializedName(value = "reportitem_id")
    public long reportItemId;

    public GetDownloadUrlRequest(long reportItemId) {
        this.reportItemId = reportItemId;
    }

}
