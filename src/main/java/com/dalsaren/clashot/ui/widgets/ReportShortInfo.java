/*
 * Plain record of a report's summary fields, shaped for Gson: unannotated fields use their own
 * names as JSON keys, while annotated ones read snake_case keys such as report_id into differently
 * named fields.
 */
package com.dalsaren.clashot.ui.widgets;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportShortInfo {

    public String author;
    public String location;
    public String category;
    public String date;
    public int views;
    @SerializedName("gps_lat")
    public String latitude;
    @SerializedName("gps_long")
    public String longitude;
    public String hasLocation;
    public String title;
    @SerializedName("report_id")
    public long id;
    public String[] keywords;
    public Uri avatar;
    @SerializedName("in_favorite")
    public int inFavorite;
    @SerializedName("is_followed")
    public int isFollowed;
    public List<String> hashtags;
}
