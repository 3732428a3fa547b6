/*
 * A Gson model of a report summary. SerializedName maps report_id, gps_lat, gps_long, is_followed
 * and in_favorite, and the other fields match their JSON keys by name.
 */
package com.dalsaren.clashot.custom;

import com.google.gson.annotations.SerializedName;

public class ReportShortInfo {
    @SerializedName("report_id")
    public long id;
    public String keywords[];
    public String category;
    public String date;
    @SerializedName("gps_lat")
    public String latitude;
    @SerializedName("gps_long")
    public String longitude;
    public String title;
    public int views;
    public String location;
    public String author;
    public String avatar;
    @SerializedName("is_followed")
    public int isFollowed;
    @SerializedName("in_favorite")
    public int inFavorite;
}
