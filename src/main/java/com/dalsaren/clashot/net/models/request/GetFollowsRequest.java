/*
 * Request body with a query string, a user id sent as user_id, and a page number. It is tagged
 * with the ErrorNotificable marker interface.
 */
package com.dalsaren.clashot.net.models.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetFollowsRequest implements ErrorNotificable{

    public static Type TYPE = new TypeToken<GetFollowsRequest>() {}.getType();

    public String query;

    @SerializedName(value = "user_id")
    public long userId;

    public int page;

    public GetFollowsRequest(String query, long userId, int page) {
        this.query = query;
        this.userId = userId;
        this.page = page;
    }

}
