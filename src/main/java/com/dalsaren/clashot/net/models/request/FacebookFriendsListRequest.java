/*
 * Friends list request built from the base paging fields plus a token sent as fb_token.
 */
package com.dalsaren.clashot.net.models.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class FacebookFriendsListRequest extends BaseFriendsListRequest {
    public static final Type TYPE = new TypeToken<FacebookFriendsListRequest>() {}.getType();

    @SerializedName(value = "fb_token")
    public String token;

    /**
     * The constructor leaves token null; callers set the field directly.
     */
    public FacebookFriendsListRequest(int offset, int limit, String order) {
        super(limit, offset, order);
    }
}
