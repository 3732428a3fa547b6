/*
 * Settings request extending BaseRequest. Its constructor turns three booleans into ints through
 * btoi before Gson writes them as get_news, always_resell and never_ask_sale.
 */
package com.dalsaren.clashot.net.models.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class SettingsSaveRequest extends BaseRequest {
  public static Type TYPE = new TypeToken<SettingsSaveRequest>() {
  }.getType();
  @SerializedName("get_news")
  public int getNews;
  @SerializedName("always_resell")
  public int isAlwaysResell;
  @SerializedName("never_ask_sale")
  public int neverAskSale;

  public SettingsSaveRequest(boolean getNews, boolean isAlwaysResell, boolean neverAskSale) {
    this.getNews = btoi(getNews);
    this.isAlwaysResell = btoi(isAlwaysResell);
    this.neverAskSale = btoi(neverAskSale);
  }

  /**
   * Maps true to 1 and false to 0.
   */
  private int btoi(boolean value) {
    return value ? 1 : 0;
  }
}
