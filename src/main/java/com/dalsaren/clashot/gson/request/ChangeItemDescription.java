/*
 * Gson body that sets a description on a report item and names both the item (report_item_id) and
 * its report (report_id).
 */
package com.dalsaren.clashot.gson.request;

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
     * Arguments come as description, item id, report id; both ids are longs, so the compiler
     * cannot catch them being swapped.
     */
    public ChangeItemDescription(String description, long reportItemId, long reportId) {
        this.description = description;
        this.reportItemId = reportItemId;
        this.reportId = reportId;
    }
}
