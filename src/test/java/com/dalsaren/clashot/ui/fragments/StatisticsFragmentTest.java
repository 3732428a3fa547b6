/*
 * Opens the profile of the server user clara through the Profile helpers and taps the statistics
 * label. It then waits for the statistics table to become visible and checks the formatted
 * balance, withdrawn sum, and sent and accepted photo counts against the values the test server
 * holds for that user.
 */
package com.dalsaren.clashot.ui.fragments;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.TestApp;
import com.dalsaren.clashot.ui.activities.ClashotActivity;
import com.dalsaren.clashot.ui.profile.Profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatisticsFragmentTest {

    @Test
    public void showsTheMoneyAndPhotosOfTheUser() {
        ClashotActivity activity = Profile.open("clara", "clara-secret");
        Profile.tap(activity.findViewById(R.id.statisticsLabel));
        View screen = Profile.screen(activity).getView();
        // The table becomes visible only after the statistics have loaded, so the values are read
        // after this wait.
        TestApp.await(() -> screen.findViewById(R.id.statisticsTable).getVisibility() == View.VISIBLE);
        assertEquals("$ 80.00", ((TextView) screen.findViewById(R.id.balanceValue)).getText().toString());
        assertEquals("$ 20.00", ((TextView) screen.findViewById(R.id.withdrawnValue)).getText().toString());
        assertEquals("1", ((TextView) screen.findViewById(R.id.photosSentNumber)).getText().toString());
        assertEquals("1", ((TextView) screen.findViewById(R.id.photosAcceptedNumber)).getText().toString());
    }
}
