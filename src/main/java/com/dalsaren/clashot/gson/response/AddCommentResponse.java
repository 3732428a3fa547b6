/*
 * Reads the id of a newly added comment from a response that is wrapped in ResponseWrapper.
 */
package com.dalsaren.clashot.gson.response;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AddCommentResponse
{
    /**
     * Parsing must use TYPE, because the JSON wraps this object in ResponseWrapper.
     */
    public static final Type TYPE = new TypeToken<ResponseWrapper<AddCommentResponse>>()
    {
    }.getType();

    @SerializedName("comment_id")
    public long commentId;
}
