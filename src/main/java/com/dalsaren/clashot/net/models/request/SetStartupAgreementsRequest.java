/*
 * Request with no fields of its own; it only implements ErrorNotificable and supplies its Gson
 * Type token.
 */
package com.dalsaren.clashot.net.models.request;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class SetStartupAgreementsRequest implements ErrorNotificable {
  public static Type TYPE = new TypeToken<SetStartupAgreementsRequest>() {}.getType();
}
