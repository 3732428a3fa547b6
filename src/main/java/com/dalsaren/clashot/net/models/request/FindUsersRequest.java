/*
 * Request body for a user search with a query, a boxed offset, and an order string that defaults
 * to "abc".
 */
package com.dalsaren.clashot.net.models.request;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class FindUsersRequest {

    public final static Type TYPE = new TypeToken<FindUsersRequest>() {}.getType();

    public String query;
    public Integer offset;
    public String order = "abc";

    public FindUsersRequest(String query, Integer offset, String orderMethod) {
        this.query = query;
        this.offset = offset;
        // An empty orderMethod keeps "abc", and a null one throws NullPointerException here.
        if (orderMethod.length() > 0) {
            order = orderMethod;
        }

    }

}
