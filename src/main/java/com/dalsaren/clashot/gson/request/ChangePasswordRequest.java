/*
 * Gson body for changing a password given the current one; TYPE comes from Guava's TypeToken, not
 * Gson's, and is still a java.lang.reflect.Type.
 */
package com.dalsaren.clashot.gson.request;

import com.google.common.reflect.TypeToken;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;

public class ChangePasswordRequest {


    public static final Type TYPE = new TypeToken<ChangePasswordRequest>() {}.getType();

    @SerializedName(value = "current_password")
    public String currentPassword;

    @SerializedName(value = "new_password")
    public String newPassword;

    /**
     * The confirmation is sent as repeat_password; this class does not compare it with
     * newPassword.
     */
    @SerializedName(value = "repeat_password")
    public String newPasswordConfirm;

    public ChangePasswordRequest(String currentPassword, String newPassword, String newPasswordConfirm) {
        this.currentPassword = currentPassword;
        this.newPassword = newPassword;
        this.newPasswordConfirm = newPasswordConfirm;
    }

}
