/*
 * Requests the startup agreements in a given language; the constructor fixes type to "json" and
 * show_agree_button to "YES", so callers only choose lang.
 */
package com.dalsaren.clashot.net.models.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetStartupAgreementsRequest implements ErrorNotificable {
  public static Type TYPE = new TypeToken<GetStartupAgreementsRequest>() {}.getType();
  public String     lang;
  public String     type;
  @SerializedName("show_agree_button")
  public String     showButton;

  public GetStartupAgreementsRequest(String lang) {
    this.lang = lang;
    type = "json";
    showButton = "YES";
  }
}
