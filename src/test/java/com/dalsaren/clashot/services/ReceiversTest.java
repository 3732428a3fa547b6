/*
 * Checks that connectivity and SD card mount broadcasts end up as events on App.BUS, and that
 * starting ClashotActivity deletes files in the attachments directory but not elsewhere in the
 * cache. Heard subscribes to the two event types and keeps them in the order they arrive.
 */
package com.dalsaren.clashot.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.TestApp;
import com.dalsaren.clashot.events.OnConnectionStateChangedEvent;
import com.dalsaren.clashot.events.SDCardMountChangedEvent;
import com.dalsaren.clashot.ui.activities.ClashotActivity;
import com.dalsaren.clashot.utils.FileUtils;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    /** What the app's bus carries, as its subscribers get it. */
    public static class Heard {
        /**
         * The assertions read index 0 as the connectivity event and index 1 as the card event, so
         * arrival order matters.
         */
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(OnConnectionStateChangedEvent e) {
            events.add(e);
        }

        @Subscribe
        public void on(SDCardMountChangedEvent e) {
            events.add(e);
        }
    }

    @Test
    public void connectivityAndCardChangesReachTheBus() {
        Heard heard = new Heard();
        App.BUS.register(heard);
        App.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling delivers the connectivity broadcast to its receiver before the card event is
        // posted, which keeps the two events in the order the assertions expect.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric leaves out the <data> of a manifest receiver's filter, so this broadcast, with
        // its file: data, is handed to the receiver as Android would.
        new SDCardMountChanged().onReceive(App.app, new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.parse("file:///sdcard")));

        // Exactly two events are expected, one per broadcast, so a repeated delivery fails the
        // test.
        assertEquals(2, heard.events.size());
        assertTrue(((OnConnectionStateChangedEvent) heard.events.get(0)).isOnline);
        assertFalse(((SDCardMountChangedEvent) heard.events.get(1)).isMounted);
    }

    @Test
    public void theStartCleansTheAttachmentsCache() throws Exception {
        // Write permission on external storage is granted before the activity starts.
        shadowOf(App.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File shared = new File(FileUtils.getAttachmentsDir(App.app), "shared.jpg");
        assertTrue(shared.createNewFile());
        File other = new File(FileUtils.getCacheDir(App.app), "kept.txt");
        assertTrue(other.createNewFile());

        Robolectric.buildActivity(ClashotActivity.class).setup();
        // The test waits until the attachments file is gone. The file in the cache directory must
        // still exist, which shows the clean-up is limited to the attachments directory.
        TestApp.await(() -> !shared.exists());
        assertTrue(other.exists());
    }
}
