/*
 * Request body for an in-app purchase of one report item. The item id goes out as reportitem_id
 * and the purchase token as receipt_data.
 */
package com.dalsaren.clashot.net.models.request;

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
