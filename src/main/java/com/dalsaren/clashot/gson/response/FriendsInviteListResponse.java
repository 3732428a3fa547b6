/*
 * Wrapped list of friends the user can invite, read from the key "to_invite".
 */
package com.dalsaren.clashot.gson.response;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class FriendsInviteListResponse extends BaseFriendsListResponse
{
    /**
     * Shares the Friend element type with the follow list, so both lists can be handled the same
     * way.
     */
    public static final Type TYPE = new TypeToken<ResponseWrapper<FriendsInviteListResponse>>() {}.getType();

    @SerializedName("to_invite")
    public Friend[] friends;
}
