package com.dalsaren.clashot.services;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.dalsaren.clashot.services.notificationService.GcmIntentService;

/**
 * Receives a push message and hands it on to GcmIntentService, holding a wake lock until the
 * service calls completeWakefulIntent, so the device stays awake while the notification is built.
 */
public class GcmReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName service = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());
        startWakefulService(context, intent.setComponent(service));
        setResultCode(Activity.RESULT_OK);
    }
}
