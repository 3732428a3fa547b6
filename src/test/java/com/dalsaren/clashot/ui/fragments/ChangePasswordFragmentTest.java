/*
 * Drives the change-password form of a freshly registered user in Robolectric and checks, through
 * LogIn.ask, which password the server accepts afterwards. The @Before method reaches the form
 * from the profile's edit screen. The save helper fills the three fields and triggers the
 * toolbar's save item. Each test then checks which screen is shown and which password still logs
 * in.
 */
package com.dalsaren.clashot.ui.fragments;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.dalsaren.clashot.LogIn;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.TestApp;
import com.dalsaren.clashot.ui.activities.ClashotActivity;
import com.dalsaren.clashot.ui.profile.Profile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordFragmentTest {

    /**
     * The login registered for the current test; both tests ask the server with it after saving.
     */
    private String login;
    private ClashotActivity activity;

    /** A new user's profile, edit profile, then the password screen. */
    @Before
    public void openPasswordScreen() {
        // Registered anew before every test, so a password changed by one test is never the
        // starting point of another.
        login = LogIn.register();
        activity = Profile.open(login, LogIn.PASSWORD);
        Profile.tap(activity.findViewById(R.id.tv_edit_profile));
        Profile.tap(activity.findViewById(R.id.tv_change_password));
    }

    /**
     * Fills current, new and repeated password and triggers the save item through the toolbar
     * menu, the same call a tap makes. Profile.idle runs before the caller checks anything.
     */
    private void save(String current, String password, String again) {
        View form = Profile.screen(activity).getView();
        ((TextView) form.findViewById(R.id.current_password)).setText(current);
        ((TextView) form.findViewById(R.id.new_password)).setText(password);
        ((TextView) form.findViewById(R.id.new_password_confirm)).setText(again);
        ((Toolbar) form.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_save, 0);
        Profile.idle();
    }

    @Test
    public void aNewPasswordIsTheOneToLogInWith() {
        save(LogIn.PASSWORD, "second-secret", "second-secret");
        // The form returning to EditProfileFragment marks that the save went through, so the login
        // checks below only run after it.
        TestApp.await(() -> Profile.screen(activity) instanceof EditProfileFragment);
        assertNotNull(LogIn.ask(login, "second-secret"));
        // A non-null answer means the server accepted the pair, so the old password must now give
        // null.
        assertNull(LogIn.ask(login, LogIn.PASSWORD));
    }

    @Test
    public void theFieldsAreCheckedAndAWrongCurrentPasswordIsRefused() {
        save(LogIn.PASSWORD, "second-secret", "second-secrex");   // typed differently
        save(LogIn.PASSWORD, "short", "short");                   // under six characters
        save("", "", "");
        save("not-my-password", "second-secret", "second-secret"); // the server's check
        // None of the four saves may leave the form: it stays on ChangePasswordFragment and the
        // original password still logs in.
        Profile.idle();
        assertTrue(Profile.screen(activity) instanceof ChangePasswordFragment);
        assertNotNull(LogIn.ask(login, LogIn.PASSWORD));
    }
}
