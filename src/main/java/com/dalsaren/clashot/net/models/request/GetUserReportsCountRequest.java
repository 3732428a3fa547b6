/*
 * Gson request body carrying one user identifier under user_id, with TYPE holding the reflected
 * Type for this class.
 */
package com.dalsaren.clashot.net.models.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetUserReportsCountRequest {
  public static Type TYPE = new TypeToken<GetUserReportsCountRequest>() {
  }.getType();
  @SerializedName("user_id")
  public long userId;

  public GetUserReportsCountRequest(long userId) {
    this.userId = userId;
  }
}
