/*
 * Broadcast receiver that starts the sender service on any broadcast it gets, unless that service
 * is already running.
 */
package com.dalsaren.clashot.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalsaren.clashot.services.sender.SenderService;

public class StartupReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!SenderService.isRunning(context)) {
			context.startService(new Intent(context, SenderService.class));
		}
	}
}
