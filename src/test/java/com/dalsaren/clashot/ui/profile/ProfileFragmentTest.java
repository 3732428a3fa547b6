/*
 * Robolectric tests of ProfileFragment for seeded users logged in through Profile.open. They check
 * the balance, the report count and the verification styling; that every profile button leads to
 * its fragment or activity; logout; and that the expert switch turns the server's expert status
 * off and back on. Screens are checked either by the screen fragment's class or by the class name
 * of the next started activity. All taps go through Profile.tap.
 */
package com.dalsaren.clashot.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.LogIn;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.TestApp;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.response.GetUserInfo2Response;
import com.dalsaren.clashot.ui.activities.ClashotActivity;
import com.dalsaren.clashot.ui.activities.ConfirmProfileActivity;
import com.dalsaren.clashot.ui.activities.ModelReleaseActivity;
import com.dalsaren.clashot.ui.expert_agreement.ActivityExpertAgreement;
import com.dalsaren.clashot.ui.follow.FollowFragment;
import com.dalsaren.clashot.ui.fragments.EditProfileFragment;
import com.dalsaren.clashot.ui.fragments.InviteFriendsMenuFragment;
import com.dalsaren.clashot.ui.fragments.PaymentFragment;
import com.dalsaren.clashot.ui.fragments.SocialNetworksFragment;
import com.dalsaren.clashot.ui.fragments.StatisticsFragment;
import com.dalsaren.clashot.ui.fragments.UserReportsFragment;
import com.dalsaren.clashot.ui.fragments.WelcomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    /**
     * Reads the text of a TextView by its id in the activity.
     */
    private static String text(ClashotActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUsersCountsBalanceAndVerification() {
        ClashotActivity activity = Profile.open("clara", "clara-secret");
        assertEquals(ProfileFragment.class, Profile.screen(activity).getClass());
        // Clara's seeded data is expected to show a balance of $ 80.00 and one report once loaded.
        TestApp.await(() -> text(activity, R.id.balanceValue).equals("$ 80.00") && text(activity, R.id.tv_reports_count).equals("1"));
        assertEquals(activity.getResources().getColor(R.color.green), ((TextView) activity.findViewById(R.id.get_verified)).getCurrentTextColor());
        // The expert-mode row is hidden for clara.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_expert_mode).getVisibility());
    }

    /**
     * Taps a button and reports where it led. If an activity was started, this returns its class
     * name as a String. Otherwise it pops the back stack, so the profile is on screen for the next
     * tap, and returns the Class of the fragment shown. The return type is Object so that both
     * kinds can be compared with assertEquals.
     */
    private static Object after(ClashotActivity activity, int button) {
        Profile.tap(activity.findViewById(button));
        Object screen = Profile.screen(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            return started.getComponent().getClassName();
        }
        activity.getSupportFragmentManager().popBackStackImmediate();
        return screen.getClass();
    }

    @Test
    public void eachButtonReachesItsScreen() {
        ClashotActivity activity = Profile.open("alice", "alice-secret");
        // Waits until the balance has left its unloaded $ 0.00 text before any button is tapped.
        TestApp.await(() -> !text(activity, R.id.balanceValue).equals("$ 0.00"));
        assertEquals(StatisticsFragment.class, after(activity, R.id.statisticsLabel));
        assertEquals(EditProfileFragment.class, after(activity, R.id.tv_edit_profile));
        assertEquals(SocialNetworksFragment.class, after(activity, R.id.tv_social_networks));
        assertEquals(InviteFriendsMenuFragment.class, after(activity, R.id.inviteFriendsLabel));
        assertEquals(FollowFragment.class, after(activity, R.id.followersButton));
        assertEquals(UserReportsFragment.class, after(activity, R.id.ll_reports));
        // A single tap can come too early, so the tap is repeated inside the wait until
        // PaymentFragment is on screen.
        TestApp.await(() -> { // the balance button waits for the verification status
            Profile.tap(activity.findViewById(R.id.balanceButton));
            return Profile.screen(activity) instanceof PaymentFragment;
        });
        // Pops the payment screen by hand, because it was reached outside after().
        activity.getSupportFragmentManager().popBackStackImmediate();
        assertEquals(ConfirmProfileActivity.class.getName(), after(activity, R.id.get_verified));
        assertEquals(ModelReleaseActivity.class.getName(), after(activity, R.id.model_releases));
        assertEquals(ActivityExpertAgreement.class.getName(), after(activity, R.id.rl_expert_mode));
        Profile.tap(activity.findViewById(R.id.tv_logout));
        // Logout leaves the app on WelcomeFragment.
        TestApp.await(() -> Profile.screen(activity) instanceof WelcomeFragment);
    }

    @Test
    public void theExpertSwitchTurnsExpertModeOffAndOn() {
        ClashotActivity activity = Profile.open("erik", "erik-secret");
        CompoundButton expert = activity.findViewById(R.id.switch_expert_mode);
        // Waits for the switch to show erik's expert mode as on before it is changed.
        TestApp.await(expert::isChecked);
        // Unchecking the switch sends the change. The local preference changes only when the
        // answer arrives, and the server is then checked as well.
        expert.setChecked(false);
        TestApp.await(() -> "disabled".equals(App.getUserPreferences().getExpertStatus())); // on the answer
        assertEquals("disabled", status());
        expert.setChecked(true);
        TestApp.await(() -> "active".equals(App.getUserPreferences().getExpertStatus()));
        assertEquals("active", status());
    }

    /**
     * Reads expertStatus straight from the server through the profile-balance call, which takes no
     * request body.
     */
    private static String status() {
        return ((GetUserInfo2Response) LogIn.call(VolleyRequestManager.WebService.PROFILE_INFO_BALANCE,
                GetUserInfo2Response.TYPE, null, null)).expertStatus;
    }
}
