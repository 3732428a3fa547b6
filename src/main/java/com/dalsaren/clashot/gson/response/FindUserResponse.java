/*
 * Reads a wrapped list of users returned by a user search.
 */
package com.dalsaren.clashot.gson.response;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class FindUserResponse
{
    public static final Type TYPE = new TypeToken<ResponseWrapper<FindUserResponse>>() {}.getType();

    public User[] users;
}
