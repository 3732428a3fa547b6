/*
 * Opens bob's profile and waits until its report count is no longer "0". It then taps the reports
 * entry to open UserReportsFragment and checks that the grid lists as many reports as the count
 * shows, all written by bob. Finally it taps the second item and expects ReportsViewerFragment
 * with that report's title in its toolbar. FeedFragmentTest.tap is given a condition on the screen
 * container, so each step goes on only once the screen has changed.
 */
package com.dalsaren.clashot.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.TestApp;
import com.dalsaren.clashot.net.models.FeedReport;
import com.dalsaren.clashot.ui.activities.ClashotActivity;
import com.dalsaren.clashot.ui.feeds.FeedFragmentTest;
import com.dalsaren.clashot.ui.profile.Profile;
import com.dalsaren.clashot.ui.reports.ReportsViewerFragment;
import com.dalsaren.clashot.ui.reports.UserReportsAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserReportsFragmentTest {

    @Test
    public void theProfilesReportsShowInAGridThatOpensTheViewer() {
        ClashotActivity activity = Profile.open("bob", "bob-secret");
        TextView count = activity.findViewById(R.id.tv_reports_count);
        TestApp.await(() -> !"0".equals(count.getText().toString()));
        FeedFragmentTest.tap(activity.findViewById(R.id.ll_reports), () -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.screenFragment) instanceof UserReportsFragment);
        UserReportsFragment reports = (UserReportsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.screenFragment);
        RecyclerView grid = reports.getView().findViewById(R.id.gv_reports);
        TestApp.await(() -> grid.getAdapter().getItemCount() > 0);
        // The count label and the grid size must agree, and every report must have bob as its
        // author.
        assertEquals(count.getText().toString(), String.valueOf(grid.getAdapter().getItemCount()));
        for (FeedReport report : ((UserReportsAdapter) grid.getAdapter()).getItems()) {
            assertEquals("bob", report.authorName);
        }

        // The second report is taken from the adapter before the tap, so the viewer's title can be
        // compared with it. The idle lets the grid lay out its children, so that getChildAt(1)
        // exists.
        FeedReport second = ((UserReportsAdapter) grid.getAdapter()).getItems().get(1);
        shadowOf(Looper.getMainLooper()).idle();
        FeedFragmentTest.tap(grid.getChildAt(1), () -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.screenFragment) instanceof ReportsViewerFragment);
        ReportsViewerFragment viewer = (ReportsViewerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.screenFragment);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(second.title, ((Toolbar) viewer.getView().findViewById(R.id.toolbar)).getTitle().toString());
    }
}
