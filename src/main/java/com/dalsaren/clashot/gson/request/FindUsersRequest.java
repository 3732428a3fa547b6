/*
 * Parameters of a user search, serialized to JSON with Gson.
 */
package com.dalsaren.clashot.gson.request;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class FindUsersRequest {
	public static final Type TYPE = new TypeToken<FindUsersRequest>(){}.getType();

	public String query;
	public Integer offset;
	public String order = "abc";

	public FindUsersRequest(String query, Integer offset, String order) {
		this.query = query;
		this.offset = offset;
		// An empty order keeps the "abc" default, and a null order throws on length().
		if (order.length() > 0) {
			this.order = order;
		}
	}
}
