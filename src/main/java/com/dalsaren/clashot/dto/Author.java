/*
 * Gson-mapped user with a follow flag; LIST_TYPE gives the type for parsing a ResponseWrapper
 * holding a list of authors. Only isFollowInt is mutable, so the follow state can change after
 * parsing.
 */
package com.dalsaren.clashot.dto;

import com.dalsaren.clashot.fragments.FragmentFollow;
import com.dalsaren.clashot.gson.response.ResponseWrapper;
import com.google.common.reflect.TypeToken;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.List;

public class Author {
    private static final String LOG_TAG = FragmentFollow.class.getSimpleName();
    public static final Type LIST_TYPE = new TypeToken<ResponseWrapper<List<Author>>>(){}.getType();

    @SerializedName("user_id")
    public final long userId;
    @SerializedName("username")
    public final String name;
    @SerializedName("avatar")
    public final String imageUrl;
    @SerializedName("displayed_name")
    public final String displayName;
    @SerializedName("is_follow")
    public byte isFollowInt;

    public Author(long userId, String name, String imageUrl, String displayName) {
        this.userId = userId;
        this.name = name;
        this.imageUrl = imageUrl;
        this.displayName = displayName;
    }

    public boolean isFollowed(){
        // Only the value 1 means followed, e.g. 0 or 2 both give false.
        return isFollowInt==1;
    }
}
