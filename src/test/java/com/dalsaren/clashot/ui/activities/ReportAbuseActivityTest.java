/*
 * Reporting abuse against a feed row is tested. The row's overflow menu starts the report screen
 * with the row's id, and the screen's send action refuses an empty complaint and closes once text
 * is given.
 */
package com.dalsaren.clashot.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.dalsaren.clashot.LogIn;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.net.models.FeedReport;
import com.dalsaren.clashot.ui.feeds.FeedFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;


@RunWith(RobolectricTestRunner.class)
public class ReportAbuseActivityTest {

    @Test
    public void aRowsReportIsComplainedAboutAndAnEmptyTextIsNotSent() {
        LogIn.newUser();
        ClashotActivity activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        // The trends feed opened by the feed test's helper, with a user logged in first.
        android.widget.ListView list = FeedFragmentTest.openTrends(activity).getListView();
        FeedReport report = (FeedReport) list.getAdapter().getItem(1);
        // The overflow is tapped until a popup menu exists.
        FeedFragmentTest.tap(list.getChildAt(1).findViewById(R.id.feeds_cell_overflow), () -> ShadowPopupMenu.getLatestPopupMenu() != null);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the abuse item, and then the popup is
        // closed.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menu_abuse));
        popup.dismiss();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // A missing extra would read as 0 here, so the report id of row 1 has to be carried.
        assertEquals(report.reportId, intent.getLongExtra(ReportAbuseActivity.EXTRA_REPORT_ID, 0));

        ReportAbuseActivity abuse = Robolectric.buildActivity(ReportAbuseActivity.class, intent).setup().get();
        Toolbar toolbar = abuse.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_send, 0);
        // With no text, sending leaves the screen open.
        assertFalse(abuse.isFinishing());
        ((EditText) abuse.findViewById(R.id.complaintMessage)).setText("Not the author's photo");
        toolbar.getMenu().performIdentifierAction(R.id.action_send, 0);
        assertTrue(abuse.isFinishing());
    }
}
