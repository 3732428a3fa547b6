/*
 * Reads mission texts and keywords; the fields use no SerializedName, so the JSON keys must match
 * the field names.
 */
package com.dalsaren.clashot.gson.response;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetMissionDataResponse
{
    public static final Type TYPE = new TypeToken<ResponseWrapper<GetMissionDataResponse>>() {}.getType();

    public String congratHead;
    public String congratTitle;
    public String congratText;
    public String[] keywords;
}
