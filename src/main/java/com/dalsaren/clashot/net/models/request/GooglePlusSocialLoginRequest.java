/*
 * Social login request built from a Google token response, which it nests under google_response.
 * It also fills dev_type from ClashotUtils.getDevType() and adds these to whatever
 * BaseSocialRequest declares.
 */
package com.dalsaren.clashot.net.models.request;

import com.dalsaren.clashot.utils.ClashotUtils;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GooglePlusSocialLoginRequest extends BaseSocialRequest {

  public static Type TYPE = new TypeToken<GooglePlusSocialLoginRequest>() {
  }.getType();

  @SerializedName("google_response")
  public GoogleResponse googleResponse;

  @SerializedName("dev_type")
  public String deviceInfo;

  public GooglePlusSocialLoginRequest(GoogleResponse googleResponse) {
    this.googleResponse = googleResponse;
    // The device type is read when the request is built, not when it is sent.
    deviceInfo = ClashotUtils.getDevType();
  }
}
