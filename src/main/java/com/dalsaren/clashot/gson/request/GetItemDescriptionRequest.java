/*
 * Names one report item, sent as report_item_id, whose description is fetched.
 */
package com.dalsaren.clashot.gson.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetItemDescriptionRequest {
	/**
	 * Gson type token for this class, taken from an anonymous TypeToken subclass.
	 */
	public static Type TYPE = new TypeToken<GetItemDescriptionRequest>(){}.getType();

	@SerializedName("report_item_id")
	public long reportItemId;

	public GetItemDescriptionRequest(long reportItemId) {
		this.reportItemId = reportItemId;
	}
}
