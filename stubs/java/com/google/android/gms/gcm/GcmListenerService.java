/*
 * Stand-in for Google Cloud Messaging's GcmListenerService (com.google.android.gms:play-services-gcm),
 * not the SDK itself. Nothing arrives from a push server. Like an IntentService, each Intent the
 * service is started with is handled on a worker thread: handleIntent passes the Intent's "from"
 * extra and its remaining extras to onMessageReceived.
 */
package com.google.android.gms.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

public class GcmListenerService extends IntentService {

    public GcmListenerService() {
        super("GcmListenerService");
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        if (intent != null) {
            handleIntent(intent);
        }
    }

    public void handleIntent(Intent intent) {
        Bundle data = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
        String from = data.getString("from");
        data.remove("from");
        onMessageReceived(from, data);
    }

    public void onMessageReceived(String from, Bundle data) {
    }
}
