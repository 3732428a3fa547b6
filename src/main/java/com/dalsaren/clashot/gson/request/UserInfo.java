/*
 * Holds the device identifier, the user token and a signature that identify the caller to the
 * server.
 */
package com.dalsaren.clashot.gson.request;

import com.google.gson.annotations.SerializedName;

public class UserInfo
{
    public String udid;

    /**
     * The JSON key is "token", although the field is named userId.
     */
    @SerializedName("token")
    public String userId;

    @SerializedName("_sign")
    public String sign;

    public UserInfo()
    {
    }

    public UserInfo(String udid, String userId, String sign)
    {
        this.udid = udid;
        this.userId = userId;
        this.sign = sign;
    }
}
