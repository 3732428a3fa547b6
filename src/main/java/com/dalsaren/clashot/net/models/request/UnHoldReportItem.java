/*
 * Request body naming a single report item by id, serialized under report_item_id, with TYPE as
 * its Gson Type token.
 */
package com.dalsaren.clashot.net.models.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class UnHoldReportItem {
  public static Type TYPE = new TypeToken<UnHoldReportItem>() {}.getType();

  @SerializedName("report_item_id")
  public long reportItemId;

  public UnHoldReportItem(long reportItemId) {
    this.reportItemId = reportItemId;
  }
}
