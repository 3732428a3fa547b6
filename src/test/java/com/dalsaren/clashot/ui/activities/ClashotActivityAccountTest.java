/*
 * An account's session on the main activity is tested: logging out from the profile, and the
 * mobile agreement gate. For the gate, the server's state overrides the stored flag, the agreement
 * screen is walked through to its "agree" link, and the acceptance flows back to the stored flag
 * and to the server. Activities are driven by hand with Robolectric controllers, so the order of
 * pause, result and resume calls copies a real trip to another screen and back.
 */
package com.dalsaren.clashot.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.LogIn;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.TestApp;
import com.dalsaren.clashot.ui.dialogs.AgreementDialog;
import com.dalsaren.clashot.ui.fragments.WelcomeFragment;
import com.dalsaren.clashot.ui.profile.ProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ClashotActivityAccountTest {

    @Test
    public void logOutEndsTheSessionClearsTheLoginAndWelcomes() {
        // Logs in before the activity is built, so it starts logged in and its profile tab shows
        // the ProfileFragment rather than the welcome screen.
        LogIn.as("alice", "alice-secret");
        ClashotActivity activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        activity.findViewById(R.id.btn_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getCurrentFragment() instanceof ProfileFragment);

        // The profile's buttons ignore a tap within 500 ms of the last one (of any earlier test too).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        activity.getCurrentFragment().getView().findViewById(R.id.tv_logout).performClick();
        TestApp.await(() -> activity.getCurrentFragment() instanceof WelcomeFragment);
        assertFalse(App.getUserPreferences().isUserNotAnonymous());
        // An ended session leaves an empty sid rather than the old one.
        assertEquals("", App.getUserPreferences().getSid());
    }

    @Test
    public void appStartTakesTheServersAgreementStateAndTheGateRecordsTheAcceptance() {
        String login = LogIn.newUser();
        // Kept as accepted here; the server knows better.
        App.getUserPreferences().setMobileAgree("1");
        // Granted before setup, so the start does not ask for it.
        shadowOf(App.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<ClashotActivity> controller = Robolectric.buildActivity(ClashotActivity.class).setup();
        ClashotActivity activity = controller.get();

        // The stored "1" becomes "0" only once the server's answer for this new user has arrived.
        TestApp.await(() -> "0".equals(App.getUserPreferences().getMobileAgree()));
        shadowOf(Looper.getMainLooper()).idle();
        // The gate is a framework DialogFragment on the plain fragment manager, tagged with the
        // class's simple name.
        DialogFragment gate = (DialogFragment) activity.getFragmentManager()
                .findFragmentByTag(AgreementDialog.class.getSimpleName());
        assertTrue(gate.isAdded());

        // The agreement text, then its "agree" link.
        gate.getDialog().findViewById(R.id.membership_agr).performClick();
        // The click starts AgreementsActivity for a result, and the same intent is later used to
        // return that result.
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AgreementsActivity.class.getName(), next.getComponent().getClassName());
        // The main activity is paused and stopped as it would be when the agreement screen covers
        // it.
        controller.pause().stop();
        ActivityController<AgreementsActivity> agreements = Robolectric.buildActivity(AgreementsActivity.class, next).setup();
        WebView web = agreements.get().findViewById(R.id.webview);
        TestApp.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Clashot Membership Agreement"));
        // A tap on the "#agree" anchor is faked by setting the hit test result and then sending an
        // ACTION_UP at (1, 1).
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "#agree"));
        long now = SystemClock.uptimeMillis();
        web.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        TestApp.await(() -> agreements.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(agreements.get()).getResultCode());

        // RESULT_OK is handed back with the original request intent, and then the main activity is
        // brought through restart to resumed.
        shadowOf(activity).receiveResult(next, Activity.RESULT_OK, null);
        controller.restart().start().resume().postResume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(gate.isAdded());
        assertEquals("1", App.getUserPreferences().getMobileAgree());
        // The server holds the acceptance: a new login reports it.
        assertEquals(1, LogIn.ask(login, LogIn.PASSWORD).mobileAgreementAgree);
    }
}
