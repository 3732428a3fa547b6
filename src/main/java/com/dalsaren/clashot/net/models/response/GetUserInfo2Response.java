/*
 * User balance reply read through ResponseWrapper, holding the balance, the expert balance and an
 * expert status string.
 */
package com.dalsaren.clashot.net.models.response;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetUserInfo2Response {

	public final static Type TYPE = new TypeToken<ResponseWrapper<GetUserInfo2Response>>() { }.getType();

	/**
	 * Known values of expertStatus. The field itself is a free string, so other values can arrive,
	 * and this class makes no check against them.
	 */
	public final static String NOT_EXPERT = "none";
	public final static String ACTIVE_EXPERT = "active";
	public final static String NON_ACTIVE_EXPERT = "disabled";
	public final static String PENDING_EXPERT = "pending";

	public float balance;

	@SerializedName("expert_balance")
	public float expertBalance;

	@SerializedName("expert_status")
	public String expertStatus;
}
