/*
 * Adds no fields: the body is whatever BaseSocialRequest declares, plus a Type token.
 */
package com.dalsaren.clashot.net.models.request;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class UnlinkSocialRequest extends BaseSocialRequest {
  public static Type TYPE = new TypeToken<UnlinkSocialRequest>() {}.getType();
}
