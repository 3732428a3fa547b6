/*
 * Result of accepting the expert agreement, read through ResponseWrapper, holding the expert
 * status string and the expert balance as a float.
 */
package com.dalsaren.clashot.net.models.response;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ExpertAgreementAcceptedResponse {

	public static Type TYPE = new TypeToken<ResponseWrapper<ExpertAgreementAcceptedResponse>>() {}.getType();

	@SerializedName("expert_status")
	public String expertStatus;

	@SerializedName("expert_balance")
	public float expertBalance;
}
