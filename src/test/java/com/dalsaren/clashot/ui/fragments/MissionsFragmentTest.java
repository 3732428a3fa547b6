/*
 * Tests the mission screens. These are the popup activity started after launch, the mission web
 * page in the main activity opened through OnMissionNotificationClickEvent, and the links on that
 * page. tapLink sets the hit-test result of the page's WebView to an anchor with the given link
 * and sends a touch-up, so the page's touch handling sees a tap on that link. popup takes started
 * intents in turn, skips each one not aimed at MissionPopupActivity, and returns the first one
 * that is, or null when the queue runs out.
 */
package com.dalsaren.clashot.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.LogIn;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.TestApp;
import com.dalsaren.clashot.events.OnMissionNotificationClickEvent;
import com.dalsaren.clashot.events.OnParticipateInMissionEvent;
import com.dalsaren.clashot.server.MessagesApi;
import com.dalsaren.clashot.ui.activities.ClashotActivity;
import com.dalsaren.clashot.ui.activities.MissionPopupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MissionsFragmentTest {

    /** A tap on a link of the mission page. */
    static void tapLink(FragmentActivity activity, String link) {
        // The page must already be in the activity's layout under wv_mission, or findViewById
        // gives null.
        WebView page = activity.findViewById(R.id.wv_mission);
        // The shadow returns this result from getHitTestResult, so the link is known at the moment
        // the touch arrives.
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, link));
        // A single ACTION_UP at (1, 1) with down and event time 0; no ACTION_DOWN comes before it.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The mission popup that the start opened once its delay passed, or null (the tutorial is passed over). */
    private static Intent popup(ClashotActivity activity) {
        // Advances the main looper one second before the started intents are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next;
        // getNextStartedActivity removes each intent it returns, including intents with no
        // component, so a later call only sees what was started after.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null
                && (next.getComponent() == null || !MissionPopupActivity.class.getName().equals(next.getComponent().getClassName()))) {
            // passed over
        }
        return next;
    }

    @Test
    public void theStartShowsTheMissionPopupOnceAndItsParticipateJoins() {
        LogIn.newUser();
        // The start is sent once the location permission is answered.
        shadowOf(App.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ClashotActivity activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        // A one-element array, so the lambda can keep the intent it found.
        Intent[] shown = {null};
        // popup is called again on each check of the condition, each call consuming more intents,
        // until one for MissionPopupActivity appears.
        TestApp.await(() -> (shown[0] = popup(activity)) != null);
        // The url extra is the test server's base url followed by the mission path.
        assertEquals(TestApp.server().url() + "/missions/night-city", shown[0].getStringExtra("url"));

        // The next start's answer (it sets verified back) brings no popup.
        App.getUserPreferences().setIsVerified(true);
        ClashotActivity again = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        TestApp.await(() -> !App.getUserPreferences().isUserVerified());
        assertNull(popup(again));

        // Only a participant gets the mission's data that the popup hands back.
        MissionPopupActivity popup = Robolectric.buildActivity(MissionPopupActivity.class, shown[0]).setup().get();
        // The #participate fragment on the page url is the link that joins.
        tapLink(popup, shown[0].getStringExtra("url") + "#participate");
        TestApp.await(popup::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(popup).getResultCode());
    }

    @Test
    public void participatingShowsTheTutorAndTheReportsTab() {
        LogIn.as("alice", "alice-secret");
        ClashotActivity activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        // As a tap on the mission message posts it.
        App.BUS.post(new OnMissionNotificationClickEvent("Night city", "/missions/night-city", 950, 906));
        // Runs the opening of the page that the event started, before the WebView is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = activity.findViewById(R.id.wv_mission);
        // The event's relative path is loaded against the test server's url.
        assertEquals(TestApp.server().url() + "/missions/night-city", shadowOf(page).getLastLoadedUrl());

        tapLink(activity, "http://127.0.0.1/missions/night-city#participate");
        // Joining switches to ReportsFragment and adds a TutorDialog whose tv_text0 shows the
        // title passed in the event.
        TestApp.await(() -> activity.getCurrentFragment() instanceof ReportsFragment);
        // The dialog is searched among all fragments of the manager, not by tag, and is null when
        // none was added.
        TutorDialog tutor = (TutorDialog) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TutorDialog).findFirst().orElse(null);
        assertNotNull(tutor);
        assertEquals("Night city", ((TextView) tutor.getDialog().findViewById(R.id.tv_text0)).getText().toString());
    }

    @Test
    public void notInterestedGoesBack() {
        // The id returned by addMessage is passed as the event's last argument below.
        long message = MessagesApi.addMessage(TestApp.server(), LogIn.newUser(), "message_mission", true);
        ClashotActivity activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        App.BUS.post(new OnMissionNotificationClickEvent("Night city", "/missions/night-city", 950, message));
        shadowOf(Looper.getMainLooper()).idle();
        // The #not-interested link brings up a PopupMessageFragment, whose right button leads back
        // to the feed.
        tapLink(activity, "http://127.0.0.1/missions/night-city#not-interested");
        shadowOf(Looper.getMainLooper()).idle();
        PopupMessageFragment popup = (PopupMessageFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PopupMessageFragment).findFirst().get();
        popup.getDialog().findViewById(R.id.popupmessage_rightbtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Fully qualified because FeedFragment is not imported in this file.
        assertTrue(activity.getCurrentFragment() instanceof com.dalsaren.clashot.ui.feeds.FeedFragment);
    }

    @Test
    public void thePopupHandsTheMissionBack() {
        LogIn.as("alice", "alice-secret");
        // Built by hand with url, mission_id and message_id extras, without a launch having
        // started it.
        Intent start = new Intent(App.app, MissionPopupActivity.class).putExtra("url", "http://127.0.0.1/missions/night-city")
                .putExtra("mission_id", 950L).putExtra("message_id", 906L);
        MissionPopupActivity popup = Robolectric.buildActivity(MissionPopupActivity.class, start).setup().get();
        tapLink(popup, "http://127.0.0.1/missions/night-city#participate");
        TestApp.await(popup::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(popup).getResultCode());
        // The result intent carries an OnParticipateInMissionEvent as a Parcelable under its class
        // name.
        OnParticipateInMissionEvent event = shadowOf(popup).getResultIntent()
                .getParcelableExtra(OnParticipateInMissionEvent.class.getName());
        assertEquals("You are in!", event.text2);
    }
}
