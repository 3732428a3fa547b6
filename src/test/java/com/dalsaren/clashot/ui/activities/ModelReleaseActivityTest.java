/*
 * Model releases in the profile are tested: adding them with a camera photo and with a gallery
 * photo, then editing, deleting and reopening the list. The requirements PDF is also sent to a
 * viewer and to an email app. Each screen is built from the intent that the one before it started.
 * The static next() helper finds those intents, and the other tests in the package use it too.
 * Activity results are handed back by hand with receiveResult.
 */
package com.dalsaren.clashot.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.LogIn;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.TestApp;
import com.dalsaren.clashot.net.models.response.ModelRelease;
import com.dalsaren.clashot.ui.dialogs.ChooseCameraOrGalleryDialog;
import com.dalsaren.clashot.ui.profile.Profile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ModelReleaseActivityTest {

    /**
     * The main activity with the profile tab open, set fresh before each test.
     */
    private ClashotActivity main;

    /** A new user's profile tab. */
    @Before
    public void openTheProfile() {
        // Camera and storage are granted up front, so picking a photo needs no prompt.
        shadowOf(App.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = Profile.open(LogIn.newUser(), "secret-1");
    }

    /** The screen of the profile's "model releases". */
    private ModelReleaseActivity releases() {
        Profile.tap(main.findViewById(R.id.model_releases));
        return started(ModelReleaseActivity.class);
    }

    /** The next activity started of that class or action, once started (what comes before is passed over). */
    public static Intent next(String what) {
        // A one-slot array so that the lambda can keep the intent it last took.
        Intent[] next = {null};
        // Each poll takes one started intent off the queue, so intents that do not match are
        // dropped for good. An intent is matched on its component's class name, or on its action
        // when it has no component.
        TestApp.await(() -> (next[0] = shadowOf(App.app).getNextStartedActivity()) != null
                && what.equals(next[0].getComponent() != null ? next[0].getComponent().getClassName() : next[0].getAction()));
        return next[0];
    }

    public static <T extends Activity> T started(Class<T> type) {
        return Robolectric.buildActivity(type, next(type.getName())).setup().get();
    }

    /**
     * Joins the first and last name of each item row, each ending in ';', for example "Anna
     * Berg;Carl Berg;". Footer rows are left out of the count.
     */
    private static String names(ModelReleaseActivity list) {
        ListView rows = list.findViewById(R.id.list_models);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < rows.getCount() - rows.getFooterViewsCount(); i++) {
            ModelRelease r = (ModelRelease) rows.getItemAtPosition(i);
            names.append(r.firstName).append(' ').append(r.lastName).append(';');
        }
        return names.toString();
    }

    /** The edit screen's save ends it, and the list is told so. */
    private static void save(ModelReleaseActivity list, AddModelReleaseActivity add, String firstName) {
        ((EditText) add.findViewById(R.id.firstName)).setText(firstName);
        Profile.tap(add.findViewById(R.id.btn_save));
        TestApp.await(add::isFinishing);
        // The list gets the edit screen's own result code with its intent, as the framework would
        // on return.
        shadowOf(list).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), null);
    }

    /**
     * Adds a release with last name "Berg" and the given first name, whose photo comes from the
     * camera or the gallery.
     */
    private static void add(ModelReleaseActivity list, String firstName, boolean camera) throws Exception {
        Profile.tap(list.findViewById(R.id.add_new_model));
        AddModelReleaseActivity add = started(AddModelReleaseActivity.class);
        ((EditText) add.findViewById(R.id.lastName)).setText("Berg");
        Profile.tap(add.findViewById(R.id.btn_release));
        DialogFragment choose = (DialogFragment) add.getSupportFragmentManager().findFragmentByTag(ChooseCameraOrGalleryDialog.class.getSimpleName());
        Profile.tap(choose.getDialog().findViewById(camera ? R.id.camera_button : R.id.gallery_button));
        Intent pick = next(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK);
        // A blank 300x400 picture is written as the JPEG photo.
        BufferedImage paper = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
        File picked = new File(App.app.getCacheDir(), "picked.jpg");
        try (OutputStream out = camera // the camera app writes the photo where it is told
                ? add.getContentResolver().openOutputStream(pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT))
                : new FileOutputStream(picked)) {
            ImageIO.write(paper, "jpg", out);
        }
        // The camera answer carries no data because the photo is already at EXTRA_OUTPUT, while
        // the gallery answer carries the file's Uri.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, camera ? null : new Intent().setData(Uri.fromFile(picked)));
        // The photo area shows once the picked image has been taken in, and only then is the
        // release saved.
        TestApp.await(() -> add.findViewById(R.id.release_photo_layout).getVisibility() == View.VISIBLE);
        save(list, add, firstName);
    }

    /** The menu of the row's overflow. */
    private static PopupMenu menu(ModelReleaseActivity list, int row) {
        ListView rows = list.findViewById(R.id.list_models);
        // Taps the overflow of the given visible child row and returns the popup it opened.
        Profile.tap(rows.getChildAt(row).findViewById(R.id.overflow));
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    @Test
    public void releasesAreAddedFromTheCameraAndTheGalleryEditedAndDeleted() throws Exception {
        ModelReleaseActivity list = releases();
        add(list, "Anna", true);
        add(list, "Carl", false);
        TestApp.await(() -> names(list).equals("Anna Berg;Carl Berg;"));

        menu(list, 0).getMenu().performIdentifierAction(R.id.menu_edit, 0);
        AddModelReleaseActivity edit = started(AddModelReleaseActivity.class);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.release_photo_layout).getVisibility()); // the photo sent
        save(list, edit, "Dora");
        // After the edit, the list reads "Carl Berg;Dora Berg;", so row 0 is now Carl.
        TestApp.await(() -> names(list).equals("Carl Berg;Dora Berg;"));

        // Deleting row 0 removes Carl at once, and reopening the screen checks that the server
        // holds only Dora.
        menu(list, 0).getMenu().performIdentifierAction(R.id.menu_delete, 0);
        assertEquals("Dora Berg;", names(list));
        ModelReleaseActivity again = releases();
        TestApp.await(() -> names(again).equals("Dora Berg;"));
    }

    /**
     * Reads all the bytes that the Uri points at. ISO-8859-1 maps each byte to one char, so the
     * PDF header and trailer can be compared as text.
     */
    private static String pdf(Uri uri) throws Exception {
        try (InputStream in = App.app.getContentResolver().openInputStream(uri)) {
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    @Test
    public void theRequirementsPdfGoesToAViewerAndAnEmailApp() throws Exception {
        ModelReleaseActivity list = releases();
        Profile.tap(list.findViewById(R.id.add_new_model));
        AddModelReleaseActivity add = started(AddModelReleaseActivity.class);
        Profile.tap(add.findViewById(R.id.model_releas_req));
        ReleaseRequirementsActivity requirements = started(ReleaseRequirementsActivity.class);

        Profile.tap(requirements.findViewById(R.id.view));
        Intent view = next(Intent.ACTION_VIEW);
        assertEquals("application/pdf", view.getType());
        assertTrue(pdf(view.getData()).startsWith("%PDF-"));
        Profile.tap(requirements.findViewById(R.id.email));
        // The shared file must be whole, ending with the PDF trailer and a newline.
        assertTrue(pdf(next(Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM)).endsWith("%%EOF\n"));
    }
}
