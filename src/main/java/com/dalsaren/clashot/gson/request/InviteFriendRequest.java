/*
 * Sends a list of social ids and a social type to invite friends; SocialType pairs each type
 * string with a display string resource.
 */
package com.dalsaren.clashot.gson.request;

import com.dalsaren.clashot.R;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class InviteFriendRequest {
	public static final Type TYPE = new TypeToken<InviteFriendRequest>(){}.getType();

	@SerializedName("social_ids")
	public String[] ids;

	@SerializedName("social_type")
	public String type;

	public InviteFriendRequest(String[] ids, String type) {
		this.ids = ids;
		this.type = type;
	}

	/**
	 * CONTACTS and GOOGLE share the type address_book, so the type string alone cannot tell them
	 * apart.
	 */
	public enum SocialType {
		FACEBOOK("facebook", R.string.facebook),
		TWITTER_FOLLOWER("twitter_follower", R.string.twitter),
		TWITTER_FRIEND("twitter_friend",R.string.twitter),
		CONTACTS("address_book", R.string.Contacts),
		BEST_AUTHORS("", R.string.Best_authors),
		GOOGLE("address_book", R.string.Google),
		SEARCH("", R.string.Search),
		;
		/**
		 * resId is an Android string resource id for the label shown to users.
		 */
		public String type;
		public Integer resId;

		SocialType(String s, Integer resId) {
			type = s;
			this.resId = resId;
		}
	}

}
