/*
 * Reads an avatar URL from an unwrapped reply, so TYPE is the bare class.
 */
package com.dalsaren.clashot.gson.response;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetFacebookAvatarResponse
{
    public static final Type TYPE = new TypeToken<GetFacebookAvatarResponse>() {}.getType();

    public String url;
}
