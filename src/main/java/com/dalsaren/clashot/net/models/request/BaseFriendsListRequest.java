/*
 * Paging and ordering fields shared by friends-list requests. Subclasses pass limit, offset and
 * the order string up, and orderBy is sent under the key order_by.
 */
package com.dalsaren.clashot.net.models.request;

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
