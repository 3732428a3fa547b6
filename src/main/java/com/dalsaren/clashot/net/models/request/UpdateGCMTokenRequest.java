/*
 * Request that sends a push notification token string under the JSON key pn_token, with TYPE as
 * its Gson Type.
 */
package com.dalsaren.clashot.net.models.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class UpdateGCMTokenRequest {
  public static Type TYPE = new TypeToken<UpdateGCMTokenRequest>() {
  }.getType();
  @SerializedName("pn_token")
  public String pnToken;

  public UpdateGCMTokenRequest(String pnToken) {
    this.pnToken = pnToken;
  }
}
