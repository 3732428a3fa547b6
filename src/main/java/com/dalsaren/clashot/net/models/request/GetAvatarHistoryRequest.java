/*
 * Request body naming the user whose avatar history is wanted, sent as user_id. TYPE uses Guava's
 * TypeToken.
 */
package com.dalsaren.clashot.net.models.request;

import com.google.common.reflect.TypeToken;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;

public class GetAvatarHistoryRequest {

    public static Type TYPE = new TypeToken<GetAvatarHistoryRequest>() {}.getType();

    @SerializedName(value = "user_id")
    public long user_id;

    public GetAvatarHistoryRequest(long user_id) {
        this.user_id = user_id;
    }

}
