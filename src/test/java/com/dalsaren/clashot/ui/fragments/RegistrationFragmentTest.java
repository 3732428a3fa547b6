/*
 * Follows a new user from the Welcome screen's sign-up button through RegistrationFragment. The
 * clickable link in the agreement line opens AgreementFragment, whose WebView gets its page
 * through loadDataWithBaseURL. A login that is already taken is refused with an error on the login
 * field. After the three-second button lock, a fresh login registers and the profile is shown,
 * with login and e-mail stored in the user preferences.
 */
package com.dalsaren.clashot.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.TestApp;
import com.dalsaren.clashot.ui.activities.ClashotActivity;
import com.dalsaren.clashot.ui.profile.ProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RegistrationFragmentTest {

    /**
     * Puts the text into the EditText with that id inside the given view.
     */
    private static void type(View view, int id, String text) {
        ((EditText) view.findViewById(id)).setText(text);
    }

    @Test
    public void showsTheAgreementChecksTheFieldsRegistersAndLogsIn() {
        ClashotActivity activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        activity.findViewById(R.id.btn_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.getCurrentFragment().getView().findViewById(R.id.signUp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getCurrentFragment() instanceof RegistrationFragment);
        View view = activity.getCurrentFragment().getView();

        // The link at the end of the agreement line opens the membership agreement.
        TextView agree = view.findViewById(R.id.agreeLabel);
        ((Spanned) agree.getText()).getSpans(0, agree.length(), ClickableSpan.class)[0].onClick(agree);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment agreement = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(AgreementFragment.class.getName());
        WebView web = agreement.getView().findViewById(R.id.webView);
        // The page comes through loadDataWithBaseURL, so the shadow's record of that call is
        // awaited rather than a loaded url.
        TestApp.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
        assertTrue(page.data.contains("Clashot Membership Agreement"));
        agreement.dismiss();

        // A taken login is refused by the server's field check.
        String login = "reg" + System.nanoTime();
        // An existing login with an unused e-mail, so only the login field is refused.
        type(view, R.id.user_login, "alice");
        type(view, R.id.password, "secret-7");
        type(view, R.id.passwordConfirmation, "secret-7");
        type(view, R.id.email, login + "@example.com");
        view.findViewById(R.id.createButton).performClick();
        EditText loginField = view.findViewById(R.id.user_login);
        TestApp.await(() -> loginField.getError() != null);
        assertEquals("This login is already taken.", loginField.getError().toString());

        // Moves the clock past the button lock before the second tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Only the login changes; the other fields keep their values from the refused attempt.
        type(view, R.id.user_login, login);
        view.findViewById(R.id.createButton).performClick();
        TestApp.await(() -> activity.getCurrentFragment() instanceof ProfileFragment);
        assertEquals(login, App.getUserPreferences().getCurrentDeviceUser());
        assertEquals(login + "@example.com", App.getUserPreferences().getEmail());
    }
}
