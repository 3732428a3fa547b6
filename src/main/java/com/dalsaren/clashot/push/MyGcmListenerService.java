package com.dalsaren.clashot.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.Log;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.google.android.gms.gcm.GcmListenerService;

/**
 * Turns each incoming GCM message into a notification that opens the messages list.
 */
public class MyGcmListenerService extends GcmListenerService {

    public static final String EXTRA_TYPE = "extra_type";
    private static final String TAG = "MyGcmListenerService";
    private static final String CHANNEL_TAG = "com.dalsaren.MyGcmListenerService";
    public static final int NOTIFICATION_ID    = 1;

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
    }

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs. For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        super.onMessageReceived(from, data);

        // Only the "message" and "extra_type" keys are read. Any other keys in the payload are ignored.
        String message = data.getString("message", "");
        Log.d(TAG, "From: " + from);
        Log.d(TAG, "Message: " + message);

        sendNotification(message, data.getString(EXTRA_TYPE));

    }

    private static NotificationCompat.Builder setSmallIcon(NotificationCompat.Builder notificationCompat, @DrawableRes int resource) {
        // The accent tint is applied only from Lollipop on. Earlier versions get just the icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationCompat.setSmallIcon(resource);
            notificationCompat.setColor(App.app.getResources().getColor(R.color.accent));
        }
        else {
            notificationCompat.setSmallIcon(resource);
        }

        return notificationCompat;
    }

    private NotificationCompat.Builder getBuilder() {
        // Fallback id for versions before O, where the builder ignores channels.
        String CHANNEL_ID = CHANNEL_TAG;
        // From O on, a notification without a channel is not shown. Creating a channel that
        // already exists changes nothing, so this can run on every message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create a Notification Channel
            NotificationChannel defaultChannel = new NotificationChannel(TAG,
                    "Clashot Channel",
                    NotificationManager.IMPORTANCE_DEFAULT);

            // The channel is registered under TAG, not CHANNEL_TAG. The builder must use this
            // returned id, or the notification is dropped on O and later.
            CHANNEL_ID = defaultChannel.getId();

            NotificationManager mNotificationManager = (NotificationManager)App.app.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(defaultChannel);
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        return setSmallIcon(new NotificationCompat.Builder(App.app, CHANNEL_ID)
                .setContentTitle(getString(R.string.app_name))
                .setLargeIcon(BitmapFactory.decodeResource(App.app.getResources(), R.drawable.launcher_icon))
                .setOnlyAlertOnce(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL),
                R.drawable.ic_notification_sync);
    }

    private void sendNotification(String message, String type) {
        // Implicit action, opened by whichever activity declares it in the manifest, on the tab of
        // the message's type.
        Intent intent = new Intent("com.dalsaren.clashot.action.SHOW_MESSAGES_LIST");
        intent.putExtra(EXTRA_TYPE, type);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_ONE_SHOT lets this intent fire only once; FLAG_UPDATE_CURRENT puts this push's type
        // into a pending intent left from an earlier, unread push.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = getBuilder()
                .setContentText(Html.fromHtml(message))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 makes each push replace the previous notification. With setOnlyAlertOnce,
        // a replacement does not sound again while the old one is still showing.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
