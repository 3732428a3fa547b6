/*
 * Carries GPS coordinates, language and app version under gps_lat, gps_long, lang and app_version.
 */
package com.dalsaren.clashot.gson.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class OnAppStartRequest {
	public static final Type TYPE = new TypeToken<OnAppStartRequest>(){}.getType();
	/**
	 * Coordinates are strings, so their text format is whatever the caller passes.
	 */
	@SerializedName("gps_lat")
	public String latitude;
	@SerializedName("gps_long")
	public String longitude;
	public String lang;
	@SerializedName("app_version")
	public String appVersion;

	/**
	 * The arguments map one to one onto the fields, in declaration order.
	 */
	public OnAppStartRequest(String latitude, String longitude, String lang, String appVersion) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.lang = lang;
		this.appVersion = appVersion;
	}
}
