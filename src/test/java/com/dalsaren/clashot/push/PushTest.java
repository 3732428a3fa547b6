/*
 * Tests push handling: registering the device's push token with the server, the notifications that
 * MyGcmListenerService and the older broadcast receiver post, and which messages tab opens when a
 * notification is tapped. Most tests start with a new user from LogIn, deliver a push, wait with
 * awaitNotification until the NotificationManager holds a notification, and then build
 * ClashotActivity with the intent from tapOn. Each wait runs the main looper through
 * TestApp.await, so it fails with "timed out" after 30 seconds.
 */
package com.dalsaren.clashot.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.LogIn;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.TestApp;
import com.dalsaren.clashot.auth.UserPreferences;
import com.dalsaren.clashot.server.MessagesApi;
import com.dalsaren.clashot.ui.activities.ClashotActivity;
import com.dalsaren.clashot.ui.messages.MessagesFragment;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** The intent of the notification, as the user's tap sends it, resolved to its activity. */
    static Intent tapOn(Notification notification) {
        // The intent saved in the notification's PendingIntent is the intent a tap would send.
        // Resolving it checks that it opens ClashotActivity, and the assertion fails otherwise.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ClashotActivity.class.getName(),
                App.app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return intent;
    }

    static Notification awaitNotification() {
        NotificationManager manager = (NotificationManager) App.app.getSystemService(Context.NOTIFICATION_SERVICE);
        TestApp.await(() -> shadowOf(manager).size() > 0);
        // Returns the first notification the manager holds, not necessarily the newest.
        return shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    public void theStartRegistersTheTokenWithTheServer() throws Exception {
        LogIn.as("alice", "alice-secret");
        Robolectric.buildActivity(ClashotActivity.class).setup();
        // The token is requested with the app's default sender id and the GCM scope. The wait then
        // runs until the app's stored registration id equals that token.
        String token = InstanceID.getInstance(App.app)
                .getToken(App.app.getString(R.string.gcm_defaultSenderId), GoogleCloudMessaging.INSTANCE_ID_SCOPE);
        TestApp.await(() -> token.equals(App.getUserPreferences().getGcmRegistrationId()));
        // The server must hold the same token under this device's UUID.
        assertEquals(token, MessagesApi.pushToken(TestApp.server(), UserPreferences.getUUID(App.app)));
    }

    @Test
    public void aPushOpensItsMessagesTab() {
        LogIn.newUser();
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "clashot").putExtra("message", "A new <b>mission</b>")
                .putExtra(MyGcmListenerService.EXTRA_TYPE, "promo");
        // The service is built and started directly with flags 0 and start id 1, without going
        // through a broadcast.
        Robolectric.buildService(MyGcmListenerService.class, push).create().startCommand(0, 1);
        Notification notification = awaitNotification();
        assertEquals("A new mission", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        ClashotActivity activity = Robolectric.buildActivity(ClashotActivity.class, tapOn(notification)).setup().get();
        // Idling lets the work posted during setup run before the current fragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        MessagesFragment messages = (MessagesFragment) activity.getCurrentFragment();
        assertEquals(MessagesFragment.TAB_PROMO, messages.getViewPager().getCurrentItem());
    }

    @Test
    public void theSecondOfTwoPushesOpensItsOwnTab() {
        LogIn.newUser();
        // Each push's message equals its type, "normal" then "promo", so the wait can tell which
        // push the shown notification comes from. The second round passes only once the
        // notification at index 0 carries "promo".
        for (String type : new String[] {"normal", "promo"}) {
            Robolectric.buildService(MyGcmListenerService.class, new Intent("com.google.android.c2dm.intent.RECEIVE")
                    .putExtra("message", type).putExtra(MyGcmListenerService.EXTRA_TYPE, type)).create().startCommand(0, 1);
            TestApp.await(() -> type.equals(awaitNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString()));
        }
        // The tap comes after both pushes and must open TAB_PROMO, the second push's tab.
        ClashotActivity activity = Robolectric.buildActivity(ClashotActivity.class, tapOn(awaitNotification())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MessagesFragment.TAB_PROMO, ((MessagesFragment) activity.getCurrentFragment()).getViewPager().getCurrentItem());
    }

    @Test
    public void theOlderPushReceiverShowsItToo() {
        LogIn.newUser();
        // The push broadcast reaches services.GcmReceiver, which starts GcmIntentService.
        App.app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory("com.dalsaren.clashot").putExtra("message", "Your photo was sold").putExtra("badge", "2"));
        Notification notification = awaitNotification();

        ClashotActivity activity = Robolectric.buildActivity(ClashotActivity.class, tapOn(notification)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MessagesFragment.TAB_NORMAL, ((MessagesFragment) activity.getCurrentFragment()).getViewPager().getCurrentItem());
    }

    @Test
    public void aPushWithoutTextIsStillShown() {
        LogIn.newUser();
        // The push has no "message" extra, and the notification title is expected to be the
        // app_name string.
        Robolectric.buildService(MyGcmListenerService.class, new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra(MyGcmListenerService.EXTRA_TYPE, "promo")).create().startCommand(0, 1);
        assertEquals(App.app.getString(R.string.app_name),
                awaitNotification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // The same through the older receiver and GcmIntentService.
        App.app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory("com.dalsaren.clashot").putExtra("badge", "2"));
        NotificationManager manager = (NotificationManager) App.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A second notification must join the first rather than replace it, giving one from each
        // path.
        TestApp.await(() -> shadowOf(manager).size() == 2);
    }
}
