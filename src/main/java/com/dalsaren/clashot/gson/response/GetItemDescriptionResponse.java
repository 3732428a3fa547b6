/*
 * Reads an item's description text from a wrapped response.
 */
package com.dalsaren.clashot.gson.response;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetItemDescriptionResponse
{
    public static final Type TYPE = new TypeToken<ResponseWrapper<GetItemDescriptionResponse>>() {}.getType();

    public String description;
}
