/*
 * Holds one avatar URL, and TYPE, built with Guava's TypeToken, reads a ResponseWrapper that holds
 * a list of these.
 */
package com.dalsaren.clashot.net.models.response;

import com.google.common.reflect.TypeToken;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class GetAvatarHistoryResponse {

    public static Type TYPE = new TypeToken<ResponseWrapper<ArrayList<GetAvatarHistoryResponse>>>(){}.getType();

    @SerializedName("url")
    public String url;
}
