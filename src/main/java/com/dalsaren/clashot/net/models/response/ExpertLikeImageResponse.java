/*
 * Result of an expert like, read through ResponseWrapper, holding the expert balance, the id of
 * the report item and the expert value, both amounts as floats.
 */
package com.dalsaren.clashot.net.models.response;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ExpertLikeImageResponse {

	public final static Type TYPE = new TypeToken<ResponseWrapper<ExpertLikeImageResponse>>() {}.getType();

	@SerializedName("expert_balance")
	public float expertBalance;

	@SerializedName("report_item_id")
	public long reportItemId;

	@SerializedName("expert_value")
	public float expertValue;
}
