/*
 * Report update request copied field by field from a Report: title, server id, Foursquare id and
 * name, hashtags, location, coordinates, resell and model releases. The Foursquare key names are
 * public constants that the annotations reuse, so other code can refer to the same keys.
 */
package com.dalsaren.clashot.net.models.request;

import android.content.Context;

import com.dalsaren.clashot.net.models.Report;
import com.dalsaren.clashot.utils.ClashotUtils;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class UpdateWebReportRequest {

  public static final String FOURSQUARE_NAME = "foursquare_name";

  public static final String FOURSQUARE_ID = "foursquare_id";

  public static Type TYPE = new TypeToken<UpdateWebReportRequest>() {
  }.getType();

  @SerializedName("title")
  public String title;
  @SerializedName("report_id")
  public long reportId;
  @SerializedName(FOURSQUARE_ID)
  public String foursquareId;
  @SerializedName(FOURSQUARE_NAME)
  public String foursquareName;
  /**
   * Without an annotation, this field serializes under its own name, hashtags.
   */
  public List<String> hashtags;
  @SerializedName("location")
  public String location;
  @SerializedName("global_gps_lat")
  public String latitude;
  @SerializedName("global_gps_long")
  public String longitude;
  @SerializedName("model_releases")
  public String[] modelReleases;
  public String resell;

  public UpdateWebReportRequest(Report report, Context context) {

    title = report.title;
    reportId = report.serverId;
    foursquareId = report.foursquareId;
    foursquareName = report.foursquareName;
    // This assigns a reference, so the request shares the Report's list and later changes to it
    // show up here.
    hashtags = report.hashtags;
    location = report.location;
    latitude = report.latitude;
    longitude = report.longitude;
    // ClashotUtils.releasesToStringArray converts the model releases to a string array before
    // serialization.
    modelReleases = ClashotUtils.releasesToStringArray(report.modelReleases);
    resell = report.resell;
  }
}
