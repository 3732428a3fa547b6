/*
 * Follow counts for a user, read through ResponseWrapper, holding follower and followed totals
 * alongside the user_id string.
 */
package com.dalsaren.clashot.net.models.response;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetFollowInfoResponse {
    public final static Type TYPE = new TypeToken<ResponseWrapper<GetFollowInfoResponse>>() {}.getType();

    public String user_id;
    public int followers;
    public int followed;
}
