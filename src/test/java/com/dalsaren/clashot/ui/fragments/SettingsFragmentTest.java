/*
 * Robolectric tests for the settings tab of ClashotActivity and the screens it opens, checked
 * against the test server through MessagesApi. The tap helper moves the main looper clock on 600
 * ms before each click, so no tap falls within the half second of the previous one, and idles
 * afterwards so the new screen is in place. The tests show that switches are sent to the server
 * when the tab is left and read from the server when it is entered, that feedback is sent only
 * when it has text and stays in the dialog when the send fails, and that the license agreement is
 * shown in a WebView.
 */
package com.dalsaren.clashot.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Switch;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.LogIn;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.TestApp;
import com.dalsaren.clashot.server.MessagesApi;
import com.dalsaren.clashot.ui.activities.ClashotActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /** A tap, more than the half second after the last one that BlockingOnClickListener asks. */
    private static void tap(ClashotActivity activity, int id) {
        // 600 ms is just over the 500 ms window, so consecutive taps in a test are never dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSwitchesAreSavedOnLeavingAndLoadedOnComingBack() {
        // Here the user is logged in before the activity is built, so the activity starts with the
        // session in place.
        String login = LogIn.newUser();
        ClashotActivity activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        // The device holds no news, so the switch is on once the server's settings are loaded.
        App.getUserPreferences().setGetNewsOption(false);
        tap(activity, R.id.btn_settings);
        Switch news = activity.findViewById(R.id.options_switch_receive_newsletter);
        // Waits until the server's settings have turned the switch on.
        TestApp.await(news::isChecked);
        news.performClick();
        // Leaving the tab for the feed is what sends the settings. The server's settings text is
        // polled until get_news is 0.
        tap(activity, R.id.btn_feed);
        TestApp.await(() -> MessagesApi.settings(TestApp.server(), login).contains("\"get_news\":0"));

        // Whatever the device kept, the tab shows what the server holds.
        App.getUserPreferences().setGetNewsOption(true);
        tap(activity, R.id.btn_settings);
        Switch shown = activity.findViewById(R.id.options_switch_receive_newsletter);
        // The device preference was set to true, but the switch ends up off, which is the value
        // the server holds.
        TestApp.await(() -> !shown.isChecked());
    }

    @Test
    public void pushOptionsAreSavedOnLeaving() {
        String login = LogIn.newUser();
        ClashotActivity activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        tap(activity, R.id.btn_settings);
        tap(activity, R.id.options_txt_push_notifications);
        // The push notifications entry opens PushOptionsFragment as the current screen.
        assertTrue(activity.getCurrentFragment() instanceof PushOptionsFragment);
        Switch likes = activity.findViewById(R.id.push_like);
        // The like notification starts on for a new user. The click turns it off, and going back
        // sends the change, so the server then reports message_push_like_report as 0.
        assertTrue(likes.isChecked());
        likes.performClick();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        TestApp.await(() -> MessagesApi.settings(TestApp.server(), login).contains("\"message_push_like_report\":0"));
    }

    @Test
    public void feedbackIsSentAndAnEmptyTextIsNot() {
        ClashotActivity activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        tap(activity, R.id.btn_settings);
        tap(activity, R.id.options_btn_give_feedback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.saveButton).performClick();
        // A save with an empty text leaves the dialog open.
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.toDoMessage)).setText("The map is slow");
        dialog.findViewById(R.id.saveButton).performClick();
        // Closed once the server has it.
        TestApp.await(() -> !dialog.isShowing());
        // String.valueOf turns a missing feedback into "null", so the first assertion fails
        // instead of throwing. The stored text must also start with "feedback: ".
        assertTrue(String.valueOf(MessagesApi.lastFeedback(TestApp.server())).contains("The map is slow"));
        assertTrue(MessagesApi.lastFeedback(TestApp.server()).startsWith("feedback: "));
    }

    @Test
    public void feedbackThatDoesNotReachTheServerStaysInTheDialog() {
        ClashotActivity activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        tap(activity, R.id.btn_settings);
        tap(activity, R.id.options_btn_give_feedback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.toDoMessage)).setText("The map is slow");
        // No server answers at this address.
        System.setProperty("clashot.host", TestApp.server().url() + "/down");
        try {
            dialog.findViewById(R.id.saveButton).performClick();
            // The save button is enabled again once the failed request has answered.
            TestApp.await(() -> dialog.findViewById(R.id.saveButton).isEnabled());
        } finally {
            // Done in finally so that the host is restored even if the wait times out.
            System.setProperty("clashot.host", TestApp.server().url());
        }
        assertTrue(dialog.isShowing());
        // The dialog stays open with the typed text unchanged.
        assertEquals("The map is slow", ((EditText) dialog.findViewById(R.id.toDoMessage)).getText().toString());
    }

    @Test
    public void theLicenseAgreementIsShown() {
        ClashotActivity activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        tap(activity, R.id.btn_settings);
        tap(activity, R.id.options_txt_license_agreement);
        // The agreement is a dialog fragment found by its class name tag. Its WebView is filled
        // through loadDataWithBaseURL, which the shadow records.
        AgreementFragment agreement = (AgreementFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(AgreementFragment.class.getName());
        WebView page = agreement.getDialog().findViewById(R.id.webView);
        TestApp.await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("License Agreement"));
    }
}
