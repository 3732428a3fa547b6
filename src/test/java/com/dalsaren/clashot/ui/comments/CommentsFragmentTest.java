/*
 * Comments under a trends report are tested: ten are loaded at first and "load more" brings the
 * older ones. The author's edit and delete must last on the server, and typing "@" plus letters
 * offers matching users for a mention. open() goes from a feed row through the report viewer to
 * its comments child fragment. choose() and shows() find rows by comment text, and mentionVer()
 * types a partial mention and waits for the user list.
 */
package com.dalsaren.clashot.ui.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.LogIn;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.TestApp;
import com.dalsaren.clashot.net.VolleyRequestManager.WebService;
import com.dalsaren.clashot.net.models.Comment;
import com.dalsaren.clashot.net.models.FeedReport;
import com.dalsaren.clashot.net.models.request.AddCommentRequest;
import com.dalsaren.clashot.ui.activities.ClashotActivity;
import com.dalsaren.clashot.ui.feeds.FeedFragment;
import com.dalsaren.clashot.ui.feeds.FeedFragmentTest;
import com.dalsaren.clashot.ui.reports.ReportsViewerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class CommentsFragmentTest {

    /**
     * Scrolls row 2 into view, taps its photo, and taps the viewer's comments button until the
     * child fragment is added. It waits until the list holds more than its header rows.
     */
    private static CommentsFragment open(ClashotActivity activity, ListView feed) {
        feed.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        // The child index is the adapter position minus the first visible position.
        feed.getChildAt(2 - feed.getFirstVisiblePosition()).findViewById(R.id.iv_photo).performClick();
        // 300 ms of looper time lets posted work run before the viewer is read from the container.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ReportsViewerFragment viewer = (ReportsViewerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.screenFragment);
        String tag = CommentsFragment.class.getName();
        FeedFragmentTest.tap(viewer.getView().findViewById(R.id.tv_comments), () -> viewer.getChildFragmentManager().findFragmentByTag(tag) != null);
        CommentsFragment comments = (CommentsFragment) viewer.getChildFragmentManager().findFragmentByTag(tag);
        ListView list = comments.getView().findViewById(R.id.lv_comments);
        TestApp.await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
        return comments;
    }

    /** Taps the row of the comment with this text and picks an option of its dialog. */
    private static void choose(ListView list, String message, int option) {
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            Object item = list.getAdapter().getItem(p);
            if (item instanceof Comment && message.equals(((Comment) item).message)) {
                list.setSelection(p);
                shadowOf(Looper.getMainLooper()).idle();
                list.getChildAt(p - list.getFirstVisiblePosition()).findViewById(R.id.tv_message).performClick();
                // Option 1 puts the comment back into the field for editing, and option 2 deletes
                // it.
                shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(option);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reaching this means no Comment in the adapter has that text.
        throw new AssertionError("no row " + message);
    }

    /**
     * True when any adapter item is a Comment with exactly this text. Header rows are not
     * Comments, so they never match.
     */
    private static boolean shows(ListView list, String message) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Comment && message.equals(((Comment) item).message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void commentsComeInPagesAndTheirAuthorEditsAndDeletesThemAndMentionsAUser() {
        LogIn.newUser();
        ClashotActivity activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        FeedFragment.TrendsFeedFragment trends = FeedFragmentTest.openTrends(activity);
        FeedReport report = (FeedReport) trends.getListView().getAdapter().getItem(2);
        AtomicInteger sent = new AtomicInteger();
        // The 11 comments go one at a time, each awaited before the next, so the server gets them
        // in order c1 to c11.
        for (int i = 1; i <= 11; i++) {
            App.getVolleyRequestManager().makeRequest(WebService.ADD_COMMENT).response(Object.class, r -> sent.incrementAndGet())
                    .post(new AddCommentRequest(report.reportId, "c" + i), AddCommentRequest.TYPE);
            int n = i;
            TestApp.await(() -> sent.get() == n);
        }
        // Two seconds pass before the refresh, and the wait then holds until the report counts at
        // least 11 comments.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        trends.onRefresh();
        TestApp.await(() -> ((FeedReport) trends.getListView().getAdapter().getItem(2)).commentsNumber >= 11);
        shadowOf(Looper.getMainLooper()).idle();

        // Ten come first, newest at the bottom; "load more" brings the oldest.
        CommentsFragment comments = open(activity, trends.getListView());
        ListView list = comments.getView().findViewById(R.id.lv_comments);
        assertFalse(shows(list, "c1"));
        assertTrue(shows(list, "c11"));
        // Two header rows: the one at index 1 is "load more".
        assertEquals(2, list.getHeaderViewsCount());
        TextView loadMore = (TextView) list.getAdapter().getView(1, null, list);
        assertEquals(comments.getString(R.string.load_more), loadMore.getText().toString());
        loadMore.performClick();
        TestApp.await(() -> shows(list, "c1"));

        // Edited and deleted on the server: the comments, opened again, show it so.
        EditText text = comments.getView().findViewById(R.id.et_add_comment);
        choose(list, "c11", 1);
        assertEquals("c11", text.getText().toString());
        text.setText("c11 edited");
        // Sending the edit clears the field, and the tap is repeated until it does.
        FeedFragmentTest.tap(comments.getView().findViewById(R.id.btn_send), () -> text.length() == 0);
        choose(list, "c10", 2);
        assertFalse(shows(list, "c10"));

        // "@ver" offers the users whose login starts so; a tap puts the name in.
        ListView users = mentionVer(comments, text);
        assertEquals("vera", ((CommentChooseUserItem) users.getAdapter().getItem(0)).username);
        users.performItemClick(null, 0, 0);
        assertEquals("thanks @vera, ", text.getText().toString());

        // Two backs leave the viewer, and the trends feed is then reopened to reload from the
        // server.
        activity.onBackPressed();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ListView again = open(activity, FeedFragmentTest.openTrends(activity).getListView()).getView().findViewById(R.id.lv_comments);
        assertTrue(shows(again, "c11 edited"));
        assertFalse(shows(again, "c10"));
    }

    @Test
    public void aUserPickedWithTheCursorBeforeTheAtLeavesTheTextAsItIs() {
        LogIn.newUser();
        ClashotActivity activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        FeedFragment.TrendsFeedFragment trends = FeedFragmentTest.openTrends(activity);
        FeedReport report = (FeedReport) trends.getListView().getAdapter().getItem(2);
        LogIn.call(WebService.ADD_COMMENT, Object.class, new AddCommentRequest(report.reportId, "nice"), AddCommentRequest.TYPE);
        CommentsFragment comments = open(activity, trends.getListView());
        EditText text = comments.getView().findViewById(R.id.et_add_comment);
        ListView users = mentionVer(comments, text);
        // The cursor goes to the start of the field, before the '@', and then a name is tapped.
        text.setSelection(0);
        users.performItemClick(null, 0, 0);
        // A pick made with the cursor before the '@' has no partial mention to replace, so the
        // text stays as typed.
        assertEquals("thanks @ver", text.getText().toString());
    }

    /** Types "thanks @ver" letter by letter and returns the user picker once it lists users. */
    private static ListView mentionVer(CommentsFragment comments, EditText text) {
        text.setText("thanks ");
        text.setSelection(text.length());
        // Each letter is appended on its own, one edit per keystroke, as typing would be.
        for (char typed : "@ver".toCharArray()) {
            text.append(String.valueOf(typed));
        }
        View container = comments.getView().findViewById(R.id.fl_users_container);
        // The user list view is added inside the container only when there is something to show,
        // so the wait checks both that it exists and that it has rows.
        TestApp.await(() -> container.findViewById(R.id.lv_users) != null
                && ((ListView) container.findViewById(R.id.lv_users)).getAdapter().getCount() > 0);
        return container.findViewById(R.id.lv_users);
    }
}
