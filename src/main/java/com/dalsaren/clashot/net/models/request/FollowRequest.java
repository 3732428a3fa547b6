/*
 * Request body naming one user by id, sent as user_id. The constructor only copies that id.
 */
package com.dalsaren.clashot.net.models.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class FollowRequest {

    public static Type TYPE = new TypeToken<FollowRequest>() {}.getType();

    @SerializedName(value = "user_id")
    public long userId;

    public FollowRequest(long userId) {
        this.userId = userId;
    }

}
