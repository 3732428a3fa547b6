/*
 * Reads the wrapped reply sent after the expert agreement is accepted, carrying the new expert
 * status and the balance.
 */
package com.dalsaren.clashot.gson.response;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ExpertAgreementAcceptedResponse
{
    public static Type TYPE = new TypeToken<ResponseWrapper<ExpertAgreementAcceptedResponse>>()
    {
    }.getType();

    @SerializedName("expert_status")
    public String expertStatus;

    /**
     * Held as float, so large balances or exact cents can lose precision.
     */
    @SerializedName("expert_balance")
    public float expertBalance;
}
