/*
 * Reads a user's follower and following counts and the user id from a wrapped response.
 */
package com.dalsaren.clashot.gson.response;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetUserInfo1Response
{
    public static final Type TYPE = new TypeToken<ResponseWrapper<GetUserInfo1Response>>() {}.getType();

    @SerializedName("followers")
    public int followersNumber;

    /**
     * The key "followed" fills followingNumber, the number of users this user follows.
     */
    @SerializedName("followed")
    public int followingNumber;

    @SerializedName("user_id")
    public long userId;
}
