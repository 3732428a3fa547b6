/*
 * Gson body for setting a password with a restore code: code is written as restore_code and
 * password under its own name.
 */
package com.dalsaren.clashot.gson.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ChangePasswordByCodeRequest {


    public static final Type TYPE = new TypeToken<ChangePasswordByCodeRequest>() {}.getType();

    @SerializedName(value = "restore_code")
    public String code;

    public String password;

    public ChangePasswordByCodeRequest(String code, String password) {
        this.code = code;
        this.password = password;
    }
}
