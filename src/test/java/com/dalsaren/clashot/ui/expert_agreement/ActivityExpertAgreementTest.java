/*
 * Drives the expert-agreement flow from the profile screen to acceptance under Robolectric. The
 * intent started by the expert-mode row is replayed to build ActivityExpertAgreement, and the
 * learn-more fragment is opened and popped. Accept is tapped twice: without a signature the server
 * status stays "pending", and after a drawn stroke it becomes "active" both on the server and in
 * the stored preferences. The app then restarts ClashotActivity in a cleared task. status() reads
 * the server state directly, and stroke() feeds the signature pad a synthetic gesture.
 */
package com.dalsaren.clashot.ui.expert_agreement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.LogIn;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.TestApp;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.response.GetUserInfo2Response;
import com.dalsaren.clashot.ui.activities.ClashotActivity;
import com.dalsaren.clashot.ui.fragments.ExpertAgreementMoreFragment;
import com.dalsaren.clashot.ui.profile.Profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityExpertAgreementTest {

    /**
     * Calls the profile balance web service directly and returns its expertStatus, so the
     * assertions check what the server holds rather than what the screen shows.
     */
    private static String status() {
        return ((GetUserInfo2Response) LogIn.call(VolleyRequestManager.WebService.PROFILE_INFO_BALANCE,
                GetUserInfo2Response.TYPE, null, null)).expertStatus;
    }

    /**
     * Sends one continuous gesture with a shared down time t: DOWN at (10,10), MOVE at t+20 to
     * (40,30), MOVE at t+40 to (80,20), and UP at t+60. The final 0 of each event is the meta
     * state. The test relies on this gesture counting as a signature, since the Accept after it
     * must succeed.
     */
    private static void stroke(View pad) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 40, 30, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 80, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 80, 20, 0));
    }

    @Test
    public void anInvitedUserSignsAndAcceptsAndTheAppStartsAgain() {
        ClashotActivity activity = Profile.open("derek", "derek-secret");
        // The expert-mode row is only tapped once it is visible.
        TestApp.await(() -> activity.findViewById(R.id.rl_expert_mode).getVisibility() == View.VISIBLE);
        Profile.tap(activity.findViewById(R.id.rl_expert_mode));
        // The tap does not bring up the agreement screen in Robolectric. The started intent is
        // read from the shadow and used to build the activity, so whatever extras it carries reach
        // ActivityExpertAgreement.
        Intent started = shadowOf(activity).getNextStartedActivity();
        ActivityExpertAgreement agreement = Robolectric.buildActivity(ActivityExpertAgreement.class, started).setup().get();
        // Nothing on the agreement screen is tapped until its button bar is shown.
        TestApp.await(() -> agreement.findViewById(R.id.ll_buttons).getVisibility() == View.VISIBLE);

        Profile.tap(agreement.findViewById(R.id.tv_learn_more));
        // Learn more puts ExpertAgreementMoreFragment into fl_container. Popping the back stack
        // immediately and idling returns to the agreement before Accept is tapped.
        assertTrue(agreement.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof ExpertAgreementMoreFragment);
        agreement.getSupportFragmentManager().popBackStackImmediate();
        Profile.idle();

        // Unsigned, Accept only asks for the signature.
        Profile.tap(agreement.findViewById(R.id.btn_accept));
        assertEquals("pending", status());

        stroke(agreement.findViewById(R.id.sign_view));
        Profile.tap(agreement.findViewById(R.id.btn_accept));
        // Waiting for isFinishing orders the status checks after acceptance has completed.
        TestApp.await(agreement::isFinishing);
        assertEquals("active", status());
        assertEquals("active", App.getUserPreferences().getExpertStatus());
        Intent restart = shadowOf(agreement).getNextStartedActivity();
        assertEquals(ClashotActivity.class.getName(), restart.getComponent().getClassName());
        // getFlags is compared for equality, so the restart intent must carry exactly NEW_TASK and
        // CLEAR_TASK and no other flags.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
    }
}
