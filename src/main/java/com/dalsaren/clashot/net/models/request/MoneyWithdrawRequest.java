/*
 * Withdrawal request carrying the account, the amount as a string and the payment system; the
 * constructor argument paymentType is stored in the field serialized as pay_system.
 */
package com.dalsaren.clashot.net.models.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class MoneyWithdrawRequest {
  public static Type TYPE = new TypeToken<MoneyWithdrawRequest>() {
  }.getType();
  public String account;
  public String amount;
  @SerializedName("pay_system")
  public String paymentSystem;

  public MoneyWithdrawRequest(String account, String amount, String paymentType) {
    this.account = account;
    this.amount = amount;
    paymentSystem = paymentType;
  }
}
