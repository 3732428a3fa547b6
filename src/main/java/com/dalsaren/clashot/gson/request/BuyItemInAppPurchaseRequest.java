/*
 * Gson body for buying one report item: the id is written as reportitem_id, and the token field,
 * despite its name, is written under receipt_data.
 */
package com.dalsaren.clashot.gson.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class BuyItemInAppPurchaseRequest {

    public static Type TYPE = new TypeToken<BuyItemInAppPurchaseRequest>() {}.getType();

    @SerializedName(value = "reportitem_id")
    public long reportItemId;

    @SerializedName(value = "receipt_data")
    public String token;

    public BuyItemInAppPurchaseRequest(long reportItemId, String token) {
        this.reportItemId = reportItemId;
        this.token = token;
    }
}
