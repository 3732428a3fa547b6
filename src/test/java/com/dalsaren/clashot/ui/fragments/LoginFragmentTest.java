/*
 * Exercises the login screen against the test server. openLogin and logIn are shared helpers, also
 * used by the password recovery test. They reach LoginFragment from a logged-out start and submit
 * a login and a password. Logged records each OnUserLoggedEvent posted on App.BUS, so a test can
 * check how many were sent and with which flag. One test follows a successful login into the
 * preferences and the profile, the other the errors for an unknown login and a wrong password.
 */
package com.dalsaren.clashot.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.TestApp;
import com.dalsaren.clashot.auth.UserPreferences;
import com.dalsaren.clashot.events.refactored.OnUserLoggedEvent;
import com.dalsaren.clashot.ui.activities.ClashotActivity;
import com.dalsaren.clashot.ui.profile.ProfileFragment;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    /**
     * Collects the isUserLogged flag of each event received, in arrival order.
     */
    public static class Logged {
        public final List<Boolean> events = new ArrayList<>();

        @Subscribe
        public void on(OnUserLoggedEvent e) {
            events.add(e.isUserLogged);
        }
    }

    /** Starts the app logged out and goes profile tab, Welcome, "log in". */
    public static ClashotActivity openLogin() {
        // setup() brings the activity to the resumed state; with no user logged in, the profile
        // tab is expected to lead to WelcomeFragment.
        ClashotActivity activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        activity.findViewById(R.id.btn_profile).performClick();
        // Runs the posted fragment transaction before the current fragment is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getCurrentFragment() instanceof WelcomeFragment);
        activity.getCurrentFragment().getView().findViewById(R.id.logIn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getCurrentFragment() instanceof LoginFragment);
        return activity;
    }

    /**
     * Only fills the fields and taps; the caller waits for the outcome. Before a second call the
     * caller moves the clock on, as the tests below do.
     */
    public static void logIn(ClashotActivity activity, String login, String password) {
        View view = activity.getCurrentFragment().getView();
        ((EditText) view.findViewById(R.id.login)).setText(login);
        ((EditText) view.findViewById(R.id.password)).setText(password);
        view.findViewById(R.id.logInButton).performClick();
    }

    @Test
    public void logsInFillsThePreferencesAndShowsTheProfile() {
        ClashotActivity activity = openLogin();
        Logged logged = new Logged();
        // Registered before the tap, so the event posted on success is caught.
        App.BUS.register(logged);

        logIn(activity, "bob", "bob-secret");
        TestApp.await(() -> activity.getCurrentFragment() instanceof ProfileFragment);

        // Exactly one event, carrying true.
        assertEquals(List.of(true), logged.events);
        UserPreferences prefs = App.getUserPreferences();
        assertTrue(prefs.isUserNotAnonymous());
        // Values the test expects the server to hold for this login.
        assertEquals("2", prefs.getUserId());
        assertEquals("bob@example.com", prefs.getEmail());
        assertEquals("Bob", prefs.getUserFirstName());
        assertFalse(prefs.getSid().isEmpty());
    }

    @Test
    public void checksTheFieldsAndShowsTheServersMessageForAWrongPassword() {
        ClashotActivity activity = openLogin();
        Fragment login = activity.getCurrentFragment();
        View view = login.getView();

        // An unknown login: the server's message lands as the error of the login field, not in the
        // popup.
        logIn(activity, "nobody-here", "whatever1");
        EditText loginField = view.findViewById(R.id.login);
        TestApp.await(() -> loginField.getError() != null);
        assertEquals("There is no user with this login.", loginField.getError().toString());

        // The buttons unlock three seconds after a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // A known login with a wrong password: this message shows in error_popup instead, and the
        // user stays anonymous.
        logIn(activity, "alice", "wrong-one");
        TextView error = view.findViewById(R.id.error_popup_text);
        TestApp.await(() -> view.findViewById(R.id.error_popup).getVisibility() == View.VISIBLE);
        assertEquals("Incorrect password.", error.getText().toString());
        assertTrue(activity.getCurrentFragment() instanceof LoginFragment);
        assertFalse(App.getUserPreferences().isUserNotAnonymous());
    }
}
