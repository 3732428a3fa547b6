/*
 * Sends several user ids at once, as a JSON array under user_id.
 */
package com.dalsaren.clashot.gson.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class MultiFollowRequest {
	public static final Type TYPE = new TypeToken<MultiFollowRequest>(){}.getType();

	/**
	 * These ids are strings, unlike the long id in FollowRequest.
	 */
	@SerializedName("user_id")
	public String[] users;

	public MultiFollowRequest(String[] users) {
		this.users = users;
	}
}
