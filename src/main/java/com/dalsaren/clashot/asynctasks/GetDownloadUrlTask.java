/*
 * Asks the web client, off the UI thread, for the download URL of one report image, then tells the
 * listener on the UI thread whether the item is purchased, has a stored lost transaction, is not
 * purchased, or the query failed. The fragment host and the listener are held weakly; if either
 * has been collected, no request is made and the drop is only logged. At most one listener
 * callback follows each request.
 */
package com.dalsaren.clashot.asynctasks;

import com.dalsaren.clashot.billing.TransactionBackup;
import com.dalsaren.clashot.core.FixedAsyncTask;
import com.dalsaren.clashot.dto.GetDownloadUrlResponse;
import com.dalsaren.clashot.dto.ReportImage;
import com.dalsaren.clashot.fragments.ClashotFragments;
import com.dalsaren.clashot.utils.LogUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class GetDownloadUrlTask extends FixedAsyncTask<ReportImage, Void, Void> {

    private static final String TAG = "GetDownloadUrlTask";

    /**
     * Weak references keep a pending request from holding the fragment host or its listener in
     * memory.
     */
    private WeakReference<GetDownloadUrlListener> resultListenerHolder;
    private WeakReference<ClashotFragments> clashotFragmentsHolder;

    public GetDownloadUrlTask(ClashotFragments clashotFragments, GetDownloadUrlListener resultListener) {
        resultListenerHolder = new WeakReference<>(resultListener);
        clashotFragmentsHolder = new WeakReference<>(clashotFragments);
    }

    @Override
    protected Void doInBackground(ReportImage... input) {
        // Only the first argument is read; any others are ignored.
        final ReportImage reportImage = input[0];

        final ClashotFragments clashotFragments = clashotFragmentsHolder.get();
        final GetDownloadUrlListener getDownloadUrlListener = resultListenerHolder.get();

        if (clashotFragments != null && getDownloadUrlListener != null) {
            JSONObject response = clashotFragments.webClient.getDownloadUrl(reportImage.reportItemId);
            final GetDownloadUrlResponse downloadUrlResponse = GetDownloadUrlResponse.createFromJson(response);

            clashotFragments.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null parse result and a nonzero error code both end in onFailed.
                    if (downloadUrlResponse != null && downloadUrlResponse.error == 0) {

                        if (downloadUrlResponse.purchased) {
                            getDownloadUrlListener.onIsPurchased(downloadUrlResponse.url);

                        } else {
                            // Checked only when the server reports no purchase: a lost transaction
                            // stored for this user and item goes to onPurchasedButFailed,
                            // otherwise onIsNotPurchased is called.
                            TransactionBackup.InAppTransaction lostTransaction = TransactionBackup
                                    .popLostTransaction(clashotFragments, clashotFragments.userSession.getUserId(), reportImage.reportItemId);

                            if (lostTransaction != null) {
                                getDownloadUrlListener.onPurchasedButFailed(lostTransaction);

                            } else {
                                getDownloadUrlListener.onIsNotPurchased();
                            }
                        }
                    } else {
                        getDownloadUrlListener.onFailed();
                    }
                }
            });
        } else {
            LogUtils.LOGI(TAG, "GetDownloadUrlTask was dropped " + "reportItemId" + reportImage.reportItemId);
        }

        return null;
    }

    /**
     * Callbacks run on the UI thread, one of the four per completed query.
     */
    public interface GetDownloadUrlListener {

        void onIsPurchased(String url);

        void onFailed();

        void onIsNotPurchased();

        void onPurchasedButFailed(TransactionBackup.InAppTransaction transaction);

    }
}
