package com.dalsaren.clashot.net.models.request;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class RegistrationRequest extends BaseRequest {
  public final static Type TYPE = new TypeToken<RegistrationRequest>() {
  }.getType();
  public String login;
  public String password;
  public String email;

  /**
   * All three values go out under their field names, as typed by the user.
   */
  public RegistrationRequest(String login, String password, String email) {
    this.login = login;
    this.password = password;
    this.email = email;
  }
}
