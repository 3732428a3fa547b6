/*
 * Paging fields shared by the friend-list requests: limit and offset keep their names in JSON and
 * orderBy is written as order_by. Gson writes these inherited fields for subclasses too.
 */
package com.dalsaren.clashot.gson.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class BaseFriendsListRequest {

    public static final Type TYPE = new TypeToken<BaseFriendsListRequest>() {}.getType();

    public int limit;
    public int offset;
    @SerializedName(value = "order_by")
    public String orderBy;
    
    public BaseFriendsListRequest(int limit, int offset, String orderBy) {
        this.limit = limit;
        this.offset = offset;
        this.orderBy = orderBy;
    }

}
