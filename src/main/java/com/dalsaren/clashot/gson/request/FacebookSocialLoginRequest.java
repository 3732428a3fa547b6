/*
 * Gson body for logging in with Facebook: the user id is written as id_fb and the token as
 * token_fb. It inherits no fields from BaseSocialRequest or BaseRequest.
 */
package com.dalsaren.clashot.gson.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class FacebookSocialLoginRequest extends BaseSocialRequest {

    public static Type TYPE = new TypeToken<FacebookSocialLoginRequest>() {}.getType();

    @SerializedName(value = "id_fb")
    public String facebookUserId;

    @SerializedName(value = "token_fb")
    public String facebookToken;

    public FacebookSocialLoginRequest(String facebookUserId, String facebookToken) {
        this.facebookUserId = facebookUserId;
        this.facebookToken = facebookToken;
    }
}
