/*
 * Report count of a user, read through ResponseWrapper from report_count. An absent key leaves the
 * int at 0.
 */
package com.dalsaren.clashot.net.models.response;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetUserReportsCountResponse {

	public final static Type TYPE = new TypeToken<ResponseWrapper<GetUserReportsCountResponse>>() {}.getType();

	@SerializedName("report_count")
	public int reportsCount;
}
