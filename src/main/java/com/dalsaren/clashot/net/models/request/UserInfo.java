/*
 * Identity fields: udid, userId serialized under token, and sign serialized under _sign. The
 * no-argument constructor leaves all three null.
 */
package com.dalsaren.clashot.net.models.request;

import com.google.gson.annotations.SerializedName;

public class UserInfo {
  public String udid;
  @SerializedName("token")
  public String userId;
  @SerializedName("_sign")
  public String sign;

  public UserInfo() {}

  public UserInfo(String udid, String userId, String sign) {
    this.udid = udid;
    this.userId = userId;
    this.sign = sign;
  }
}
