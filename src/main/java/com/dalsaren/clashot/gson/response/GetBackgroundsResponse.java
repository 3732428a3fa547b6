/*
 * Reads a wrapped list of Cover items for choosing a background.
 */
package com.dalsaren.clashot.gson.response;

import com.dalsaren.clashot.dto.Cover;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class GetBackgroundsResponse
{
    public static final Type TYPE = new TypeToken<ResponseWrapper<GetBackgroundsResponse>>() {}.getType();

    /**
     * The JSON key is "list"; Gson leaves it null if that key is absent.
     */
    public List<Cover> list;
}
