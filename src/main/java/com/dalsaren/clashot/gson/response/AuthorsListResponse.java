/*
 * Reads a wrapped response that holds a list of authors.
 */
package com.dalsaren.clashot.gson.response;

import com.dalsaren.clashot.net.models.Author;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AuthorsListResponse
{
    public static final Type TYPE = new TypeToken<ResponseWrapper<AuthorsListResponse>>() {}.getType();

    /**
     * The JSON key is "users", but the elements are parsed as Author objects.
     */
    @SerializedName("users")
    public Author[] authors;
}
