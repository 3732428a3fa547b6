/*
 * Reads a wrapped summary of user statistics: report and photo counts and money totals.
 */
package com.dalsaren.clashot.gson.response;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetUserStatsResponse
{
    public static final Type TYPE = new TypeToken<ResponseWrapper<GetUserStatsResponse>>() {}.getType();

    public int totalReports;
    public int approvedReports;
    /**
     * Only this field has a snake_case key; the others must match their camelCase names.
     */
    @SerializedName("photos_in_dp")
    public int photosInDP;
    public int photos;
    public float balance;
    public float received;
    public float spent;
}
