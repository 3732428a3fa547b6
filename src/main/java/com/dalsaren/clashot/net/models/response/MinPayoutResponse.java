/*
 * Minimum payout amount read through ResponseWrapper as an int, mapped by the key minPayout.
 */
package com.dalsaren.clashot.net.models.response;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class MinPayoutResponse {

    public static final Type TYPE = new TypeToken<ResponseWrapper<MinPayoutResponse>>() { }.getType();
    public int minPayout;
}
