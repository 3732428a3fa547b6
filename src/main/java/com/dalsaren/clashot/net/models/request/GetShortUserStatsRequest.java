/*
 * Gson request body holding a single user identifier, written under the key user_id, with TYPE
 * supplying the Type token for serialization.
 */
package com.dalsaren.clashot.net.models.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetShortUserStatsRequest {
  public static Type TYPE = new TypeToken<GetShortUserStatsRequest>() {
  }.getType();
  @SerializedName("user_id")
  public long userId;

  public GetShortUserStatsRequest(long userId) {
    this.userId = userId;
  }
}
