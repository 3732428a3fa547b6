/*
 * Twitter registration request that reuses the login fields and device type through super(token,
 * tokenSecret), then adds an email field serialized as email.
 */
package com.dalsaren.clashot.net.models.request;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class TwitterSocialRegistrationRequest extends TwitterSocialLoginRequest {
  public final static Type TYPE = new TypeToken<TwitterSocialRegistrationRequest>() {}.getType();

  public String email;

  public TwitterSocialRegistrationRequest(String token, String tokenSecret, String email) {
    super(token, tokenSecret);
    this.email = email;
  }
}
