/*
 * Robolectric tests that open the report viewer from the first row of the trends feed and drive it
 * against the test server. They cover four flows: adding a comment, which raises the count in the
 * viewer and in the reloaded feed; the author downloading his own photo; another user getting a
 * photo before and after it is paid for; and an expert like. openViewer and getIt are the shared
 * steps, and FeedFragmentTest.tap and TestApp.await wait on conditions instead of fixed sleeps. A
 * user is logged in before the activity is built.
 */
package com.dalsaren.clashot.ui.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsaren.clashot.LogIn;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.TestApp;
import com.dalsaren.clashot.net.models.Comment;
import com.dalsaren.clashot.net.models.FeedReport;
import com.dalsaren.clashot.ui.activities.ClashotActivity;
import com.dalsaren.clashot.ui.comments.CommentsFragment;
import com.dalsaren.clashot.ui.feeds.FeedFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.ui.fragments.AgreementFragment;
import com.dalsaren.clashot.ui.profile.Profile;

import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ReportsViewerFragmentTest {

    /** Taps the photo of the first row of the feed: the viewer opens on that report. */
    static ReportsViewerFragment openViewer(ClashotActivity activity) {
        // Child 1 is adapter item 1, the report the other tests read with getItem(1); child
        // indexes match adapter positions only while the list is scrolled to the top.
        ListView list = FeedFragmentTest.openTrends(activity).getListView();
        list.getChildAt(1).findViewById(R.id.iv_photo).performClick();
        // Advances the paused main looper by 300 ms, so work the tap posted with a delay up to
        // that long runs before screenFragment is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // If the tap opened some other screen, this cast fails the test here.
        return (ReportsViewerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.screenFragment);
    }

    @Test
    public void thePhotoOpensTheViewerWhoseCommentsAreAddedToTheReport() {
        LogIn.newUser();
        ClashotActivity activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        ReportsViewerFragment viewer = openViewer(activity);
        Toolbar toolbar = viewer.getView().findViewById(R.id.toolbar);
        assertEquals("Rainy crossing #nature", toolbar.getTitle().toString());
        TextView comments = viewer.getView().findViewById(R.id.tv_comments);
        // The badge must hold a plain integer, or parseInt fails the test.
        int count = Integer.parseInt(comments.getText().toString());

        String tag = CommentsFragment.class.getName();
        // The comments screen is a child of the viewer, added under its class name as tag, so the
        // wait polls the viewer's child manager.
        FeedFragmentTest.tap(comments, () -> viewer.getChildFragmentManager().findFragmentByTag(tag) != null);
        CommentsFragment fragment = (CommentsFragment) viewer.getChildFragmentManager().findFragmentByTag(tag);
        EditText text = fragment.getView().findViewById(R.id.et_add_comment);
        text.setText("Lovely light");
        // The send counts as handled once the field is cleared.
        FeedFragmentTest.tap(fragment.getView().findViewById(R.id.btn_send), () -> text.length() == 0);
        assertEquals(String.valueOf(count + 1), comments.getText().toString());
        ListView list = fragment.getView().findViewById(R.id.lv_comments);
        // The wait ends when the newest comment has an id other than Comment.NONE, so the server
        // has stored it before the feed is loaded again.
        TestApp.await(() -> ((Comment) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).commentId != Comment.NONE);

        // The feed, loaded again, counts the comment.
        activity.onBackPressed();
        activity.onBackPressed();
        // Runs the posted back-stack pops before the trends feed is opened and loaded again.
        shadowOf(Looper.getMainLooper()).idle();
        FeedReport report = (FeedReport) FeedFragmentTest.openTrends(activity).getListView().getAdapter().getItem(1);
        assertEquals(count + 1, report.commentsNumber);
        // Index 0 of lastComments is the newest comment.
        assertEquals("Lovely light", report.lastComments.get(0).message);
    }

    /** Confirms the "get it" dialog of the button and waits for the server's answer in a dialog. */
    private static String getIt(ReportsViewerFragment viewer) {
        // Kept so that the wait can tell, by identity, when a newer dialog has appeared.
        AlertDialog before = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        FeedFragmentTest.tap(viewer.getView().findViewById(R.id.btn_download), () -> ShadowAlertDialog.getLatestDialog() != before);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The first dialog must be the confirmation, not the server's answer.
        assertEquals(viewer.getString(R.string.get_it_before), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The answer dialog replaces the confirmation once the server replies.
        TestApp.await(() -> ShadowAlertDialog.getLatestDialog() != ask);
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
    }

    @Test
    public void theAuthorDownloadsHisOwnPhotoThroughTheDownloadManager() {
        LogIn.as("bob", "bob-secret");
        ClashotActivity activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        shadowOf(activity).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Read before the viewer opens, for the item id in the expected URL.
        FeedReport report = (FeedReport) FeedFragmentTest.openTrends(activity).getListView().getAdapter().getItem(1);
        ReportsViewerFragment viewer = openViewer(activity);
        TextView download = viewer.getView().findViewById(R.id.btn_download);
        // For the photo's author the button reads "download".
        assertEquals(viewer.getString(R.string.download), download.getText().toString());
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        FeedFragmentTest.tap(download, () -> shadowOf(manager).getRequestCount() == 1);
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        // For example, item 42 gives the server URL followed by /images/42.png.
        assertEquals(TestApp.server().url() + "/images/" + report.items.get(0).itemId + ".png", shadowOf(request).getUri().toString());
        assertEquals("Rainy crossing #nature", shadowOf(request).getTitle().toString());
    }

    @Test
    public void anotherUsersPhotoIsHadOnlyOnceItIsPaid() {
        LogIn.as("vera", "vera-secret");
        ClashotActivity activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        FeedReport report = (FeedReport) FeedFragmentTest.openTrends(activity).getListView().getAdapter().getItem(1);
        ReportsViewerFragment viewer = openViewer(activity);
        // Before payment the server refuses with this message.
        assertEquals("The payment for this photo has not been made.", getIt(viewer));
        TestApp.server().setPurchased(705, report.items.get(0).itemId);
        // getIt now treats the refusal dialog as "before", so it waits for the new answer.
        assertEquals(viewer.getString(R.string.get_it_succes), getIt(viewer));

        // The licence link opens the licence.
        FeedFragmentTest.tap(viewer.getView().findViewById(R.id.tv_read_license),
                () -> activity.getSupportFragmentManager().findFragmentByTag(AgreementFragment.class.getName()) != null);
    }

    @Test
    public void anExpertLikeIsPaidFromTheExpertBalance() {
        // The profile tab stores the expert status.
        ClashotActivity activity = Profile.open("vera", "vera-secret");
        // The expert flag must be stored before the feed opens, or the expert like may not be
        // shown.
        TestApp.await(App.getUserPreferences()::isActiveExpert);
        FeedFragmentTest.tap(activity.findViewById(R.id.btn_feed), () -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.screenFragment) instanceof com.dalsaren.clashot.ui.feeds.FeedFragment);
        ReportsViewerFragment viewer = openViewer(activity);
        TextView expertLike = viewer.getView().findViewById(R.id.tv_expert_like);
        // The expert like appears only after the viewer has loaded.
        TestApp.await(() -> expertLike.getVisibility() == View.VISIBLE);
        // The button's text is the balance, parsed as a float.
        float balance = Float.parseFloat(expertLike.getText().toString());
        java.util.List<Float> published = new java.util.ArrayList<>();
        // Subscribed before the tap so that the published balance is not missed.
        App.getExpertBalanceObservable().subscribe(published::add);
        FeedFragmentTest.tap(expertLike, () -> expertLike.getVisibility() == View.GONE);
        // The server's balance, published to App.
        TestApp.await(() -> published.contains(balance - 0.25f));
    }
}
