/*
 * Twitter friend list request built on BaseFriendsListRequest. It adds a token, a token secret and
 * a social_type that starts as the follower wire string "twitter_follower".
 */
package com.dalsaren.clashot.net.models.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class TwitterFriendsListRequest extends BaseFriendsListRequest {
    public final static Type TYPE = new TypeToken<TwitterFriendsListRequest>() {
    }.getType();
    @SerializedName("tw_token")
    public String token;
    @SerializedName("tw_secret")
    public String tokenSecret;
    @SerializedName("social_type")
    public String friendType = TwitterFriendType.TWITTER_FOLLOWER.name;

    /**
     * The constructor does not set token or tokenSecret, so callers assign them after
     * construction.
     */
    public TwitterFriendsListRequest(int offset, int limit, String friendType, String orderBy) {
        super(limit, offset, orderBy);
    }

    public enum TwitterFriendType {
        TWITTER_FRIEND("twitter_friend"), TWITTER_FOLLOWER("twitter_follower");
        public String name;

        TwitterFriendType(String name) {
            this.name = name;
        }
    }
}
