/*
 * User statistics read through ResponseWrapper, holding photo counts, a verification flag and
 * money totals. Only photosInDP has an explicit JSON name, so the rest map by their Java names,
 * e.g. approvedReports.
 */
package com.dalsaren.clashot.net.models.response;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetUserStatsResponse {

    public final static Type TYPE = new TypeToken<ResponseWrapper<GetUserStatsResponse>>() {}.getType();

    public int photos;

    @SerializedName("photos_in_dp")
    public int photosInDP;

    public boolean verified;
    public float balance;
    public float spent;
    public float received; // amount of money received
    public int approvedReports;      // reports approved
    public int totalReports;      // total reports
}
