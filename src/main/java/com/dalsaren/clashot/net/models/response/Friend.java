/*
 * Friend entry from the friend-list replies, with JSON names for the id, names, avatar and follow
 * flag, plus fields for email, selection and a timestamp that map by their Java names. The follow
 * flag is an Integer in which only 1 means followed or invited.
 */
package com.dalsaren.clashot.net.models.response;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;

public class Friend {
	@SerializedName("user_id")
	public String id;

	@SerializedName("user_name")
	public String name;

	@SerializedName("screen_name")
	public String screenName;

	@SerializedName("avatar_url")
	public Uri avatarUrl;

	@SerializedName("is_follow")
	public Integer followedOrInvited;

	public String email;
	public boolean selected;
	public long unixtimestamp;

	public boolean isFollowedOrInvited() {
		// A missing flag is stored back as 0, so this getter also writes the field.
		if (followedOrInvited == null) followedOrInvited = 0;
		return followedOrInvited != 1 ? false : true;
	}

	public void setFollowedOrInvited(boolean followedOrInvited) {
		this.followedOrInvited = followedOrInvited ? 1 : 0;
	}

	@Override
	public String toString() {
		String bid = id == null || id.isEmpty() ? "" : id;
		String bname = name == null || name.isEmpty() ? "" : name;
		String ava = avatarUrl == null ? "" : avatarUrl.toString();
		String bemail = email == null || email.isEmpty() ? "" : email;
		return "id: " + bid + " name: " + bname + " ava: " + ava + " email: " + bemail;
	}
}
