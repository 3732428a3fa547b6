/*
 * Builds a query for one page of a reports feed, either filtered with search text and location or
 * limited to one author's reports.
 */
package com.dalsaren.clashot.gson.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ReportsFeedRequest {
	public static Type TYPE = new TypeToken<ReportsFeedRequest>(){}.getType();

	/**
	 * Gson writes enum constants by name, so these lowercase names are the filter_type values
	 * sent.
	 */
	public enum FilterType { favorite, last, my_feeds, best, followed, purchased, location_sort };

	@SerializedName("author_id")
	public long authorId;

	public int limit;
	public int offset;
	@SerializedName("filter_type")
	public FilterType filterType;
	public String query;
	@SerializedName("gps_lat")
	public String gpsLatitude;
	@SerializedName("gps_long")
	public String gpsLongitude;

	/**
	 * authorId stays 0 here and, being primitive, is still written to the JSON.
	 */
	public ReportsFeedRequest(FilterType filterType, int limit, int offset, String query, String gpsLatitude, String gpsLongitude) {
		this.filterType = filterType;
		this.limit = limit;
		this.offset = offset;
		this.query = query;
		this.gpsLatitude = gpsLatitude;
		this.gpsLongitude = gpsLongitude;
	}

	/**
	 * Uses the last filter; query and GPS fields stay null, which Gson omits by default.
	 */
	public ReportsFeedRequest(long authorId, int limit, int offset) {
		this.authorId = authorId;
		this.limit = limit;
		this.offset = offset;
		filterType = FilterType.last;
	}
}
