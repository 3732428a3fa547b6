/*
 * The main activity's bottom bar is tested. With no login, it starts on the feed and each tab
 * button puts its own fragment in the screen container.
 */
package com.dalsaren.clashot.ui.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.ui.feeds.FeedFragment;
import com.dalsaren.clashot.ui.fragments.ReportsFragment;
import com.dalsaren.clashot.ui.fragments.SettingsFragment;
import com.dalsaren.clashot.ui.fragments.WelcomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClashotActivityTest {

    /**
     * Clicks a bottom bar button, runs the main looper so the fragment transaction is done, and
     * returns whatever now sits in R.id.screenFragment.
     */
    private Fragment tap(ClashotActivity activity, int button) {
        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.screenFragment);
    }

    @Test
    public void startsWithTheFeedAndTheBottomBarSwitchesTabs() {
        ClashotActivity activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        // The first fragment is committed on the looper, so it is run before the container is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.screenFragment) instanceof FeedFragment);

        assertTrue(tap(activity, R.id.btn_reports) instanceof ReportsFragment);
        assertTrue(tap(activity, R.id.btn_settings) instanceof SettingsFragment);
        // Logged out, the profile tab welcomes instead.
        assertTrue(tap(activity, R.id.btn_profile) instanceof WelcomeFragment);
        assertTrue(tap(activity, R.id.btn_feed) instanceof FeedFragment);
    }
}
