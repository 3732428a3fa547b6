/*
 * Requests a page of Twitter contacts, adding a token, a token secret and a social type to the
 * paging and ordering values passed to the BaseFriendsListRequest constructor.
 */
package com.dalsaren.clashot.gson.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class TwitterFriendsListRequest extends BaseFriendsListRequest {
	public static final Type TYPE = new TypeToken<TwitterFriendsListRequest>(){}.getType();

	/**
	 * The constructor does not set token or tokenSecret, so they start null.
	 */
	@SerializedName("tw_token")
	public String token;

	@SerializedName("tw_secret")
	public String tokenSecret;

	@SerializedName("social_type")
	public String friendType;

	/**
	 * Each constant carries the string that can be sent as social_type.
	 */
	public enum TwitterFriendType {
		TWITTER_FRIEND("twitter_friend"),
		TWITTER_FOLLOWER("twitter_follower");

		public String name;

		TwitterFriendType(String name) {
			this.name = name;
		}
	}

	public TwitterFriendsListRequest(int offset, int limit, String friendType, String orderBy) {
		super(limit, offset, orderBy);
		this.friendType = TwitterFriendType.TWITTER_FOLLOWER.name;
	}
}
