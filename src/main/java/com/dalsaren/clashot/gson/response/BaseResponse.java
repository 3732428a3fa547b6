/*
 * Error fields shared by server replies: a numeric code and its message text.
 */
package com.dalsaren.clashot.gson.response;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class BaseResponse
{
    /**
     * Unlike most responses here, TYPE is the bare class and is not wrapped in ResponseWrapper.
     */
    public static final Type TYPE = new TypeToken<BaseResponse>()
    {
    }.getType();

    @SerializedName("errortext")
    public String errorMessage;

    public int error;
}
