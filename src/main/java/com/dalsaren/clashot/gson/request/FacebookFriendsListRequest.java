/*
 * Friend-list page request that adds a token under fb_token.
 */
package com.dalsaren.clashot.gson.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class FacebookFriendsListRequest extends BaseFriendsListRequest {

    public static final Type TYPE = new TypeToken<FacebookFriendsListRequest>() {}.getType();

    @SerializedName(value = "fb_token")
    public String token;

    /**
     * Does not set the token; it stays null until a caller assigns the public field.
     */
    public FacebookFriendsListRequest(int offset, int limit, String order) {
        super(limit, offset, order);
    }
}
