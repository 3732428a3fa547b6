/*
 * Plain Gson model that maps Google token JSON keys (token_type, access_token, refresh_token,
 * expires_in, id_token) onto fields and holds no logic.
 */
package com.dalsaren.clashot.net.models.request;

import com.google.gson.annotations.SerializedName;

public class GoogleResponse {

  @SerializedName("token_type")
  public String tokenType;

  @SerializedName("access_token")
  public String accessToken;

  @SerializedName("refresh_token")
  public String refreshToken;

  @SerializedName("expires_in")
  public int expires;

  @SerializedName("id_token")
  public String token;

}
