/*
 * Invitation request that sends an array of social ids with a social_type string; the nested
 * SocialType enum pairs each invite source with a wire string and a string resource.
 */
package com.dalsaren.clashot.net.models.request;

import com.dalsaren.clashot.R;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class InviteFriendRequest {
    public static final Type TYPE = new TypeToken<InviteFriendRequest>() {
    }.getType();

    @SerializedName("social_ids")
    public String[] ids;
    @SerializedName("social_type")
    public String type;

    public InviteFriendRequest(String[] ids, String type) {
        this.ids = ids;
        this.type = type;
    }

    /**
     * Wire strings repeat: CONTACTS and GOOGLE both use "address_book", and BEST_AUTHORS and
     * SEARCH both use an empty string, so the string alone cannot identify the constant.
     */
    public enum SocialType {
        FACEBOOK("facebook", R.string.facebook), TWITTER_FOLLOWER("twitter_follower", R.string.twitter), TWITTER_FRIEND("twitter_friend",
            R.string.twitter), CONTACTS("address_book", R.string.contacts), BEST_AUTHORS("", R.string.Best_authors), GOOGLE("address_book",
            R.string.google), SEARCH("", R.string.Search);

        public String type;
        public Integer resId;

        SocialType(String type, Integer resId) {
            this.type = type;
            this.resId = resId;
        }
    }
}
