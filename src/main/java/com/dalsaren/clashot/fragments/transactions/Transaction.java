/*
 * Plain row holder shown by TransactionsAdapter; isProfit picks the color of the sum.
 */
package com.dalsaren.clashot.fragments.transactions;

import com.dalsaren.clashot.gson.response.ResponseWrapper;
import com.google.common.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public final class Transaction {
		
	/**
	 * Type of a ResponseWrapper holding a Transaction list, captured with Guava's TypeToken.
	 */
	public static final Type LIST_TYPE = new TypeToken<ResponseWrapper<List<Transaction>>>(){}.getType();
	
	public String date;
	public String type;
	public String summ;
	public boolean isProfit;
}
