/*
 * Names the report, by report_id, to be liked.
 */
package com.dalsaren.clashot.gson.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class LikeReportRequest {
	/**
	 * Gson type token for this class, taken from an anonymous TypeToken subclass.
	 */
	public static Type TYPE = new TypeToken<LikeReportRequest>(){}.getType();

	@SerializedName("report_id")
	public long reportId;

	public LikeReportRequest(long reportId) {
		this.reportId = reportId;
	}
}
