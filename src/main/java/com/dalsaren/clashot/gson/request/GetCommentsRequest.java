/*
 * Pages through the comments of one report, identified by report_id, using limit and offset.
 */
package com.dalsaren.clashot.gson.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetCommentsRequest {
	public static Type TYPE = new TypeToken<GetCommentsRequest>(){}.getType();

	@SerializedName("report_id")
	public long reportId;
	/**
	 * Primitive ints are always written, so a zero is sent rather than omitted.
	 */
	public int limit;
	public int offset;

	public GetCommentsRequest(long reportId, int limit, int offset) {
		this.reportId = reportId;
		this.limit = limit;
		this.offset = offset;
	}
}
