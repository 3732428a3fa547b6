/*
 * Handles incoming cloud-messaging intents on a background worker thread and turns data messages
 * into a status-bar notification. onHandleIntent reads the message type. For a regular message it
 * takes the "message" and "badge" extras and passes them to sendNotification; other types are only
 * logged. sendNotification posts a notification whose tap opens the messages-list action, carrying
 * the new-message count.
 */
package com.dalsaren.clashot.services.notificationService;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.Log;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.services.GcmReceiver;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmIntentService extends IntentService {

	public static final int NOTIFICATION_ID = 1;
	public static final String EXTRA_NEW_MESSAGES_COUNT ="extra_new_messages_count";

	NotificationCompat.Builder builder;

	private static final String TAG = "GcmIntentService";

	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

		String messageType = gcm.getMessageType(intent);
		// Empty intents and untyped ones are skipped, but they still reach the
		// completeWakefulIntent call below.
		if (extras != null && !extras.isEmpty() && messageType != null) {

			if (messageType.equals(GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE)) {

				String message = intent.getStringExtra("message");
				// A missing message is shown as empty text.
				if(message == null){
					message = "";
				}
				Log.i(TAG, message);
				String countBadge = intent.getStringExtra("badge");
				// A missing or empty badge counts as one new message, so newMessagesCount becomes
				// 1.
				if(countBadge == null || countBadge.length() == 0){
					countBadge = "1";
				}
				sendNotification(message, Integer.parseInt(countBadge));
			}else{
				Log.i(TAG, extras.toString());
			}
		}
		GcmReceiver.completeWakefulIntent(intent);
	}

	private NotificationManager mNotificationManager;

	private void sendNotification(String msg, int newMessagesCount) {
		mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent intent = new Intent("com.dalsaren.clashot.action.SHOW_MESSAGES_LIST");
		intent.putExtra(EXTRA_NEW_MESSAGES_COUNT, newMessagesCount);

		// Request code 0 with the same action matches any earlier pending intent, and
		// FLAG_UPDATE_CURRENT replaces its count extra with the new one.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification tagNotification = new NotificationCompat.Builder(this)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(Html.fromHtml(msg))
				.setTicker(msg)
				.setContentIntent(contentIntent)
				.setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true)
				.setSmallIcon(R.drawable.launcher_icon)
				.setStyle(new NotificationCompat.BigTextStyle()
						.bigText(msg)).build();
		// Because the ID is fixed, each new message replaces the previous notification instead of
		// adding another.
		mNotificationManager.notify(NOTIFICATION_ID, tagNotification);

	}
}
