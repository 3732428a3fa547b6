/*
 * Wrapped list of friends the user can follow, read from the key "to_follow".
 */
package com.dalsaren.clashot.gson.response;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class FriendsFollowListResponse extends BaseFriendsListResponse
{
    /**
     * Parse with TYPE, because the array sits inside a ResponseWrapper.
     */
    public static final Type TYPE = new TypeToken<ResponseWrapper<FriendsFollowListResponse>>() {}.getType();

    @SerializedName("to_follow")
    public Friend[] friends;
}
