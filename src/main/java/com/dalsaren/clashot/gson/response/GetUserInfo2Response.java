/*
 * Reads a user's expert status and balances from a wrapped response. The four constants are the
 * status strings that expertStatus is expected to hold.
 */
package com.dalsaren.clashot.gson.response;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetUserInfo2Response
{
    public static final Type TYPE = new TypeToken<ResponseWrapper<GetUserInfo2Response>>() {}.getType();

    /**
     * The server's "none" means the user is not an expert; "disabled" corresponds to
     * NON_ACTIVE_EXPERT.
     */
    public static final String NOT_EXPERT = "none";
    public static final String PENDING_EXPERT = "pending";
    public static final String ACTIVE_EXPERT = "active";
    public static final String NON_ACTIVE_EXPERT = "disabled";

    @SerializedName("expert_status")
    public String expertStatus;

    @SerializedName("expert_balance")
    public float expertBalance;

    /**
     * No SerializedName, so it is read from the key "balance", apart from expertBalance.
     */
    public float balance;
}
