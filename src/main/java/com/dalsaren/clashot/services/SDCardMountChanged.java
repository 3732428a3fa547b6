/*
 * Reports storage mount changes on App.BUS as a single boolean.
 */
package com.dalsaren.clashot.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.events.SDCardMountChangedEvent;

public class SDCardMountChanged extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Only ACTION_MEDIA_MOUNTED yields true; any other action delivered here posts false.
        boolean isMounted = Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction());
        App.BUS.post(new SDCardMountChangedEvent(isMounted));
    }


}
