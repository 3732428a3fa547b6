/*
 * Gson model for one follow entry, mapping snake_case keys. LIST_TYPE is the full generic type for
 * parsing a ResponseWrapper that holds a list of these entries.
 */
package com.dalsaren.clashot.ui.public_profile;

import com.dalsaren.clashot.net.models.response.ResponseWrapper;
import com.google.common.reflect.TypeToken;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.List;

public class FollowsItem {

    public String username;
    public String avatar;
    @SerializedName("user_id")
    public long userId;
    @SerializedName("is_follow")
    public byte isFollow;

    public static final Type LIST_TYPE = new TypeToken<ResponseWrapper<List<FollowsItem>>>() {
    }.getType();

}
