/*
 * Startup request that stores the coordinates, language and app version exactly as passed and
 * fills dev_type from ClashotUtils.getDevType() at construction.
 */
package com.dalsaren.clashot.net.models.request;

import com.dalsaren.clashot.utils.ClashotUtils;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class OnAppStartRequest {
  public final static Type        TYPE = new TypeToken<OnAppStartRequest>() {}.getType();
  /**
   * The coordinates are strings keyed gps_lat and gps_long, so any number formatting is done by
   * the caller before construction.
   */
  @SerializedName("gps_lat")
  public String latitude;
  @SerializedName("gps_long")
  public String longitude;
  public String                   lang;
  @SerializedName("app_version")
  public String                   appVersion;
  @SerializedName("dev_type")
  public String                   deviceInfo;

  public OnAppStartRequest(String latitude, String longitude, String lang, String appVersion) {
    this.latitude = latitude;
    this.longitude = longitude;
    this.lang = lang;
    this.appVersion = appVersion;
    deviceInfo = ClashotUtils.getDevType();
  }
}
