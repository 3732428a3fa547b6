/*
 * Request body that Gson serializes to carry one report identifier under the JSON key report_id,
 * with TYPE as its reflected Type.
 */
package com.dalsaren.clashot.net.models.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetReportInfoRequest {

  public static Type TYPE = new TypeToken<GetReportInfoRequest>() {
  }.getType();

  @SerializedName("report_id")
  public long reportId;

  public GetReportInfoRequest(long reportId) {
    this.reportId = reportId;
  }
}
