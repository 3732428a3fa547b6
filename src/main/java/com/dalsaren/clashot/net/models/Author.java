/*
 * User model filled by Gson from server JSON, where the serialized names map snake_case keys to
 * fields. LIST_TYPE, built with Guava's TypeToken, describes a ResponseWrapper holding a list of
 * authors and is used for parsing list replies.
 */
package com.dalsaren.clashot.net.models;

import android.net.Uri;

import com.dalsaren.clashot.net.models.response.ResponseWrapper;
import com.google.common.reflect.TypeToken;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.List;

public class Author {
   public static final Type LIST_TYPE = new TypeToken<ResponseWrapper<List<Author>>>() { }.getType();

    public long unixtimestamp;
    @SerializedName("user_id")
    public long userId;
    @SerializedName("username")
    public String name;
    @SerializedName("is_follow")
    /**
     * 1 - followed
     */
    public byte isFollowInt;
    @SerializedName("avatar")
    public Uri imageUrl;
    @SerializedName("displayed_name")
    public String displayName;

    /**
     * Leaves every field at its default; Gson then sets the fields present in the JSON.
     */
    public Author() {
    }

    /**
     * Leaves unixtimestamp and isFollowInt at 0, so isFollowed() returns false.
     */
    public Author(long userId, String name, Uri imageUrl, String displayName) {
        this.userId = userId;
        this.name = name;
        this.imageUrl = imageUrl;
        this.displayName = displayName;
    }

    /**
     * Only exactly 1 counts as followed; 0, 2 or -1 all read as not followed.
     */
    public boolean isFollowed() {
        return isFollowInt == 1;
    }
}
