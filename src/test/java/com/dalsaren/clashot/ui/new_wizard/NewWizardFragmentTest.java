/*
 * Robolectric tests that drive the report wizard from the main screen's wizard button, checking
 * three things: a photo taken through a faked camera app together with a place picked from the
 * venue search, nearby venues listed from a simulated GPS fix before anything is typed, and
 * hashtag suggestions drawn from a report already sent. Each test starts ClashotActivity, logs a
 * new user in, and finds the NewWizardActivity that the click started. Robolectric starts no other
 * activity, so every activity result is handed back to the wizard by hand with receiveResult. For
 * the place screen, an AddLocationActivity is built from the very intent the wizard started.
 */
package com.dalsaren.clashot.ui.new_wizard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.LogIn;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.ReportsTestUser;
import com.dalsaren.clashot.TestApp;
import com.dalsaren.clashot.net.models.Report;
import com.dalsaren.clashot.net.models.response.Venue;
import com.dalsaren.clashot.ui.activities.AddLocationActivity;
import com.dalsaren.clashot.ui.activities.ClashotActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class NewWizardFragmentTest {

    @Test
    public void fromTheBottomBarAPhotoFromTheCameraAndAPlaceFromTheVenueSearch() throws Exception {
        ClashotActivity main = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        LogIn.newUser();
        // The saved report gets the venue id v-harbour and the name Harbour Cafe; the search later
        // in this test is expected to pick that same name.
        Report placed = ReportsTestUser.saved("Coffee by the water");
        placed.foursquareId = "v-harbour";
        placed.foursquareName = "Harbour Cafe";
        App.getDatabaseUtils().dbReportUpdate(placed);
        ReportsTestUser.queue(placed);
        // The report has been sent once its local row is gone from the database. The wizard is
        // opened only after that point.
        TestApp.await(() -> App.getDatabaseUtils().dbReportGet(placed.localId) == null);
        // Both storage permissions are granted before the wizard opens, so the photo flow does not
        // stop at a runtime permission prompt.
        shadowOf(App.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registers a fake camera activity for ACTION_IMAGE_CAPTURE. Without it, a package manager
        // lookup for the capture intent would find no handler.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(App.app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        main.findViewById(R.id.btn_wizard).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NewWizardActivity wizard = ReportsTestUser.wizardStartedBy(main);
        // The wizard adds its fragment under the fragment's class name as the tag, so the fragment
        // is looked up by that name.
        NewWizardFragment fragment = (NewWizardFragment) wizard.getSupportFragmentManager().findFragmentByTag(NewWizardFragment.class.getName());
        View view = fragment.getView();

        fragment.onCameraClick(); // the camera cell of the recent photos
        shadowOf(Looper.getMainLooper()).idle();
        // This is the intent the fragment started for a result. Its EXTRA_OUTPUT Uri is where the
        // wizard expects the captured photo to be written.
        Intent capture = shadowOf(wizard).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = wizard.getContentResolver().openOutputStream(output)) { // the camera app writes
            // Encodes a blank 800 by 600 RGB image as a JPEG, so the wizard finds a real,
            // decodable file at its output Uri.
            ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        // The result data is null, so the wizard has to pick up the photo from the output Uri it
        // chose itself, not from the result intent.
        shadowOf(wizard).receiveResult(capture, Activity.RESULT_OK, null);
        // The placeholder leaves the visible state only once the captured photo has been taken in.
        TestApp.await(() -> view.findViewById(R.id.tv_placeholder).getVisibility() != View.VISIBLE);

        view.findViewById(R.id.tv_add_location).performClick();
        Intent search = shadowOf(wizard).getNextStartedActivityForResult().intent;
        // AddLocationActivity is built by hand from the started intent, because Robolectric never
        // launches it.
        AddLocationActivity place = Robolectric.buildActivity(AddLocationActivity.class, search).setup().get();
        ((SearchView) place.findViewById(R.id.search_place)).setQuery("harbour", true);
        ListView venues = place.findViewById(R.id.listView);
        // The adapter count includes header and footer rows. For example, with one header and one
        // footer, a count of 3 means one venue has arrived.
        TestApp.await(() -> venues.getAdapter().getCount() > venues.getHeaderViewsCount() + venues.getFooterViewsCount());
        // The first venue sits at the position equal to the header count, because headers come
        // first in the list.
        venues.performItemClick(null, venues.getHeaderViewsCount(), 0);
        // The place screen's result code and intent are handed back under the original search
        // intent, as if that activity had finished.
        shadowOf(wizard).receiveResult(search, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        assertEquals("Harbour Cafe", ((TextView) view.findViewById(R.id.tv_add_location)).getText().toString());
    }

    @Test
    public void thePlaceScreenListsTheVenuesNearTheDeviceBeforeAnythingIsTyped() {
        LogIn.newUser();
        // Here the user is logged in before the activity is built, the reverse of the order in the
        // first test.
        ClashotActivity main = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        // The fine location permission and a GPS fix at 40.78, -73.96 give the place screen a
        // device location to search around.
        shadowOf(App.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.78);
        here.setLongitude(-73.96);
        shadowOf((LocationManager) App.app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        main.findViewById(R.id.btn_wizard).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NewWizardActivity wizard = ReportsTestUser.wizardStartedBy(main);
        wizard.findViewById(R.id.tv_add_location).performClick();
        Intent search = shadowOf(wizard).getNextStartedActivityForResult().intent;
        AddLocationActivity place = Robolectric.buildActivity(AddLocationActivity.class, search).setup().get();
        ListView venues = place.findViewById(R.id.listView);
        TestApp.await(() -> venues.getAdapter().getCount() > venues.getHeaderViewsCount() + venues.getFooterViewsCount());
        // An empty query shows that the venues came from the location alone, not from typed text.
        assertEquals("", ((SearchView) place.findViewById(R.id.search_place)).getQuery().toString());
        assertEquals("Central Park", ((Venue) venues.getAdapter().getItem(venues.getHeaderViewsCount())).getName()); // the nearest first
    }

    @Test
    public void hashtagsAreSuggestedFromTheServersReports() throws Exception {
        ClashotActivity main = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        LogIn.newUser();
        Report tagged = ReportsTestUser.saved("Boats at dawn");
        // Sends a report tagged #harbour and #boats, so the server holds both hashtags for the
        // suggestion lookup.
        tagged.hashtags = new ArrayList<>(Arrays.asList("#harbour", "#boats"));
        App.getDatabaseUtils().dbReportUpdate(tagged);
        ReportsTestUser.queue(tagged);
        TestApp.await(() -> App.getDatabaseUtils().dbReportGet(tagged.localId) == null);

        main.findViewById(R.id.btn_wizard).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NewWizardActivity wizard = ReportsTestUser.wizardStartedBy(main);
        TagsView wizardTags = wizard.findViewById(R.id.tags_view);
        // Tapping the wizard's tags view opens AddHashtagsFragment, which is then found by its
        // class name as the tag.
        wizardTags.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View tagsScreen = wizard.getSupportFragmentManager().findFragmentByTag(AddHashtagsFragment.class.getName()).getView();
        ViewGroup input = tagsScreen.findViewById(R.id.tags_view);
        // The tags input is a view group whose text field is one of its children, so the children
        // are scanned for the EditText.
        for (int i = 0; i < input.getChildCount(); i++) {
            if (input.getChildAt(i) instanceof EditText) {
                ((EditText) input.getChildAt(i)).setText("harb");
            }
        }
        ListView suggestions = tagsScreen.findViewById(R.id.result_list_view);
        // Only #harbour begins with harb and #boats does not, so exactly one suggestion is
        // expected.
        TestApp.await(() -> suggestions.getAdapter().getCount() == 1);
        // The suggestion list has no headers, so the single suggestion is at position 0.
        suggestions.performItemClick(null, 0, 0);
        ((Toolbar) tagsScreen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_done, 0);
        // The done action hands the picked tags back to the wizard. Idling lets that take effect
        // before the wizard's own tags view is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("#harbour"), ((TagsView) wizard.findViewById(R.id.tags_view)).getTags());
    }
}
