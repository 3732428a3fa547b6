/*
 * Login request body built from a Facebook user id and token, sent as id_fb and token_fb, with a
 * device string added.
 */
package com.dalsaren.clashot.net.models.request;

import com.dalsaren.clashot.utils.ClashotUtils;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class FacebookSocialLoginRequest extends BaseSocialRequest {

    public static Type TYPE = new TypeToken<FacebookSocialLoginRequest>() {}.getType();

    @SerializedName(value = "id_fb")
    public String facebookUserId;

    @SerializedName(value = "token_fb")
    public String facebookToken;

    @SerializedName(value = "dev_type")
    public String deviceInfo;

    public FacebookSocialLoginRequest(String facebookUserId, String facebookToken) {
        this.facebookUserId = facebookUserId;
        this.facebookToken = facebookToken;
        // deviceInfo comes from ClashotUtils.getDevType() rather than from the caller, so every
        // instance carries it under dev_type.
        this.deviceInfo = ClashotUtils.getDevType();
    }

}
