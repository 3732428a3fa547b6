/*
 * Offset and limit paging parameters for a Gson-serialized request.
 */
package com.dalsaren.clashot.gson.request;

import com.google.common.reflect.TypeToken;

import java.lang.reflect.Type;

public class FollowersRequest {
	/**
	 * Built with Guava's TypeToken rather than Gson's; getType still yields a plain
	 * java.lang.reflect.Type.
	 */
	public static final Type TYPE = new TypeToken<FollowersRequest>(){}.getType();

	/**
	 * Boxed Integer, so a null here is left out of the JSON under Gson's default settings.
	 */
	public Integer offset;
	public Integer limit;

	public FollowersRequest(Integer offset, Integer limit) {
		this.offset = offset;
		this.limit = limit;
	}
}
