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
     * Holds the confirmation sent as repeat_password; the Java field name getNewPasswordConfirm
     * never reaches the JSON.
     */
    @SerializedName(value = "repeat_password")
    public String getNewPasswordConfirm;

    /**
     * No equality check between new and confirmed passwords happens here.
     */
    public ChangePasswordRequest(String currentPassword, String newPassword, String getNewPasswordConfirm) {
        this.currentPassword = currentPassword;
        this.newPassword = newPassword;
        this.getNewPasswordConfirm = getNewPasswordConfirm;
    }

}
