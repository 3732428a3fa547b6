/*
 * Request body naming a user by id under user_id. query is not set by the constructor and stays
 * null until assigned.
 */
package com.dalsaren.clashot.net.models.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetMedelReleasesRequest {

    public static Type TYPE = new TypeToken<GetMedelReleasesRequest>() {}.getType();

    @SerializedName(value = "user_id")
    public long userId;

    public String query;

    public GetMedelReleasesRequest(long userId) {
        this.userId = userId;
    }

}
