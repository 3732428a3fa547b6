/*
 * Runs password recovery from the login screen against the test server. reset taps the
 * forgot-password link and sends an e-mail. It then waits for the code field to appear in the same
 * view, fills in the code with a new password and submits. Given a null code, it takes the last
 * restore code the server issued for that e-mail. The tests then check either a login with the new
 * password or the server's error text.
 */
package com.dalsaren.clashot.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.LogIn;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.TestApp;
import com.dalsaren.clashot.ui.activities.ClashotActivity;
import com.dalsaren.clashot.ui.profile.ProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PasswordRecoveryFragmentTest {

    /** Asks a code for the e-mail from the login screen and sends it back with a new password. */
    private static View reset(ClashotActivity activity, String email, String code) {
        // The current fragment must be LoginFragment, as LoginFragmentTest.openLogin leaves it.
        activity.getCurrentFragment().getView().findViewById(R.id.forgotPasswordLink).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getCurrentFragment() instanceof PasswordRecoveryFragment);
        View view = activity.getCurrentFragment().getView();

        ((EditText) view.findViewById(R.id.email)).setText(email);
        view.findViewById(R.id.restorePasswordButton).performClick();
        // The same view gains the code field after the request; waiting on it keeps the lookups
        // below from returning null.
        TestApp.await(() -> view.findViewById(R.id.code) != null);

        ((EditText) view.findViewById(R.id.code)).setText(code != null ? code : TestApp.server().lastRestoreCode(email));
        ((EditText) view.findViewById(R.id.password)).setText("renewed-9");
        ((EditText) view.findViewById(R.id.passwordConfirmation)).setText("renewed-9");
        view.findViewById(R.id.resetPasswordButton).performClick();
        return view;
    }

    @Test
    public void restoresThePasswordWithTheCodeTheServerIssued() {
        String login = LogIn.register();
        ClashotActivity activity = LoginFragmentTest.openLogin();
        // The e-mail is formed as the login at example.com.
        reset(activity, login + "@example.com", null);
        // Done, the screen goes back to the login, where the new password works.
        TestApp.await(() -> activity.getCurrentFragment() instanceof LoginFragment);
        // Moves the clock past the three seconds after which the screen's buttons accept taps
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        LoginFragmentTest.logIn(activity, login, "renewed-9");
        TestApp.await(() -> activity.getCurrentFragment() instanceof ProfileFragment);
        // A successful login leaves this login as the device's current user.
        assertEquals(login, App.getUserPreferences().getCurrentDeviceUser());
    }

    @Test
    public void aWrongCodeShowsTheServersMessage() {
        View view = reset(LoginFragmentTest.openLogin(), "erin@example.com", "wrong-code");
        TextView error = view.findViewById(R.id.error_popup_text);
        // The server's refusal shows in the error popup of the recovery view, which stays open.
        TestApp.await(() -> error.isShown());
        assertEquals("The restore code is invalid.", error.getText().toString());
    }
}
