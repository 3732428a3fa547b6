/*
 * Facebook login and account linking are tested without Facebook by building the SocialAuthBundle
 * that its Graph "me" answer would carry and handing it straight to the fragment's request
 * methods. Login goes through the login screen, and then the stored preferences are checked.
 * Linking goes through the social networks screen, and then the shown name and the server's record
 * are checked. link() is shared with other tests, and it hands back whatever the listener
 * received.
 */
package com.dalsaren.clashot.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.LogIn;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.TestApp;
import com.dalsaren.clashot.auth.UserPreferences;
import com.dalsaren.clashot.interfaces.FacebookProfileReceivedListener;
import com.dalsaren.clashot.ui.activities.ClashotActivity;
import com.dalsaren.clashot.ui.fragments.LoginFragmentTest;
import com.dalsaren.clashot.ui.fragments.SocialNetworksFragmentTest;
import com.dalsaren.clashot.ui.profile.ProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Facebook login. Facebook can't be had, so the test stands where its Graph "me" answer arrives
 * (login()'s GetUserCallback): the user is stored and fbAuthorization sent, and the listener does
 * what the login screen's does (AuthFragment.facebookLogin).
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookSocialAuthFragmentTest {

    @Test
    public void fbAuthorizationLogsInAndKeepsTheAccount() {
        // The fragment is found by its tag on the login screen's activity, so openLogin() has to
        // run first.
        ClashotActivity activity = LoginFragmentTest.openLogin();
        FacebookSocialAuthFragment fb = (FacebookSocialAuthFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(FacebookSocialAuthFragment.FRAGMENT_TAG);
        // nanoTime gives a Facebook id that no earlier run has used, so the server sees a new user
        // each time.
        String id = "fb" + System.nanoTime();
        SocialAuthBundle user = new SocialAuthBundle().setUserId(id).setUserName("Fay Book")
                .setUserImage("http://127.0.0.1/fay.png").setToken("fb-token");

        // The bundle is handed to the fragment before the request that is built from it, in the
        // same order that link() uses.
        fb.setFacebookBundle(user);
        // On success the listener moves the app into the logged-in state. On failure it throws, so
        // a refused login fails the test at that point.
        fb.startClashotSocialLoginRequest(fb.createLoginRequestBundle(user, new FacebookProfileReceivedListener() {
            @Override
            public void success(SocialAuthBundle... data) {
                fb.prepareAppForLoggedState();
            }

            @Override
            public void fail(String message) {
                throw new AssertionError(message);
            }
        }));
        // Arriving at the profile tab is the sign that the login has finished.
        TestApp.await(() -> activity.getCurrentFragment() instanceof ProfileFragment);

        UserPreferences prefs = App.getUserPreferences();
        // The device user and the Facebook name are both expected as the id with "fb_" in front:
        // for "fb123" that is "fb_fb123".
        assertEquals("fb_" + id, prefs.getCurrentDeviceUser());
        assertEquals(id, prefs.getFacebookUserId());
        assertEquals("fb-token", prefs.getFacebookAccessToken());
        assertEquals("fb_" + id, prefs.getFacebookName());
    }

    /**
     * Facebook's own login screen can't finish here: the test stands where its Graph "me" answer
     * arrives (login()'s GetUserCallback with isLinkAction), as the login test above does.
     */
    @Test
    public void facebookLinksAndShowsTheAccount() {
        ClashotActivity activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        // A fresh registered account. Its login is used later to ask the server which Facebook id
        // it holds.
        String login = LogIn.register();
        View view = SocialNetworksFragmentTest.openSocialNetworks(activity, login);
        // The tap comes before link(), which then finds the Facebook fragment by its tag.
        view.findViewById(R.id.facebookButton).performClick();
        String id = "fb" + System.nanoTime();
        AtomicReference<Object> linked = link(activity, id, "Fay Link");

        TextView facebook = view.findViewById(R.id.fb_social_network_user_name);
        // The wait holds until the row reads the connected_as text, a space, and the name given to
        // link().
        TestApp.await(() -> facebook.getText().toString().equals(activity.getString(R.string.connected_as) + " Fay Link"));
        // A SocialAuthBundle[] means success() was called. A String would have been the message
        // from fail().
        assertTrue(linked.get() instanceof SocialAuthBundle[]);
        assertEquals(id, LogIn.ask(login, LogIn.PASSWORD).facebookId);
    }

    /** The Graph "me" answer of a link (login() with isLinkAction) for this account; what its listener got. */
    public static AtomicReference<Object> link(ClashotActivity activity, String id, String name) {
        // Needs a FacebookSocialAuthFragment already added under FRAGMENT_TAG, or the cast fails
        // with a null.
        FacebookSocialAuthFragment fb = (FacebookSocialAuthFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(FacebookSocialAuthFragment.FRAGMENT_TAG);
        SocialAuthBundle user = new SocialAuthBundle().setUserId(id).setUserName(name).setToken("fb-token");
        // The listener runs later, so the caller polls this holder: it is null until an answer
        // arrives.
        AtomicReference<Object> linked = new AtomicReference<>();
        fb.setFacebookBundle(user);
        fb.startClashotSocialLinkRequest(fb.createLinkRequestBundle(user, new FacebookProfileReceivedListener() {
            @Override
            public void success(SocialAuthBundle... data) {
                linked.set(data);
            }

            @Override
            public void fail(String message) {
                linked.set(message);
            }
        }));
        // The reference comes back before any answer, so callers await its content.
        return linked;
    }
}
