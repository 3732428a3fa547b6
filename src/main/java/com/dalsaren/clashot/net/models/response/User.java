/*
 * Public profile data of a user as sent by the server, filled by Gson from the snake_case keys
 * named on each field.
 */
package com.dalsaren.clashot.net.models.response;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;

public class User {
    @SerializedName("user_name")
    public String  userName;

    @SerializedName("user_id")
    public Long    userId;

    @SerializedName("avatar_url")
    public Uri     avatarUrl;

    public String online;

    /**
     * Counts are boxed Integers, so a key absent from the JSON leaves them null rather than 0;
     * unbox them with care.
     */
    @SerializedName("views_count")
    public Integer viewsCount;

    @SerializedName("follower_count")
    public Integer followerCount;

    @SerializedName("followed_count")
    public Integer followedCount;

    @SerializedName("reports_count")
    public Integer reportsCount;

    @SerializedName("report_items_count")
    public Integer reportItemsCount;

    @SerializedName("google_id")
    public String  googleId;

    @SerializedName("fb_id")
    public String  facebookId;

    @SerializedName("tweet_id")
    public String  twitterId;

    /**
     * Coordinates arrive as strings and must be parsed before use.
     */
    @SerializedName("gps_long")
    public String  gpsLong;

    @SerializedName("gps_lat")
    public String  gpsLat;

    public String  gender;
}
