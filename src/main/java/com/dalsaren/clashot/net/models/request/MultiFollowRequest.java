/*
 * Request to follow several users at once; Gson writes the array of ids as a JSON array under
 * user_id.
 */
package com.dalsaren.clashot.net.models.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class MultiFollowRequest {
  public final static Type TYPE = new TypeToken<MultiFollowRequest>() {
  }.getType();
  @SerializedName("user_id")
  public String[] users;

  public MultiFollowRequest(String[] users) {
    this.users = users;
  }
}
