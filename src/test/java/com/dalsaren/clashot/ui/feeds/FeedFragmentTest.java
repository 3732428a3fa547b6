package com.dalsaren.clashot.ui.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.TestApp;
import com.dalsaren.clashot.TestUsers;
import com.dalsaren.clashot.net.models.FeedReport;
import com.dalsaren.clashot.ui.activities.ClashotActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedFragmentTest {

    @Test
    public void theTrendsPageShowsTheSeededReports() {
        TestUsers.signIn("feed");
        ClashotActivity activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        FeedFragment feed = (FeedFragment) activity.getSupportFragmentManager().findFragmentById(R.id.screenFragment);
        TestApp.await(() -> feed.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.feed_view_pager + ":1") != null);
        FeedFragment.TrendsFeedFragment trends = (FeedFragment.TrendsFeedFragment)
                feed.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.feed_view_pager + ":1");
        ListView list = trends.getListView();
        TestApp.await(() -> list.getAdapter().getCount() > 1);
        shadowOf(Looper.getMainLooper()).idle();
        FeedReport first = (FeedReport) list.getAdapter().getItem(1);
        assertEquals("Rainy crossing #nature", first.title);
        View row = list.getChildAt(1);
        assertEquals("bob", ((TextView) row.findViewById(R.id.feeds_cell_userid)).getText().toString());
        // Scrolling to the end asks for the next page.
        int firstPage = list.getAdapter().getCount();
        list.setSelection(firstPage - 1);
        TestApp.await(() -> list.getAdapter().getCount() > firstPage);
    }
}
