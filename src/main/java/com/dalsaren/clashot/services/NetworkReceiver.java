/*
 * Turns each broadcast it receives into a connection-state event on App.BUS.
 */
package com.dalsaren.clashot.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.events.OnConnectionStateChangedEvent;
import com.dalsaren.clashot.utils.NetworkUtils;

public class NetworkReceiver extends BroadcastReceiver {
	
    @Override
    public void onReceive(final Context context, final Intent intent) {
    	// The intent's action and extras are not read; connectivity is checked afresh through
    	// NetworkUtils each time.
    	boolean isInternetConnection = NetworkUtils.isInternetConnection(context);
    	App.BUS.post(new OnConnectionStateChangedEvent(isInternetConnection));
    }
}
