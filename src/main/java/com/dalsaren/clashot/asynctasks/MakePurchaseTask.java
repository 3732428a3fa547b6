/*
 * Sends an in-app purchase token for one report image to the web client off the UI thread, then
 * calls onPurchased with the returned URL or onFailed on the UI thread. The fragment host and
 * listener are held weakly, and the call is skipped and logged when either has been collected.
 */
package com.dalsaren.clashot.asynctasks;

import com.dalsaren.clashot.core.FixedAsyncTask;
import com.dalsaren.clashot.dto.BuyItemResponse;
import com.dalsaren.clashot.dto.ReportImage;
import com.dalsaren.clashot.fragments.ClashotFragments;
import com.dalsaren.clashot.utils.LogUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class MakePurchaseTask extends FixedAsyncTask<ReportImage, Void, Void> {

    private static final String TAG = "InAppBuy";

    private WeakReference<OnPurchaseListener> resultListenerHolder;
    private WeakReference<ClashotFragments> clashotFragmentsHolder;
    /**
     * The purchase token is held strongly and sent together with the item id.
     */
    private String token;

    public MakePurchaseTask(ClashotFragments clashotFragments, String token, OnPurchaseListener resultListener) {
        resultListenerHolder = new WeakReference<>(resultListener);
        clashotFragmentsHolder = new WeakReference<>(clashotFragments);
        this.token = token;
    }

    @Override
    protected Void doInBackground(ReportImage... input) {
        LogUtils.LOGD(TAG, "MakePurchaseTask doInBackground");
        final ReportImage reportImage = input[0];

        final ClashotFragments clashotFragments = clashotFragmentsHolder.get();
        final OnPurchaseListener inAppResultListener = resultListenerHolder.get();

        if (clashotFragments != null && inAppResultListener != null) {
            JSONObject response = clashotFragments.webClient.buyItemInAppPurchase(reportImage.reportItemId, token);

            LogUtils.LOGD(TAG, "MakePurchaseTask start download");

            final BuyItemResponse buyItemResponse = BuyItemResponse.createFromJson(response);

            clashotFragments.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Success needs a parsed response with error code 0; a null response or any
                    // nonzero code calls onFailed with no URL.
                    if (buyItemResponse != null && buyItemResponse.error == 0) {
                        inAppResultListener.onPurchased(buyItemResponse.url);
                    } else {
                        inAppResultListener.onFailed();
                    }
                }
            });

        } else {
            LogUtils.LOGI(TAG, "InApp was dropped " + "reportItemId" + reportImage.reportItemId);
        }

        return null;
    }

    /**
     * At most one of these runs, on the UI thread, for each request whose host and listener were
     * still alive.
     */
    public interface OnPurchaseListener {

        void onPurchased(String url);

        void onFailed();

    }
}
