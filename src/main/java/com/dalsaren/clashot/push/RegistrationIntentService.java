package com.dalsaren.clashot.push;

import android.app.IntentService;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.net.GsonRequest;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.request.UpdateGCMTokenRequest;
import com.dalsaren.clashot.net.models.response.BaseResponse;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

/**
 * Gets this device's push token and sends it to the server. Whether the server took it is kept in
 * the default preferences under "sentTokenToServer", and every attempt ends with the local
 * broadcast "registrationComplete".
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String token = InstanceID.getInstance(this)
                    .getToken(getString(R.string.gcm_defaultSenderId), GoogleCloudMessaging.INSTANCE_ID_SCOPE);
            Log.i(TAG, "GCM Registration Token: " + token);
            sendRegistrationToServer(token);
        } catch (IOException e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            onRegistrationFinished(false);
        }
    }

    /**
     * The token is stored only once the server has accepted it. The answer comes on the main
     * thread after this service may have stopped, so it only touches preferences and broadcasts.
     */
    private void sendRegistrationToServer(final String token) {
        GsonRequest<BaseResponse> request = App.getVolleyRequestManager()
                .<BaseResponse>makeRequest(VolleyRequestManager.WebService.UPDATE_GCM_TOKEN)
                .response(BaseResponse.TYPE, response -> {
                    App.getUserPreferences().setGcmRegistrationId(token);
                    onRegistrationFinished(true);
                })
                .error(error -> onRegistrationFinished(false))
                .post(new UpdateGCMTokenRequest(token), UpdateGCMTokenRequest.TYPE);
        // Without a connection nothing is queued and no callback will come.
        if (request == null) {
            onRegistrationFinished(false);
        }
    }

    private void onRegistrationFinished(boolean sentToServer) {
        PreferenceManager.getDefaultSharedPreferences(App.app).edit()
                .putBoolean(SENT_TOKEN_TO_SERVER, sentToServer).apply();
        LocalBroadcastManager.getInstance(App.app).sendBroadcast(new Intent(REGISTRATION_COMPLETE));
    }
}
