/*
 * Request body holding the identifier of the report to like, serialized by Gson as report_id.
 */
package com.dalsaren.clashot.net.models.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class LikeReportRequest {
  public static Type TYPE = new TypeToken<LikeReportRequest>() {
  }.getType();
  @SerializedName("report_id")
  public long reportId;

  public LikeReportRequest(long reportId) {
    this.reportId = reportId;
  }
}
