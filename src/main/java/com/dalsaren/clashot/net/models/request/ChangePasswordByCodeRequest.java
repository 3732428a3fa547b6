/*
 * Request body for setting a new password with a restore code. The code goes out as restore_code
 * and the password under its own key.
 */
package com.dalsaren.clashot.net.models.request;

import com.dalsaren.clashot.utils.ClashotUtils;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ChangePasswordByCodeRequest {
    public static final Type TYPE = new TypeToken<ChangePasswordByCodeRequest>() {}.getType();

    @SerializedName(value = "restore_code")
    public String code;

    public String password;

    @SerializedName(value = "dev_type")
    public String deviceInfo;

    public ChangePasswordByCodeRequest(String code, String password) {
        this.code = code;
        this.password = password;

        // dev_type is not a constructor parameter: it is filled from ClashotUtils.getDevType()
        // each time a request is built.
        this.deviceInfo = ClashotUtils.getDevType();
    }
}
