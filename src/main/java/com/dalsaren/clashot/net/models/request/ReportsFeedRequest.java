/*
 * Paged report feed query with a filter type, limit and offset. The three constructors fill
 * different subsets: a query with coordinates, the same plus a Foursquare id, or one author's
 * feed. Any field a constructor skips keeps its Java default of 0 or null.
 */
package com.dalsaren.clashot.net.models.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ReportsFeedRequest {

  public static Type TYPE = new TypeToken<ReportsFeedRequest>() {
  }.getType();

  @SerializedName("author_id")
  public long authorId;
  @SerializedName("filter_type")
  public ReportsFeedRequest.FilterType filterType;
  @SerializedName("foursquare_id")
  public String foursquareId;
  @SerializedName("gps_lat")
  public String gpsLatitude;
  @SerializedName("gps_long")
  public String gpsLongitude;
  public int limit;
  public int offset;
  public String query;

  public ReportsFeedRequest(FilterType filterType, int limit, int offset, String query, String latitude,
      String longitude) {
    this.filterType = filterType;
    this.limit = limit;
    this.offset = offset;
    this.query = query;
    gpsLatitude = latitude;
    gpsLongitude = longitude;
  }

  public ReportsFeedRequest(FilterType filterType, int limit, int offset, String foursquareId, String query,
      String latitude, String longitude) {
    this.filterType = filterType;
    this.limit = limit;
    this.offset = offset;
    this.foursquareId = foursquareId;
    this.query = query;
    gpsLatitude = latitude;
    gpsLongitude = longitude;
  }

  /**
   * For an author feed the filter is forced to last, and query, coordinates and foursquareId stay
   * null.
   */
  public ReportsFeedRequest(long authorId, int limit, int offset) {
    this.authorId = authorId;
    this.limit = limit;
    this.offset = offset;
    filterType = ReportsFeedRequest.FilterType.last;
  }

  public enum FilterType {
    favorite,
    my_feeds,
    followed,
    purchased,
    location_sort,
    best,
    last,
    report_item_trends,
    report_item_friends
  }
}
