/*
 * Identifies the report item, under the key reportitem_id, whose download URL is requested.
 */
package com.dalsaren.clashot.gson.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetDownloadUrlRequest {
	/**
	 * Gson type token for this class, taken from an anonymous TypeToken subclass.
	 */
	public static Type TYPE = new TypeToken<GetDownloadUrlRequest>(){}.getType();

	@SerializedName("reportitem_id")
	public long reportItemId;

	public GetDownloadUrlRequest(long reportItemId) {
		this.reportItemId = reportItemId;
	}
}
