/*
 * Exercises the feed screen of ClashotActivity under Robolectric against seeded server data. The
 * tests cover Trends paging, likes and favourites, the Friends page of a user who follows nobody,
 * the Fresh and Nearby sorts, sharing a photo (with and without the storage permission granted),
 * and a photo tap interrupted by pausing. Most tests start with a fresh user from LogIn.newUser
 * and reach the list through openTrends, which finds the Trends page by its pager tag and waits
 * for its first page. tap retries clicks that a static debounce can drop, and sortTrends drives
 * the tabs' popup menu. addMailApp provides a share target, and awaitChooser reads back the
 * chooser intent.
 */
package com.dalsaren.clashot.ui.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsaren.clashot.LogIn;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.TestApp;
import com.dalsaren.clashot.net.models.FeedReport;
import com.dalsaren.clashot.ui.activities.ClashotActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import android.support.v4.view.ViewPager;
import android.widget.PopupMenu;

import com.dalsaren.clashot.net.models.request.ReportsFeedRequest;
import com.dalsaren.clashot.ui.fragments.InviteFriendsMenuFragment;
import com.dalsaren.clashot.ui.reports.ReportsViewerFragment;
import com.viewpagerindicator.FeedTabsIndicator;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;


import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FeedFragmentTest {

    /** The Trends page of the feed, the first screen, once its first page came. */
    public static FeedFragment.TrendsFeedFragment openTrends(ClashotActivity activity) {
        // The feed is the fragment in screenFragment. Its pages are looked up by the
        // "android:switcher:<pager id>:<position>" tag that FragmentPagerAdapter gives them, and
        // position 1 is the Trends page.
        FeedFragment feed = (FeedFragment) activity.getSupportFragmentManager().findFragmentById(R.id.screenFragment);
        String tag = "android:switcher:" + R.id.feed_view_pager + ":1";
        TestApp.await(() -> feed.getChildFragmentManager().findFragmentByTag(tag) != null);
        FeedFragment.TrendsFeedFragment trends = (FeedFragment.TrendsFeedFragment) feed.getChildFragmentManager().findFragmentByTag(tag);
        // A count above 1 means at least one item past position 0; the tests read reports only
        // from position 1 on. The final idle runs pending layout and posted work, so getChildAt
        // returns laid-out rows.
        TestApp.await(() -> trends.getListView().getAdapter().getCount() > 1);
        shadowOf(Looper.getMainLooper()).idle();
        return trends;
    }

    /**
     * Taps a view whose listener is a BlockingOnClickListener until done: its last-click time is
     * static, so a tap soon after another one (of any earlier test too) is dropped. A tap is made
     * again only when the last one had no effect within two seconds: a second request still on
     * its way when the test ends would be answered in the next test, by this test's screens.
     */
    public static void tap(View view, BooleanSupplier done) {
        // The outer await repeats whole attempts. Each attempt first advances the main looper by
        // 600 ms, putting time between this click and the last one. It then clicks and polls done
        // after every further 100 ms of looper time, for up to 2000 ms, before trying again.
        TestApp.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            view.performClick();
            return TestApp.within(2000, () -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return done.getAsBoolean();
            });
        });
    }

    @Test
    public void theTrendsPageShowsTheSeededReportsPageByPage() {
        LogIn.newUser();
        ListView list = openTrends(Robolectric.buildActivity(ClashotActivity.class).setup().get()).getListView();
        // The first report's title and its row's author name are fixed by the seeded data.
        FeedReport first = (FeedReport) list.getAdapter().getItem(1);
        assertEquals("Rainy crossing #nature", first.title);
        View row = list.getChildAt(1);
        assertEquals("bob", ((TextView) row.findViewById(R.id.feeds_cell_userid)).getText().toString());
        // Scrolling to the end asks for the next page.
        int firstPage = list.getAdapter().getCount();
        // Selecting the last position scrolls the list to its end. The next page counts as arrived
        // once the count grows past the first page's count.
        list.setSelection(firstPage - 1);
        TestApp.await(() -> list.getAdapter().getCount() > firstPage);
    }

    @Test
    public void aRowLikesAndFavouritesItsReportOnTheServer() {
        LogIn.newUser();
        FeedFragment.TrendsFeedFragment trends = openTrends(Robolectric.buildActivity(ClashotActivity.class).setup().get());
        ListView list = trends.getListView();
        FeedReport report = (FeedReport) list.getAdapter().getItem(1);
        int likes = report.likesNumber;
        View row = list.getChildAt(1);
        // The like count must rise by one and the favourite icon must be selected right after the
        // clicks, before any server answer is awaited.
        row.findViewById(R.id.iv_like).performClick();
        row.findViewById(R.id.iv_favorites).performClick();
        assertEquals(String.valueOf(likes + 1), ((TextView) row.findViewById(R.id.feeds_cell_like_count)).getText().toString());
        assertTrue(row.findViewById(R.id.iv_favorites).isSelected());

        // Pull to refresh: the server now answers the report liked (the most liked comes first) and in the cart.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // Two seconds of looper time run the work queued by both clicks before the refresh is
        // asked for.
        trends.onRefresh();
        // isNotLiked 0 means liked, so the refresh has been answered once the first report reads
        // liked. The same reportId confirms it is the report that was liked, and isInCart 1
        // confirms the favourite reached the server.
        TestApp.await(() -> ((FeedReport) list.getAdapter().getItem(1)).isNotLiked == 0);
        FeedReport again = (FeedReport) list.getAdapter().getItem(1);
        assertEquals(report.reportId, again.reportId);
        assertEquals(1, again.isInCart);
    }

    /** Picks an item of the Trends menu of the feed's tabs. */
    private static void sortTrends(FeedTabsIndicator tabs, int item) {
        // Clicks the tabs' trends-menu button and takes the popup ShadowPopupMenu saw last. It
        // then calls that popup's item listener with the chosen item, as a tap on the item would,
        // and idles to run whatever the selection posted.
        tabs.findViewById(R.id.btn_trendsMenu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        menu.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFriendsPageOfAUserFollowingNobodyAsksForFollowsAndTheMenuShowsTheFreshTrends() {
        LogIn.newUser();
        ClashotActivity activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        FeedFragment.TrendsFeedFragment trends = openTrends(activity);
        FeedFragment feed = (FeedFragment) activity.getSupportFragmentManager().findFragmentById(R.id.screenFragment);
        FeedTabsIndicator tabs = feed.getView().findViewById(R.id.feeds_indicator);
        ViewPager pager = feed.getView().findViewById(R.id.feed_view_pager);
        // Tapping the Friends tab moves the pager to position 0.
        tabs.findViewById(R.id.layout_friends).performClick();
        assertEquals(0, pager.getCurrentItem());
        FeedFragment.FriendsFeedFragment friends = (FeedFragment.FriendsFeedFragment) feed.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.feed_view_pager + ":0");
        // The invite menu, added to the Friends page under its class name, is what a user
        // following nobody is shown. Its placeholder must then be visible.
        TestApp.await(() -> friends.getChildFragmentManager().findFragmentByTag(InviteFriendsMenuFragment.class.getName()) != null);
        assertEquals(View.VISIBLE, friends.getView().findViewById(R.id.feed_invite_place_holder).getVisibility());

        // "Fresh" from the Friends page goes to the Trends page, newest first.
        assertFalse(newestFirst(trends.getListView()));
        sortTrends(tabs, R.id.menu_fresh);
        // Fresh, chosen while on the Friends page, switches the pager back to Trends at position 1
        // and sets the tabs' filter to FilterType.last.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(ReportsFeedRequest.FilterType.last, tabs.getCurrentFilterType());
        TestApp.await(() -> newestFirst(trends.getListView()));
    }

    /**
     * Checks the reports from position 1 up to the last row before the footers, and fails as soon
     * as an older unixTimestamp comes before a newer one. For example, 30, 20, 20 passes and 20,
     * 30 fails. A count above 2 guarantees that positions 1 and 2 both exist before comparing.
     */
    private static boolean newestFirst(ListView list) {
        TestApp.await(() -> list.getAdapter().getCount() > 2);
        for (int i = 2; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            if (((FeedReport) list.getAdapter().getItem(i - 1)).unixTimestamp < ((FeedReport) list.getAdapter().getItem(i)).unixTimestamp) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void nearbySortsTheTrendsByTheDevicesLocation() {
        LogIn.newUser();
        ClashotActivity activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        // Fine location is granted and a fix at 40.78, -73.96 is simulated on the shadow
        // LocationManager, so a position exists before Nearby is chosen.
        shadowOf(activity).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.78);
        here.setLongitude(-73.96);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        ListView list = openTrends(activity).getListView();
        FeedFragment feed = (FeedFragment) activity.getSupportFragmentManager().findFragmentById(R.id.screenFragment);
        sortTrends(feed.getView().findViewById(R.id.feeds_indicator), R.id.menu_nearby);
        // Nearest first: the reports at Central Park (by the fix), then those at Tower Bridge; none without a place.
        TestApp.await(() -> {
            // Each report's location is appended followed by a comma. The pattern needs one or
            // more "Central Park" entries followed by zero or more "Tower Bridge" entries.
            // "Central Park,Central Park,Tower Bridge," passes, while any other place, or a
            // missing one appended as "null,", fails.
            StringBuilder places = new StringBuilder();
            for (int i = 1; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
                places.append(((FeedReport) list.getAdapter().getItem(i)).location).append(',');
            }
            return places.toString().matches("(Central Park,)+(Tower Bridge,)*");
        });
    }

    @Test
    public void nearbyWithoutAFixShowsTheTrendsAndOffersTheLocationSettings() {
        LogIn.newUser();
        ClashotActivity activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        shadowOf(activity).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ListView list = openTrends(activity).getListView();
        FeedFragment feed = (FeedFragment) activity.getSupportFragmentManager().findFragmentById(R.id.screenFragment);
        // The device holds no fix.
        sortTrends(feed.getView().findViewById(R.id.feeds_indicator), R.id.menu_nearby);
        // With the permission granted but no fix, Nearby must show a dialog tagged
        // EventDialogFragment in the feed's child manager, and the list must still fill.
        TestApp.await(() -> feed.getChildFragmentManager().findFragmentByTag("EventDialogFragment") != null);
        TestApp.await(() -> list.getAdapter().getCount() > 1);
    }

    @Test
    public void shareOffersTheReportsPhotoAndTitleToAnotherApp() {
        LogIn.newUser();
        ClashotActivity activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        // The storage permission is granted up front, so share goes straight to the chooser.
        // addMailApp gives the chooser a target that accepts images.
        shadowOf(activity).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ComponentName mail = addMailApp(activity);

        ListView list = openTrends(activity).getListView();
        // The overflow button goes through tap, because a plain click can be dropped by the
        // debounce. A popup appearing is the sign the tap took effect.
        tap(list.getChildAt(1).findViewById(R.id.feeds_cell_overflow), () -> ShadowPopupMenu.getLatestPopupMenu() != null);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_share));
        menu.dismiss();
        // The chooser carries the share intent in EXTRA_INTENT. That intent must name the mail
        // app's component and hold the text title + " by " + author + a trailing space. Its image
        // must be passed as a content URI.
        Intent share = awaitChooser(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(mail, share.getComponent());
        assertEquals("Rainy crossing #nature by bob ", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    /** An app on the device that takes shared images. */
    private static ComponentName addMailApp(ClashotActivity activity) {
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Send");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        try {
            filter.addDataType("image/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mail, filter);
        return mail;
    }

    private static Intent awaitChooser(ClashotActivity activity) {
        // The one-element array lets the lambda keep the intent it polled. Each poll takes the
        // next started activity off the shadow's queue, so any non-chooser intents started before
        // the chooser are consumed and skipped.
        Intent[] chooser = {null};
        TestApp.await(() -> (chooser[0] = shadowOf(activity).getNextStartedActivity()) != null
                && Intent.ACTION_CHOOSER.equals(chooser[0].getAction()));
        return chooser[0];
    }

    /** Before the storage permission is granted: share asks for it and, on the grant, opens the chooser (no hang). */
    @Test(timeout = 120000)
    public void shareAsksForTheStoragePermissionAndOnItsGrantOffersThePhoto() {
        // The storage permission is not granted here. The two-minute timeout makes a hang after
        // the grant fail the test instead of blocking it.
        LogIn.newUser();
        ClashotActivity activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        addMailApp(activity);
        ListView list = openTrends(activity).getListView();
        tap(list.getChildAt(1).findViewById(R.id.feeds_cell_overflow), () -> ShadowPopupMenu.getLatestPopupMenu() != null);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_share));
        menu.dismiss();
        // The user allows the storage when asked (the location was asked for at the start).
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ShadowActivity.IntentForResult[] ask = {null};
        // Polls started-for-result intents until one asks for exactly the storage permission,
        // passing over the earlier location request. The grant is then set on the shadow and
        // delivered as a result naming the permission with PERMISSION_GRANTED, and a chooser for
        // ACTION_SEND must follow.
        TestApp.await(() -> (ask[0] = shadowOf(activity).getNextStartedActivityForResult()) != null
                && Arrays.equals(storage, ask[0].intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
        shadowOf(activity).grantPermissions(storage);
        shadowOf(activity).receiveResult(ask[0].intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, storage)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED}));
        assertEquals(Intent.ACTION_SEND, awaitChooser(activity).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
    }

    @Test
    public void aPhotoTappedOnceMoreAfterItsViewerWasMissedOpensTheViewerAndLikesNothing() {
        LogIn.newUser();
        ActivityController<ClashotActivity> controller = Robolectric.buildActivity(ClashotActivity.class).setup();
        ClashotActivity activity = controller.get();
        ListView list = openTrends(activity).getListView();
        FeedReport report = (FeedReport) list.getAdapter().getItem(1);
        int likes = report.likesNumber;
        View row = list.getChildAt(1);
        // A tap, and the app is left before the viewer opens: no screen takes the viewer's event.
        row.findViewById(R.id.iv_photo).performClick();
        // Pausing right after the first tap, and idling 300 ms while paused, lets the viewer's
        // event go out while the activity is not resumed. Resuming then returns to the list.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        controller.resume();
        // Back in the app, a single tap on the same photo opens its viewer; it is no double tap.
        row.findViewById(R.id.iv_photo).performClick();
        // After the second tap and 300 ms, ReportsViewerFragment must be in screenFragment and the
        // like count must be unchanged. This shows the two taps were not joined into a double tap
        // that likes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(String.valueOf(likes), ((TextView) row.findViewById(R.id.feeds_cell_like_count)).getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.screenFragment) instanceof ReportsViewerFragment);

        // The server has no like of the report either.
        activity.onBackPressed();
        FeedFragment.TrendsFeedFragment trends = openTrends(activity);
        trends.onRefresh();
        // The refreshed item is recognised as a different FeedReport object by reference, since it
        // keeps the same id. The server's copy must then show the same report, isNotLiked 1, and
        // the original likes count.
        TestApp.await(() -> trends.getListView().getAdapter().getItem(1) != report);
        FeedReport again = (FeedReport) trends.getListView().getAdapter().getItem(1);
        assertEquals(report.reportId, again.reportId);
        assertEquals(1, again.isNotLiked);
        assertEquals(likes, again.likesNumber);
    }
}
