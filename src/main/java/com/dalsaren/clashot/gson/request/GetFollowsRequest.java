/*
 * Asks for the follows of one user, sent as user_id, one page at a time.
 */
package com.dalsaren.clashot.gson.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetFollowsRequest {
	public static Type TYPE = new TypeToken<GetFollowsRequest>(){}.getType();

	@SerializedName("user_id")
	public long userId;
	/**
	 * Paging here uses a page number instead of offset and limit.
	 */
	public int page;

	public GetFollowsRequest(long userId, int page) {
		this.userId = userId;
		this.page = page;
	}
}
