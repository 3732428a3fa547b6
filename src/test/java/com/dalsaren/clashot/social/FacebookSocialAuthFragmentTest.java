package com.dalsaren.clashot.social;

import static org.junit.Assert.assertEquals;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.TestApp;
import com.dalsaren.clashot.auth.UserPreferences;
import com.dalsaren.clashot.interfaces.FacebookProfileReceivedListener;
import com.dalsaren.clashot.ui.activities.ClashotActivity;
import com.dalsaren.clashot.ui.fragments.LoginFragmentTest;
import com.dalsaren.clashot.ui.profile.ProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Facebook login. Facebook can't be had, so the test stands where its Graph "me" answer arrives
 * (login()'s GetUserCallback): the user is stored and fbAuthorization sent, and the listener does
 * what the login screen's does (AuthFragment.facebookLogin).
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookSocialAuthFragmentTest {

    @Test
    public void fbAuthorizationLogsInAndKeepsTheAccount() {
        ClashotActivity activity = LoginFragmentTest.openLogin();
        FacebookSocialAuthFragment fb = (FacebookSocialAuthFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(FacebookSocialAuthFragment.FRAGMENT_TAG);
        String id = "fb" + System.nanoTime();
        SocialAuthBundle user = new SocialAuthBundle().setUserId(id).setUserName("Fay Book")
                .setUserImage("http://127.0.0.1/fay.png").setToken("fb-token");

        fb.setFacebookBundle(user);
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
        TestApp.await(() -> activity.getCurrentFragment() instanceof ProfileFragment);

        UserPreferences prefs = App.getUserPreferences();
        assertEquals("fb_" + id, prefs.getCurrentDeviceUser());
        assertEquals(id, prefs.getFacebookUserId());
        assertEquals("fb-token", prefs.getFacebookAccessToken());
        assertEquals("fb_" + id, prefs.getFacebookName());
    }
}
