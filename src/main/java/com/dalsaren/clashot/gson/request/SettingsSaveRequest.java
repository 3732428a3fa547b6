/*
 * Sends two settings flags, get_news and to_sale, converted from booleans to 1 or 0.
 */
package com.dalsaren.clashot.gson.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class SettingsSaveRequest extends BaseRequest {
	public static Type TYPE = new TypeToken<SettingsSaveRequest>(){}.getType();

	@SerializedName("get_news")
	public int getNews;

	@SerializedName("to_sale")
	public int toSale;

	public SettingsSaveRequest(boolean getNews, boolean toSale) {
		this.getNews = btoi(getNews);
		this.toSale = btoi(toSale);
	}

	/**
	 * Maps true to 1 and false to 0; for example, toSale false gives to_sale 0.
	 */
	private int btoi(boolean value) {
		return value ? 1 : 0;
	}
}
