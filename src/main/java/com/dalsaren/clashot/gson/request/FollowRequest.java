/*
 * Carries one user id, which Gson writes under the JSON key user_id.
 */
package com.dalsaren.clashot.gson.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class FollowRequest {
	/**
	 * Gson type token for this class, taken from an anonymous TypeToken subclass.
	 */
	public static Type TYPE = new TypeToken<FollowRequest>(){}.getType();

	@SerializedName("user_id")
	public long userId;

	public FollowRequest(long userId) {
		this.userId = userId;
	}
}
