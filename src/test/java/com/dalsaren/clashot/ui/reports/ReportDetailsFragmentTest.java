/*
 * Robolectric tests of ReportDetailsFragment, opened through the viewer's info button. The first
 * test checks the author, place and category; a follow that survives a fresh load and is then
 * undone; a map tap that opens MapActivity at the report's coordinates; and a hashtag that leads
 * to a reports search. The second test reaches a report without a place through a hashtag
 * suggestion and checks that its location line is hidden. The details() helper taps the info
 * button until the details content is visible.
 */
package com.dalsaren.clashot.ui.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.LogIn;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.TestApp;
import com.dalsaren.clashot.ui.activities.ClashotActivity;
import com.dalsaren.clashot.ui.activities.MapActivity;
import com.dalsaren.clashot.ui.feeds.FeedFragmentTest;
import com.dalsaren.clashot.ui.feeds.search.reports.OnSuggestionClickEvent;
import com.dalsaren.clashot.ui.feeds.search.reports.SearchReportsFragment;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportDetailsFragmentTest {

    /** The info button of the viewer: the details of its report, once loaded. */
    private static ReportDetailsFragment details(ReportsViewerFragment viewer) {
        // Tapping with a condition that holds only once the details fragment exists, has a view,
        // and shows its content row.
        String tag = ReportDetailsFragment.class.getName();
        FeedFragmentTest.tap(viewer.getView().findViewById(R.id.ib_report_info), () -> {
            ReportDetailsFragment d = (ReportDetailsFragment) viewer.getChildFragmentManager().findFragmentByTag(tag);
            return d != null && d.getView() != null && d.getView().findViewById(R.id.rl_content).getVisibility() == View.VISIBLE;
        });
        return (ReportDetailsFragment) viewer.getChildFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void theDetailsFollowTheAuthorShowTheMapAndSearchAHashtag() {
        LogIn.newUser();
        ClashotActivity activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        ReportsViewerFragment viewer = ReportsViewerFragmentTest.openViewer(activity);
        ReportDetailsFragment details = details(viewer);
        View view = details.getView();
        // Expected values for the viewer's first report: author bob, place Tower Bridge, category
        // Weather.
        assertEquals("bob", ((TextView) view.findViewById(R.id.feed_report_details_name)).getText().toString());
        assertEquals("Tower Bridge", ((TextView) view.findViewById(R.id.feed_report_details_location_text)).getText().toString());
        assertEquals("Weather", ((TextView) view.findViewById(R.id.feed_report_details_category_text)).getText().toString());

        // Followed, and so again when the details load anew; then unfollowed.
        ((ToggleButton) view.findViewById(R.id.feed_report_details_follow)).performClick();
        // Idling sends the follow before the details are closed.
        shadowOf(Looper.getMainLooper()).idle();
        viewer.onBackPressed();
        // The details are opened again and load anew, and the toggle must still show the follow.
        ToggleButton follow = details(viewer).getView().findViewById(R.id.feed_report_details_follow);
        assertTrue(follow.isChecked());
        follow.performClick();
        viewer.onBackPressed();
        details = details(viewer);
        view = details.getView();
        // After the unfollow and one more reload, the toggle is off.
        assertEquals(false, ((ToggleButton) view.findViewById(R.id.feed_report_details_follow)).isChecked());

        // A tap on the map opens it full screen at the report's place.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        // The map is a child fragment of the details screen.
        SupportMapFragment map = (SupportMapFragment) details.getChildFragmentManager().findFragmentById(R.id.feed_report_details_map);
        map.getView().performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), started.getComponent().getClassName());
        // The started intent carries the report's coordinates 51.5055, -0.0754 as a LatLng extra.
        assertEquals(new LatLng(51.5055, -0.0754), started.getParcelableExtra(MapActivity.EXTRAS_LOCATION));
        // Builds MapActivity from that intent so it goes through setup with the extra.
        Robolectric.buildActivity(MapActivity.class, started).setup();

        // A hashtag searches its reports.
        ((ViewGroup) view.findViewById(R.id.feed_report_details_text_hashtag_view)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.screenFragment) instanceof SearchReportsFragment);
    }

    @Test
    public void aReportWithoutAPlaceFoundByItsHashtagShowsItsDetails() {
        LogIn.newUser();
        ClashotActivity activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        // As a picked suggestion: seed.json has bob's "Harbour at dawn" (810) alone with #dawn, and no place.
        App.BUS.post(new OnSuggestionClickEvent("#dawn"));
        shadowOf(Looper.getMainLooper()).idle();
        ListView found = activity.getCurrentFragment().getView().findViewById(R.id.listView);
        // Exactly one result row beyond the headers.
        TestApp.await(() -> found.getAdapter().getCount() == found.getHeaderViewsCount() + 1);
        // The row view is built straight from the adapter and its first photo is clicked, which
        // opens the viewer as the current fragment.
        found.getAdapter().getView(found.getHeaderViewsCount(), null, found).findViewById(R.id.iv_photo_1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        View view = details((ReportsViewerFragment) activity.getCurrentFragment()).getView();
        assertEquals("Harbour at dawn", ((TextView) view.findViewById(R.id.feed_report_details_text)).getText().toString());
        // With no place, the location line is GONE.
        assertEquals(View.GONE, view.findViewById(R.id.feed_report_details_location_text).getVisibility());
    }
}
