/*
 * Friends that can be followed, read through ResponseWrapper from the to_follow array into Friend
 * objects.
 */
package com.dalsaren.clashot.net.models.response;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class FriendsFollowListResponse extends BaseFriendsListResponse {

	public final static Type TYPE = new TypeToken<ResponseWrapper<FriendsFollowListResponse>>() {}.getType();

	@SerializedName("to_follow")
	public Friend[] friends;
}
