/*
 * Request body that names one report by its id, written by Gson under report_id, with TYPE for
 * reflection-based serialization.
 */
package com.dalsaren.clashot.net.models.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class SingleReportRequest {

  public static Type TYPE = new TypeToken<SingleReportRequest>() {
  }.getType();

  @SerializedName("report_id")
  public long reportId;

  public SingleReportRequest(long reportId) {
    this.reportId = reportId;
  }
}
