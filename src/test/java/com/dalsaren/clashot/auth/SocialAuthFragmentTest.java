/*
 * Checks that signing in with the Twitter and Google+ buttons of the login screen reaches the
 * profile screen and stores what the provider returned. signIn opens the login screen, clicks a
 * button, answers the fragment's pending sign-in with the provider that signedIn builds, and then
 * runs the main looper until ProfileFragment is current. signedIn is a java.lang.reflect.Proxy of
 * AuthProvider that hands back the given profile and grant. For a status post it returns the
 * Response built by posted, which reports HTTP 200 without opening any connection.
 */
package com.dalsaren.clashot.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.TestApp;
import com.dalsaren.clashot.interfaces.OnSocialLoginSuccessListener;
import com.dalsaren.clashot.ui.activities.ClashotActivity;
import com.dalsaren.clashot.ui.fragments.LoginFragmentTest;
import com.dalsaren.clashot.ui.profile.ProfileFragment;

import org.brickred.socialauth.AuthProvider;
import org.brickred.socialauth.Profile;
import org.brickred.socialauth.android.SocialAuthAdapter.Provider;
import org.brickred.socialauth.util.AccessGrant;
import org.brickred.socialauth.util.Response;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;

/**
 * Twitter and Google+ sign-in from the login screen. The providers can't be had: the sign-in
 * stand-in never answers, so the test answers for it, as SocialAuthAdapter would tell the
 * fragment's DialogListener (onComplete): the pending sign-in gets a signed-in provider, and the
 * app goes on from there.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialAuthFragmentTest {

    /**
     * answer reads the listener that the click leaves pending in SocialAuthFragment, so it has to
     * run after performClick. TestApp.await throws "timed out" if the profile screen is not
     * current within 30 seconds.
     */
    private static ClashotActivity signIn(int button, Provider provider, AccessGrant grant, Profile profile) throws Exception {
        ClashotActivity activity = LoginFragmentTest.openLogin();
        activity.getCurrentFragment().getView().findViewById(button).performClick();
        answer(activity, provider, signedIn(grant, profile));
        TestApp.await(() -> activity.getCurrentFragment() instanceof ProfileFragment);
        return activity;
    }

    /** A provider signed in with this grant and profile; a status it posts is taken (200). */
    public static AuthProvider signedIn(AccessGrant grant, Profile profile) {
        // Calls are told apart only by method name, so every overload of a name gets the same
        // answer. getUserProfile returns profile, getAccessGrant returns grant, updateStatus
        // returns posted(), and any other method returns null.
        return (AuthProvider) Proxy.newProxyInstance(AuthProvider.class.getClassLoader(),
                new Class<?>[]{AuthProvider.class},
                (proxy, method, args) -> method.getName().equals("getUserProfile") ? profile
                        : method.getName().equals("getAccessGrant") ? grant
                        : method.getName().equals("updateStatus") ? posted() : null);
    }

    /** Answers the pending sign-in of the activity's SocialAuthFragment, as SocialAuthAdapter's onComplete would. */
    public static void answer(ClashotActivity activity, Provider provider, AuthProvider signedIn) throws Exception {
        // The fragment is looked up by its tag. If it was never added, social is null and the
        // reflective invoke below fails.
        SocialAuthFragment social = (SocialAuthFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(SocialAuthFragment.FRAGMENT_TAG);
        // takePendingListener is looked up among the class's declared methods and made accessible,
        // so the test can call it whatever its access modifier.
        Method take = SocialAuthFragment.class.getDeclaredMethod("takePendingListener");
        take.setAccessible(true);
        ((OnSocialLoginSuccessListener) take.invoke(social)).onSocialLoginSuccess(provider, signedIn, null);
    }

    /**
     * Response is built through its non-public HttpURLConnection constructor. The anonymous
     * connection has a null URL and implements the abstract connect, disconnect and usingProxy as
     * no-ops. Its getResponseCode always returns 200, so a status post counts as accepted and no
     * socket is opened.
     */
    private static Response posted() throws Exception {
        Constructor<Response> c = Response.class.getDeclaredConstructor(HttpURLConnection.class);
        c.setAccessible(true);
        return c.newInstance(new HttpURLConnection(null) {
            @Override
            public int getResponseCode() {
                return 200;
            }

            @Override
            public void disconnect() {
            }

            @Override
            public boolean usingProxy() {
                return false;
            }

            @Override
            public void connect() {
            }
        });
    }

    @Test
    public void twitterLogsInAndKeepsTheTokens() throws Exception {
        // The nanoTime suffix makes the token unique to this run. The "tw_" check below can then
        // only pass with the token from this sign-in.
        String token = "tw" + System.nanoTime();
        Profile profile = new Profile();
        profile.setValidatedId("42");
        profile.setDisplayName("tweety");
        signIn(R.id.loginTwitterBtn, Provider.TWITTER, new AccessGrant(token, "tw-secret"), profile);

        UserPreferences prefs = App.getUserPreferences();
        // The device user is "tw_" followed by the access token. For example, token "tw123" gives
        // "tw_tw123".
        assertEquals("tw_" + token, prefs.getCurrentDeviceUser());
        assertEquals(token, prefs.getTwitterOauthToken());
        assertEquals("tw-secret", prefs.getTwitterOauthTokenSecret());
        assertTrue(!prefs.getTwitterName().isEmpty());
    }

    @Test
    public void googlePlusLogsInWithItsIdToken() throws Exception {
        String id = "g" + System.nanoTime();
        // The Google+ id goes into the grant's "id_token" attribute, and the asserted device user
        // is "gp_" plus that id. For example, "g987" gives "gp_g987".
        AccessGrant grant = new AccessGrant("g-access", null);
        grant.setAttribute("id_token", id);
        Profile profile = new Profile();
        profile.setValidatedId(id);
        profile.setEmail(id + "@gmail.example");
        signIn(R.id.loginGplusBtn, Provider.GOOGLEPLUS, grant, profile);

        assertEquals("gp_" + id, App.getUserPreferences().getCurrentDeviceUser());
        assertTrue(!App.getUserPreferences().getGPlusName().isEmpty());
    }
}
