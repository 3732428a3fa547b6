/*
 * User suggestion request with a query string, a result limit and a report id written as
 * report_id; the constructor stores all three as given.
 */
package com.dalsaren.clashot.net.models.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class UserSuggestRequest {
  public static Type TYPE = new TypeToken<UserSuggestRequest>() {}.getType();
  public String query;
  public int limit;
  @SerializedName("report_id")
  public long reportId;

  public UserSuggestRequest(String query, int limit, long reportId) {
    this.query = query;
    this.limit = limit;
    this.reportId = reportId;
  }
}
