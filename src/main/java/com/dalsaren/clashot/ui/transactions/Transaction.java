/*
 * Holds one transaction row. LIST_TYPE captures the full generic type
 * ResponseWrapper<List<Transaction>> so that a response can be decoded into a wrapped list of
 * these objects.
 */
package com.dalsaren.clashot.ui.transactions;

import com.dalsaren.clashot.net.models.response.ResponseWrapper;
import com.google.common.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public final class Transaction {
    public static final Type LIST_TYPE = new TypeToken<ResponseWrapper<List<Transaction>>>() {
    }.getType();
    public String date;
    public String summ;
    public String type;
    public boolean isProfit;
}
