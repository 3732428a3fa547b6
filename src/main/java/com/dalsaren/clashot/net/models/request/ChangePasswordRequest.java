/*
 * Request body for changing a password. It carries the current password, the new one and its
 * repeat under snake_case keys, with TYPE built from Guava's TypeToken.
 */
package com.dalsaren.clashot.net.models.request;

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
     * Holds the confirmation sent as repeat_password.
     */
    @SerializedName(value = "repeat_password")
    public String newPasswordConfirm;

    /**
     * The constructor does not compare newPassword with newPasswordConfirm; both are sent as
     * given.
     */
    public ChangePasswordRequest(String currentPassword, String newPassword, String newPasswordConfirm) {
        this.currentPassword = currentPassword;
        this.newPassword = newPassword;
        this.newPasswordConfirm = newPasswordConfirm;
    }

}
