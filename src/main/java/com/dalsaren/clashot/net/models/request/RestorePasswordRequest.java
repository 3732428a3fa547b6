/*
 * Request holding the email address for password restoration, serialized under the field name
 * email.
 */
package com.dalsaren.clashot.net.models.request;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class RestorePasswordRequest {
  public final static Type TYPE = new TypeToken<RestorePasswordRequest>() {
  }.getType();
  public String email;

  public RestorePasswordRequest(String email) {
    this.email = email;
  }
}
