/*
 * Twitter login request carrying the OAuth token and token secret as oauth_token and
 * oauth_token_secret, with dev_type set from ClashotUtils.getDevType() at construction.
 * TwitterSocialRegistrationRequest extends it and adds an email.
 */
package com.dalsaren.clashot.net.models.request;

import com.dalsaren.clashot.utils.ClashotUtils;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class TwitterSocialLoginRequest extends BaseSocialRequest {

  public static Type TYPE = new TypeToken<TwitterSocialLoginRequest>() {}.getType();

  @SerializedName("oauth_token")
  public String token;

  @SerializedName("oauth_token_secret")
  public String tokenSecret;

  @SerializedName("dev_type")
  public String deviceInfo;

  public TwitterSocialLoginRequest(String token, String tokenSecret) {
    this.token = token;
    this.tokenSecret = tokenSecret;
    deviceInfo = ClashotUtils.getDevType();
  }
}
