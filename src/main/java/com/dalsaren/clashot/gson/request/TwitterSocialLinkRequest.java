/*
 * Carries a Twitter user token, its secret and a value sent as tweet_id, on top of whatever
 * BaseSocialRequest adds.
 */
package com.dalsaren.clashot.gson.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class TwitterSocialLinkRequest extends BaseSocialRequest {
	public static Type TYPE = new TypeToken<TwitterSocialLinkRequest>(){}.getType();
	@SerializedName("user_token")
	public String token;
	@SerializedName("user_secret")
	public String tokenSecret;
	@SerializedName("tweet_id")
	public String tweetScreenName;

	/**
	 * Arguments are assigned in order: token, then secret, then the tweet_id value.
	 */
	public TwitterSocialLinkRequest(String token, String tokenSecret, String tweetScreenName) {
		this.token = token;
		this.tokenSecret = tokenSecret;
		this.tweetScreenName = tweetScreenName;
	}
}
