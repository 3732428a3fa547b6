/*
 * Credential login request that keeps login and password as given and adds dev_type from
 * ClashotUtils.getDevType() when the object is built.
 */
package com.dalsaren.clashot.net.models.request;

import com.dalsaren.clashot.utils.ClashotUtils;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class LoginRequest {
  public final static Type TYPE = new TypeToken<LoginRequest>() {
  }.getType();
  public String login;
  public String password;
  @SerializedName("dev_type")
  public String deviceInfo;

  public LoginRequest(String login, String password) {
    this.login = login;
    this.password = password;
    deviceInfo = ClashotUtils.getDevType();
  }
}
