/*
 * Carries the account, amount and payment system, sent as pay_system, of a withdrawal request.
 */
package com.dalsaren.clashot.gson.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class MoneyWithdrawRequest {
	public static Type TYPE = new TypeToken<MoneyWithdrawRequest>() {}.getType();

	public String account;
	/**
	 * Amount is a String, so it goes into the JSON as text exactly as given.
	 */
	public String amount;
	@SerializedName("pay_system")
	public String paymentSystem;

	public MoneyWithdrawRequest(String account, String amount, String payment) {
		this.account = account;
		this.amount = amount;
		this.paymentSystem = payment;
	}
}
