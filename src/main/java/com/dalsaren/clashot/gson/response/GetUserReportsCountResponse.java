/*
 * Reads how many reports a user has, from the key "report_count".
 */
package com.dalsaren.clashot.gson.response;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetUserReportsCountResponse
{
    public static final Type TYPE = new TypeToken<ResponseWrapper<GetUserReportsCountResponse>>() {}.getType();

    @SerializedName("report_count")
    public int reportsCount;
}
