/*
 * Stand-in for Google Cloud Messaging's GoogleCloudMessaging (com.google.android.gms:play-services-gcm),
 * not the SDK itself. There is no push connection. getMessageType reads the "message_type" extra
 * of an Intent the app was handed and treats an Intent without one as a plain message.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    /** Scope asked of InstanceID.getToken for a token that receives GCM messages. */
    public static final String INSTANCE_ID_SCOPE = "GCM";

    private static GoogleCloudMessaging instance;

    private GoogleCloudMessaging() {
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    public String getMessageType(Intent intent) {
        if (intent == null) {
            return null;
        }
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }
}
