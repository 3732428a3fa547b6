/*
 * Tests the balance withdrawal form of a fixed account. openPayment opens the profile, taps the
 * balance button until PaymentFragment shows, and waits for the minimum label to end in 50.0. fill
 * types the account, the repeated account and the amount, picks the payment method and proceeds.
 * The form's own checks show a SimplePopupMessageFragment, which popup reads and removes. Server
 * results come as AlertDialogs, and alertAfter tells them apart from earlier dialogs.
 */
package com.dalsaren.clashot.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.TestApp;
import com.dalsaren.clashot.ui.activities.ClashotActivity;
import com.dalsaren.clashot.ui.dialogs.SimplePopupMessageFragment;
import com.dalsaren.clashot.ui.profile.Profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PaymentFragmentTest {

    /**
     * Set by openPayment, which each test calls first.
     */
    private ClashotActivity activity;
    private View form;

    /** Paula's profile, the balance button (once her status came), then the form with its minimum. */
    private void openPayment() {
        activity = Profile.open("paula", "paula-secret");
        // The tap is repeated on each check, because the balance button only leads on once the
        // account's status has come.
        TestApp.await(() -> {
            Profile.tap(activity.findViewById(R.id.balanceButton));
            return Profile.screen(activity) instanceof PaymentFragment;
        });
        form = Profile.screen(activity).getView();
        // The minimum label ends with 50.0 once the form has loaded.
        TestApp.await(() -> text(form.findViewById(R.id.payment_label_amount)).endsWith("50.0"));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private void fill(String account, String again, String amount) {
        ((TextView) form.findViewById(R.id.payment_input1)).setText(account);
        ((TextView) form.findViewById(R.id.payment_input2)).setText(again);
        ((TextView) form.findViewById(R.id.payment_amount)).setText(amount);
        Profile.tap(form.findViewById(R.id.payPal));
        Profile.tap(form.findViewById(R.id.proceedButton));
    }

    /** The message of an alert shown after the one given (the start shows one of its own). */
    private static String alertAfter(AlertDialog before) {
        // Compared by identity, so any newer dialog counts, even one with the same message.
        TestApp.await(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Removed with commitNow so that the next call finds only a new popup; null when the form
     * showed none.
     */
    private String popup() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SimplePopupMessageFragment) {
                activity.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
                return ((SimplePopupMessageFragment) f).mainText;
            }
        }
        return null;
    }

    @Test
    public void aWithdrawalLeavesTheBalance() {
        openPayment();
        // The dialog already shown after the start is noted, so only the withdrawal's answer
        // counts.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        fill("paula@pay.example", "paula@pay.example", "70");
        assertEquals(activity.getString(R.string.payment_withdrawsuccesstitle), alertAfter(before));

        activity.getSupportFragmentManager().popBackStackImmediate();
        // After withdrawing 70 the test expects the profile to show $ 50.00 left.
        TestApp.await(() -> text(activity.findViewById(R.id.balanceValue)).equals("$ 50.00"));
    }

    @Test
    public void theFormChecksTheAccountAndTheMinimumAndShowsTheServersRefusal() {
        openPayment();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // The repeated account differs from the first, so the form refuses it.
        fill("paula@pay.example", "paula@pay.exampel", "60");
        assertEquals(activity.getString(R.string.The_payment_information_is_incorrect), popup());
        // A matching but two-letter account is refused with the same message.
        fill("pp", "pp", "60");
        assertEquals(activity.getString(R.string.The_payment_information_is_incorrect), popup());
        // 49.99 is just under the minimum of 50.
        fill("paula@pay.example", "paula@pay.example", "49.99");
        assertEquals(activity.getString(R.string.The_amount_of_the_withdrawal_should_be_at_least_50), popup());
        // None of the three reached the server, because no new alert dialog appeared.
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

        // More than the balance passes the form; the server refuses and its reason is shown.
        fill("paula@pay.example", "paula@pay.example", "5000");
        assertEquals("The amount is more than your balance.", alertAfter(before));
    }
}
