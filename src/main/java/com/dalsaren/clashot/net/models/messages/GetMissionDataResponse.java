/*
 * Gson target for mission data: congratulation title, heading, text and keywords. TYPE gives the
 * wrapped response type that Gson needs to parse it.
 */
package com.dalsaren.clashot.net.models.messages;

import com.dalsaren.clashot.net.models.response.ResponseWrapper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetMissionDataResponse {
    public static final Type TYPE = new TypeToken<ResponseWrapper<GetMissionDataResponse>>() {
    }.getType();

    public String congratTitle;
    public String congratHead;
    public String congratText;
    public String[] keywords;
}
