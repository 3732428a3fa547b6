/*
 * Holds one user entry of a follow list as read from JSON by Gson; LIST_TYPE describes the whole
 * wrapped response so a page parses in one call.
 */
package com.dalsaren.clashot.fragments.public_profile;

import com.dalsaren.clashot.gson.response.ResponseWrapper;
import com.google.common.reflect.TypeToken;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.List;

public class FollowsItem {

    public static final Type LIST_TYPE = new TypeToken<ResponseWrapper<List<FollowsItem>>>(){}.getType();

    @SerializedName("user_id")
    public long userId;

    public String avatar;

    public String username;

    @SerializedName("is_follow")
    public byte isFollow;

}
