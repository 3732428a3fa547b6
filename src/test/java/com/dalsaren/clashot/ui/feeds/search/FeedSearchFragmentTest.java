/*
 * Tests the feed's search screen, opened through the toolbar's search action, which replaces
 * screenFragment with FeedSearchFragment. Report suggestions start only at three letters, and
 * choosing one leads to a SearchReportsFragment showing the number of matches. The users tab shows
 * the results of the latest query only. screen() idles the main looper before reading the current
 * screen fragment, so each lookup sees completed transactions.
 */
package com.dalsaren.clashot.ui.feeds.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsaren.clashot.LogIn;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.TestApp;
import com.dalsaren.clashot.net.models.response.User;
import com.dalsaren.clashot.ui.activities.ClashotActivity;
import com.dalsaren.clashot.ui.feeds.search.reports.SearchReportsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FeedSearchFragmentTest {

    /**
     * Idling first runs pending fragment transactions, so the fragment returned is the one the
     * preceding action put in place.
     */
    private static Fragment screen(ClashotActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.screenFragment);
    }

    /** The search action of the feed's toolbar opens the search screen. */
    private static FeedSearchFragment openSearch(ClashotActivity activity) {
        ((Toolbar) screen(activity).getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        // performIdentifierAction on the feed toolbar's menu acts as a selection of the search
        // item. The cast fails the test if another screen was shown.
        return (FeedSearchFragment) screen(activity);
    }

    @Test
    public void aHashtagFromThreeLettersOnFindsItsReports() {
        LogIn.newUser();
        ClashotActivity activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        FeedSearchFragment search = openSearch(activity);
        SearchView searchView = (SearchView) ((Toolbar) search.getView().findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        ListView suggestions = search.getSearchSuggestionFragment().getView().findViewById(R.id.listView);

        // Two letters ask nothing.
        searchView.setQuery("na", false);
        // A full second of looper time gives any delayed suggestion request time to run, so an
        // empty adapter means none was made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, suggestions.getAdapter().getCount());

        searchView.setQuery("nat", false);
        TestApp.await(() -> suggestions.getAdapter().getCount() > 0);
        // performItemClick with a null view, position 0 and id 0 fires the list's item listener as
        // a tap on the first suggestion would.
        suggestions.performItemClick(null, 0, 0);
        SearchReportsFragment reports = (SearchReportsFragment) screen(activity);
        TextView count = reports.getView().findViewById(R.id.tv_reports_count);
        // Only the ending " 9", the number of seeded reports expected for the tag, is checked; the
        // label's leading text is not.
        TestApp.await(() -> count.getText().toString().endsWith(" 9"));
    }

    @Test
    public void aSecondUserSearchReplacesTheFirstsResults() {
        LogIn.newUser();
        ClashotActivity activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        FeedSearchFragment search = openSearch(activity);
        ((ViewPager) search.getView().findViewById(R.id.view_pager_search)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        SearchView searchView = (SearchView) ((Toolbar) search.getView().findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        View users = search.getSearchUsersFragment().getView();
        ListView list = users.findViewById(R.id.listView);

        searchView.setQuery("eri", false);
        // The first query must find exactly two users, so that the single row after the second
        // query shows its results replaced the first ones rather than being added to them.
        TestApp.await(() -> list.getAdapter().getCount() == 2);
        searchView.setQuery("Mills", false);
        // The end of refreshing marks the second answer as arrived. Exactly one row must then
        // remain, the user matching "Mills".
        TestApp.await(() -> !((SwipeRefreshLayout) users.findViewById(R.id.refreshLayout)).isRefreshing());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("clara", ((User) list.getAdapter().getItem(0)).userName);
    }
}
