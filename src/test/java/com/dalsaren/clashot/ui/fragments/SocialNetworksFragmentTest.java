/*
 * Robolectric tests for the social networks screen of ClashotActivity. Screens are switched by
 * posting an OnChangeFragmentEvent on App.BUS, and screen() idles the main looper before it reads
 * the current fragment. unblockClicks moves the clock on one second so that a click is not
 * dropped. Sign-ins are answered through SocialAuthFragmentTest with a fake provider holding a
 * chosen AccessGrant and Profile. The results are checked both on the screen labels and in the
 * server's login answer from LogIn.ask. openSocialNetworks is public and static so that other
 * tests can reach the screen the same way.
 */
package com.dalsaren.clashot.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.CompoundButton;
import android.view.View;
import com.dalsaren.clashot.LogIn;
import com.dalsaren.clashot.auth.SocialAuthFragmentTest;
import org.brickred.socialauth.Profile;
import org.brickred.socialauth.android.SocialAuthAdapter.Provider;
import org.brickred.socialauth.util.AccessGrant;
import android.widget.TextView;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.TestApp;
import com.dalsaren.clashot.events.refactored.OnChangeFragmentEvent;
import com.dalsaren.clashot.net.VolleyRequestManager.WebService;
import com.dalsaren.clashot.net.models.request.TwitterSocialLoginRequest;
import com.dalsaren.clashot.net.models.response.LoginResponse;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;
import com.dalsaren.clashot.ui.activities.ClashotActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SocialNetworksFragmentTest {

    /**
     * Set at the start of each test; screen() reads it.
     */
    private ClashotActivity activity;

    /**
     * The idle runs any pending fragment transaction first, so the fragment returned is the one
     * currently shown.
     */
    private Fragment screen() {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.screenFragment);
    }

    /** BlockingOnClickListener drops a click within 500 ms of the last one. */
    private static void unblockClicks() {
        // One second is twice the 500 ms window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aLinkedTwitterAccountSharesToTheTimelineAndUnlinks() {
        activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        String login = LogIn.newUser();
        // The account was linked before: a Twitter sign-in while logged in links it (AccountApi).
        AtomicReference<Object> linked = new AtomicReference<>();
        // The answer is stored in linked. Only its arrival is awaited, not its content.
        App.getVolleyRequestManager().<ResponseWrapper<LoginResponse>>makeRequest(WebService.LOGIN_TWITTER)
                .response(LoginResponse.TYPE, linked::set)
                .post(new TwitterSocialLoginRequest("tw-" + login, "secret"), TwitterSocialLoginRequest.TYPE);
        TestApp.await(() -> linked.get() != null);
        // The password login comes after the link has answered, so the session it starts belongs
        // to the user who now has the Twitter account.
        LogIn.as(login, LogIn.PASSWORD);

        App.BUS.post(new OnChangeFragmentEvent(SocialNetworksFragment.class));
        TextView twitter = screen().getView().findViewById(R.id.tw_social_network_user_name);
        // A linked account is labelled "connected as" followed by the login.
        assertEquals(activity.getString(R.string.connected_as) + " " + login, twitter.getText().toString());

        unblockClicks();
        screen().getView().findViewById(R.id.twitterButton).performClick();
        assertTrue(screen() instanceof SocialNetworkSettingsFragment);
        CompoundButton share = screen().getView().findViewById(R.id.switch_share_activity);
        // The switch flips the share-to-timeline preference, so its value after the click is the
        // opposite of the value read before.
        boolean shared = App.getUserPreferences().getShareActivityToTimeline();
        share.performClick();
        assertEquals(!shared, App.getUserPreferences().getShareActivityToTimeline());

        unblockClicks();
        screen().getView().findViewById(R.id.disconnect_social_network_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The loop keeps the last DialogFragment in the manager's list. If none is found, confirm
        // stays null and the next line throws.
        DialogFragment confirm = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            confirm = f instanceof DialogFragment ? (DialogFragment) f : confirm;
        }
        // The popup's right button confirms the unlink. The screen then goes back to the network
        // list, the label reads "tap to connect", and the server no longer has a Twitter name.
        confirm.getDialog().findViewById(R.id.popupmessage_rightbtn).performClick();
        TestApp.await(() -> screen() instanceof SocialNetworksFragment);
        TextView again = screen().getView().findViewById(R.id.tw_social_network_user_name);
        assertEquals(activity.getString(R.string.tap_to_connect), again.getText().toString());
        assertNull(LogIn.ask(login, LogIn.PASSWORD).twitterName);
    }

    /** A new user, logged in, on the social networks screen. */
    public static View openSocialNetworks(ClashotActivity activity, String login) {
        LogIn.as(login, LogIn.PASSWORD);
        App.BUS.post(new OnChangeFragmentEvent(SocialNetworksFragment.class));
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.getSupportFragmentManager().findFragmentById(R.id.screenFragment).getView();
        unblockClicks();
        return view;
    }

    @Test
    public void twitterLinksAndShowsTheAccount() throws Exception {
        activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        String login = LogIn.register();
        View view = openSocialNetworks(activity, login);
        // Adding nanoTime makes the Twitter id unique for each run, so no earlier account on the
        // server has it.
        String id = "tw" + System.nanoTime();
        Profile profile = new Profile();
        profile.setValidatedId(id);
        profile.setDisplayName("tweety");
        view.findViewById(R.id.twitterButton).performClick();
        // The Twitter button starts the sign-in, and answer() completes it with a provider signed
        // in with this grant and profile.
        SocialAuthFragmentTest.answer(activity, Provider.TWITTER,
                SocialAuthFragmentTest.signedIn(new AccessGrant("tok-" + id, "sec-" + id), profile));

        TextView twitter = view.findViewById(R.id.tw_social_network_user_name);
        // The label shows the profile's display name. The device keeps the grant's token, and the
        // server keeps the profile id and the grant's secret.
        TestApp.await(() -> twitter.getText().toString().equals(activity.getString(R.string.connected_as) + " tweety"));
        assertEquals("tok-" + id, App.getUserPreferences().getTwitterOauthToken());
        LoginResponse server = LogIn.ask(login, LogIn.PASSWORD);
        assertEquals(id, server.twitterId);
        assertEquals("sec-" + id, server.twitterTokenSecret);
    }

    @Test
    public void googlePlusLinksAndShowsTheAccount() throws Exception {
        activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        String login = LogIn.register();
        View view = openSocialNetworks(activity, login);
        String id = "g" + System.nanoTime();
        // For Google the grant has an access token and no secret. The id travels in the id_token
        // attribute as well as in the profile.
        AccessGrant grant = new AccessGrant("g-access", null);
        grant.setAttribute("id_token", id);
        Profile profile = new Profile();
        profile.setValidatedId(id);
        profile.setEmail(id + "@gmail.example");
        view.findViewById(R.id.googleButton).performClick();
        SocialAuthFragmentTest.answer(activity, Provider.GOOGLEPLUS, SocialAuthFragmentTest.signedIn(grant, profile));

        TextView google = view.findViewById(R.id.gp_social_network_user_name);
        // The label must end with the profile's email, and the server must store the id as
        // googleId.
        TestApp.await(() -> google.getText().toString().endsWith(" " + id + "@gmail.example"));
        assertEquals(id, LogIn.ask(login, LogIn.PASSWORD).googleId);
    }
}
