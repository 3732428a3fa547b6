/*
 * Friends that can be invited, read through ResponseWrapper from the to_invite array into Friend
 * objects.
 */
package com.dalsaren.clashot.net.models.response;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class FriendsInviteListResponse extends BaseFriendsListResponse {

	public final static Type TYPE = new TypeToken<ResponseWrapper<FriendsInviteListResponse>>() {}.getType();

	@SerializedName("to_invite")
	public Friend[] friends;
}
