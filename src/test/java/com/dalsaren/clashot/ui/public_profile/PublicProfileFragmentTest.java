/*
 * Robolectric tests of PublicProfileFragment, mostly for bob. openBob logs a new user in and posts
 * OnUserPublicProfileClickEvent on the app bus, the same path a tap on a user in a list takes. The
 * tests cover the header counts and the follow button checked against server stats, a profile
 * reached from trends with nobody logged in, the reports grid and the abuse menu, opening a
 * follower's profile, and a followers load interrupted by a pause. stats() asks the server
 * directly through the Volley manager. The activity controller is kept so that a test can pause
 * and resume the activity.
 */
package com.dalsaren.clashot.ui.public_profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.LogIn;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.TestApp;
import com.dalsaren.clashot.events.OnUserPublicProfileClickEvent;
import com.dalsaren.clashot.net.VolleyRequestManager.WebService;
import com.dalsaren.clashot.net.models.UserInfo;
import com.dalsaren.clashot.net.models.request.GetShortUserStatsRequest;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;
import com.dalsaren.clashot.ui.activities.ClashotActivity;
import com.dalsaren.clashot.ui.activities.ReportAbuseActivity;
import com.dalsaren.clashot.ui.feeds.FeedFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PublicProfileFragmentTest {
    /**
     * The user id the tests open as bob.
     */
    private static final long BOB = 2;

    /**
     * Kept beyond openBob so the pause test can drive pause and resume.
     */
    private ActivityController<ClashotActivity> controller;
    private ClashotActivity activity;

    /** A new user opens bob's profile, as a tap on bob in a list does. */
    private Fragment openBob() {
        controller = Robolectric.buildActivity(ClashotActivity.class).setup();
        activity = controller.get();
        LogIn.newUser();
        App.BUS.post(new OnUserPublicProfileClickEvent(BOB));
        // Idling the main looper delivers the bus event, and the public profile becomes the screen
        // fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return screen();
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.screenFragment);
    }

    /**
     * Each profile tab shows its count in the main_text of its custom view: tab 0 holds reports
     * and tab 2 holds followers.
     */
    private static String tabCount(Fragment screen, int tab) {
        View view = ((TabLayout) screen.getView().findViewById(R.id.tabs)).getTabAt(tab).getCustomView();
        return ((TextView) view.findViewById(R.id.main_text)).getText().toString();
    }

    /**
     * Posts a stats request and waits on the callback. The AtomicReference carries the answer out
     * of the callback. Each call is a new request, so calling this inside an await asks the server
     * again on every poll.
     */
    private static UserInfo stats(long userId) {
        AtomicReference<UserInfo> info = new AtomicReference<>();
        App.getVolleyRequestManager().<ResponseWrapper<UserInfo>>makeRequest(WebService.GET_SHORT_USER_STATS)
                .response(UserInfo.TYPE, r -> info.set(r.data))
                .post(new GetShortUserStatsRequest(userId), GetShortUserStatsRequest.TYPE);
        TestApp.await(() -> info.get() != null);
        return info.get();
    }

    /** BlockingOnClickListener drops a click within 500 ms of the last one. */
    private static void unblockClicks() {
        // Moving the looper clock one second forward passes the 500 ms window, so the next click
        // goes through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void theHeaderShowsTheUserAndTheFollowButtonFollows() {
        Fragment screen = openBob();
        assertTrue(screen instanceof PublicProfileFragment);
        TextView name = screen.getView().findViewById(R.id.tv_userName);
        // seed.json: bob has 18 reports.
        TestApp.await(() -> "bob".equals(name.getText().toString()) && "18".equals(tabCount(screen, 0)));
        // The expected follower count comes from the server, not from a fixed number.
        int followers = stats(BOB).followersNumber;
        assertEquals(String.valueOf(followers), tabCount(screen, 2));

        TextView follow = screen.getView().findViewById(R.id.tv_follow);
        assertEquals(activity.getString(R.string.report_details_follow), follow.getText().toString());
        follow.performClick();
        // The button text changes at once on the click, before the server has answered.
        assertEquals(activity.getString(R.string.report_details_following), follow.getText().toString());
        TestApp.await(() -> stats(BOB).isFollowedInt == 1);
        // Following adds exactly one to bob's follower count on the server.
        assertEquals(followers + 1, stats(BOB).followersNumber);
    }

    @Test
    public void aVisitorWhoIsNotLoggedInOpensAnAuthorsProfile() {
        // No user is logged in here.
        activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        // The author of the first trend, bob's (seed.json: 18 reports, following alice, followed by alice and carol).
        FeedFragmentTest.openTrends(activity).getListView().getChildAt(1).findViewById(R.id.feeds_cell_userid).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment screen = screen();
        ((ViewPager) screen.getView().findViewById(R.id.vp_profile)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Both follows fragments, following and followers, must have laid-out lists with at least
        // one row, which is why the count is exactly 2.
        TestApp.await(() -> "18".equals(tabCount(screen, 0)) && screen.getChildFragmentManager().getFragments().stream()
                .filter(tab -> tab instanceof PublicProfileFollowsFragment && tab.getView() != null && ((RecyclerView) tab.getView()
                        .findViewById(R.id.follow_list)).getAdapter().getItemCount() > 0).count() == 2);
        assertTrue(screen() instanceof PublicProfileFragment);
    }

    @Test
    public void theReportsGridOpensTheViewerAndTheMenuReportsAbuse() {
        Fragment screen = openBob();
        RecyclerView grid = screen.getView().findViewById(R.id.reports_list);
        TestApp.await(() -> grid.getAdapter().getItemCount() > 0);
        // Measuring and laying out the grid at 480 by 800 makes it create view holders. Without
        // that, findViewHolderForAdapterPosition finds nothing.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        unblockClicks();
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Matched by simple class name only.
        assertEquals("ReportsViewerFragment", screen().getClass().getSimpleName());

        // Going back returns to the public profile, whose toolbar holds the abuse action.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = screen().getView().findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_report_abuse, 0);
        Intent abuse = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportAbuseActivity.class.getName(), abuse.getComponent().getClassName());
        // The abuse screen is started for a user, with bob's id as the extra.
        assertEquals("user", abuse.getStringExtra("extra_abuse_type"));
        assertEquals(BOB, abuse.getLongExtra("extra_user_id", 0));
    }

    @Test
    public void theFollowersTabListsThemAndOpensTheirProfiles() {
        Fragment screen = openBob();
        ((ViewPager) screen.getView().findViewById(R.id.vp_profile)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment followers = null;
        for (Fragment tab : screen.getChildFragmentManager().getFragments()) {
            // When several follows fragments exist, the loop keeps the last one added.
            followers = tab instanceof PublicProfileFollowsFragment ? tab : followers; // the last one added
        }
        RecyclerView list = followers.getView().findViewById(R.id.follow_list);
        // seed.json: alice and carol follow bob.
        TestApp.await(() -> list.getAdapter().getItemCount() >= 2);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // Alice is expected as the first follower row.
        assertEquals("alice", ((TextView) first.findViewById(R.id.tv_username)).getText().toString());
        unblockClicks();
        // The click on alice's row must replace the screen with alice's public profile.
        first.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView name = screen().getView().findViewById(R.id.tv_userName);
        TestApp.await(() -> "alice".equals(name.getText().toString()));
    }

    @Test
    public void aFollowersLoadCutOffByAPauseIsSentAgainOnResume() {
        Fragment screen = openBob();
        // The laid-out pager makes the followers tab at once, and its load goes out.
        ((ViewPager) screen.getView().findViewById(R.id.vp_profile)).setCurrentItem(2);
        Fragment followers = null;
        for (Fragment tab : screen.getChildFragmentManager().getFragments()) {
            followers = tab instanceof PublicProfileFollowsFragment ? tab : followers; // the last one added
        }
        RecyclerView list = followers.getView().findViewById(R.id.follow_list);
        SwipeRefreshLayout spinner = followers.getView().findViewById(R.id.refreshLayout);
        // The spinner shows that the followers load is in flight.
        assertTrue(spinner.isRefreshing());
        // The answer is delivered on the main looper, not idled yet: the pause comes before it.
        controller.pause();
        // During the pause, the answer has not filled the list.
        assertEquals(0, list.getAdapter().getItemCount());
        // Resuming must send the load again, and then both the filled list and the stopped spinner
        // are expected.
        controller.resume();
        // seed.json: alice and carol follow bob.
        TestApp.await(() -> list.getAdapter().getItemCount() >= 2 && !spinner.isRefreshing());
    }
}
