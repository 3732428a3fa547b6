/*
 * Reads the wrapped reply to an expert like on an image: the report item, the value credited and
 * the resulting expert balance.
 */
package com.dalsaren.clashot.gson.response;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ExpertLikeImageResponse
{
    public static final Type TYPE = new TypeToken<ResponseWrapper<ExpertLikeImageResponse>>() {}.getType();

    @SerializedName("report_item_id")
    public long reportItemId;

    /**
     * expertValue and expertBalance are floats parsed from "expert_value" and "expert_balance".
     */
    @SerializedName("expert_value")
    public float expertValue;

    @SerializedName("expert_balance")
    public float expertBalance;
}
