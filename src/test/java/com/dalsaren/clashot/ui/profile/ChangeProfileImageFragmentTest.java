/*
 * Robolectric tests of the profile's change-image menu. In one test an avatar picked from the
 * gallery is uploaded, opened in the image viewer, and then removed; in the other a cover colour
 * from the covers grid is set, viewed, and removed. Before each test, a freshly registered user is
 * logged in through Profile.open and the toolbar's prefs action is run. Each step is checked
 * against the server through LogIn.call, using the avatar history list and the background field of
 * the short user stats. Every tap goes through Profile.tap, so the click-throttling listener never
 * swallows a step.
 */
package com.dalsaren.clashot.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.LogIn;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.TestApp;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.UserInfo;
import com.dalsaren.clashot.net.models.request.GetAvatarHistoryRequest;
import com.dalsaren.clashot.net.models.request.GetShortUserStatsRequest;
import com.dalsaren.clashot.net.models.response.GetAvatarHistoryResponse;
import com.dalsaren.clashot.ui.activities.ClashotActivity;
import com.dalsaren.clashot.ui.dialogs.DFragmentProfileImageViewer;
import com.dalsaren.clashot.ui.fragments.CoversGalleryFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChangeProfileImageFragmentTest {

    private ClashotActivity activity;
    /**
     * The logged-in user's id, read from preferences. It is the key for both server queries below.
     */
    private long userId;

    @Before
    public void openTheMenu() {
        // Storage and camera permissions are granted before the profile opens, so the image flows
        // meet no permission prompt.
        shadowOf(App.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        activity = Profile.open(LogIn.register(), LogIn.PASSWORD);
        userId = Long.parseLong(App.getUserPreferences().getUserId());
        Toolbar toolbar = Profile.screen(activity).getView().findViewById(R.id.toolbar);
        // Runs the prefs action, which shows the menu holding the change-avatar and
        // change-background entries that the tests tap.
        toolbar.getMenu().performIdentifierAction(R.id.action_prefs, 0);
        Profile.idle();
    }

    /**
     * The cast to a list of GetAvatarHistoryResponse cannot be checked at run time because of
     * generic erasure, hence the suppression.
     */
    @SuppressWarnings("unchecked")
    private List<GetAvatarHistoryResponse> avatars() {
        return (List<GetAvatarHistoryResponse>) LogIn.call(VolleyRequestManager.WebService.GET_AVATAR_HISTORY,
                GetAvatarHistoryResponse.TYPE, new GetAvatarHistoryRequest(userId), GetAvatarHistoryRequest.TYPE);
    }

    private String background() {
        // Returns the server's background string for the user, such as #ff5722.
        return ((UserInfo) LogIn.call(VolleyRequestManager.WebService.GET_SHORT_USER_STATS, UserInfo.TYPE,
                new GetShortUserStatsRequest(userId), GetShortUserStatsRequest.TYPE)).background;
    }

    /**
     * Looks for the image viewer among the profile screen's child fragments and returns null when
     * none is there. A call such as viewer().isAdded() therefore throws if the viewer never
     * opened.
     */
    private DFragmentProfileImageViewer viewer() {
        for (Fragment f : Profile.screen(activity).getChildFragmentManager().getFragments()) {
            if (f instanceof DFragmentProfileImageViewer) {
                return (DFragmentProfileImageViewer) f;
            }
        }
        return null;
    }

    @Test
    public void anAvatarFromTheGalleryIsUploadedViewedAndRemoved() throws Exception {
        Profile.tap(activity.findViewById(R.id.tv_change_avatar));
        Profile.tap(activity.findViewById(R.id.tv_from_library));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The gallery pick has to be started under ProfileFragment's gallery request code, or the
        // result below would not be routed back to it.
        assertEquals(ProfileFragment.CODE_AVATAR_FROM_GALLERY, pick.requestCode);

        // Copies a bundled asset into the cache directory, so the picked image is a real file with
        // a file Uri.
        File photo = new File(App.app.getCacheDir(), "picked.png");
        try (InputStream in = App.app.getAssets().open("avatar_on_remove.png");
             FileOutputStream out = new FileOutputStream(photo)) {
            out.write(in.readAllBytes());
        }
        // The file Uri is returned as the result data, the way a gallery picker answers.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The avatar history grows to one entry once the upload has reached the server.
        TestApp.await(() -> avatars().size() == 1);

        Profile.tap(activity.findViewById(R.id.img_avatar));
        assertTrue(viewer().isAdded());
        viewer().dismiss();

        // The menu is opened again from the toolbar before the remove entry is tapped.
        Toolbar toolbar = Profile.screen(activity).getView().findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_prefs, 0);
        Profile.idle();
        Profile.tap(activity.findViewById(R.id.tv_change_avatar));
        Profile.tap(activity.findViewById(R.id.tv_remove));
        // Removing an avatar adds a second history entry instead of deleting the first. The two
        // entries must differ in url.
        TestApp.await(() -> avatars().size() == 2);
        assertNotEquals(avatars().get(0).url, avatars().get(1).url);
    }

    @Test
    public void aCoverFromTheGalleryIsSetViewedAndRemoved() {
        Profile.tap(activity.findViewById(R.id.tv_change_background));
        Profile.tap(activity.findViewById(R.id.tv_optional));
        // The optional entry puts CoversGalleryFragment in place as the screen fragment, so the
        // cast holds.
        CoversGalleryFragment covers = (CoversGalleryFragment) Profile.screen(activity);
        RecyclerView grid = covers.getView().findViewById(R.id.gv_covers);
        // Waits for all six covers. The following idle lets the grid lay them out, so that a view
        // holder exists at position 2.
        TestApp.await(() -> grid.getAdapter().getItemCount() == 6);
        Profile.idle();
        Profile.tap(grid.findViewHolderForAdapterPosition(2).itemView);
        // The cover at position 2 sets the server background to #ff5722.
        TestApp.await(() -> "#ff5722".equals(background()));

        assertTrue(Profile.screen(activity) instanceof ProfileFragment);
        // 0xffff5722 is #ff5722 with full alpha, the colour the header background shows once it
        // has been applied.
        TestApp.await(() -> activity.findViewById(R.id.img_userBg).getBackground() instanceof ColorDrawable
                && ((ColorDrawable) activity.findViewById(R.id.img_userBg).getBackground()).getColor() == 0xffff5722);
        Profile.tap(activity.findViewById(R.id.img_userBg));
        assertTrue(viewer().isAdded());
        viewer().dismiss();

        // The prefs menu is reopened before the background is removed.
        Toolbar toolbar = Profile.screen(activity).getView().findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_prefs, 0);
        Profile.idle();
        Profile.tap(activity.findViewById(R.id.tv_change_background));
        Profile.tap(activity.findViewById(R.id.tv_remove));
        // After removal, the server background becomes #607d8b.
        TestApp.await(() -> "#607d8b".equals(background()));
    }
}
