/*
 * Names the user, by user_id, whose short stats are requested.
 */
package com.dalsaren.clashot.gson.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetShortUserStatsRequest {
	/**
	 * Gson type token for this class, taken from an anonymous TypeToken subclass.
	 */
	public static Type TYPE = new TypeToken<GetShortUserStatsRequest>(){}.getType();

	@SerializedName("user_id")
	public long userId;

	public GetShortUserStatsRequest(long userId) {
		this.userId = userId;
	}
}
