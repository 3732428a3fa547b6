/*
 * Request body for editing an item's description. It names both the item and its report, sent as
 * report_item_id and report_id.
 */
package com.dalsaren.clashot.net.models.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ChangeItemDescription {

    public static Type TYPE = new TypeToken<ChangeItemDescription>() {}.getType();

    @SerializedName(value = "description")
    public String description;

    @SerializedName(value = "report_item_id")
    public long reportItemId;

    @SerializedName(value = "report_id")
    public long reportId;

    /**
     * Argument order is description, item id, report id. Both ids are long, so swapping them by
     * mistake still compiles.
     */
    public ChangeItemDescription(String description, long reportItemId, long reportId) {
        this.description = description;
        this.reportItemId = reportItemId;
        this.reportId = reportId;
    }
}
