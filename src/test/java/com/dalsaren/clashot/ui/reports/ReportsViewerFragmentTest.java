package com.dalsaren.clashot.ui.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.TestApp;
import com.dalsaren.clashot.TestUsers;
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

@RunWith(RobolectricTestRunner.class)
public class ReportsViewerFragmentTest {

    /** Taps the photo of the first row of the feed: the viewer opens on that report. */
    static ReportsViewerFragment openViewer(ClashotActivity activity) {
        ListView list = FeedFragmentTest.openTrends(activity).getListView();
        list.getChildAt(1).findViewById(R.id.iv_photo).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return (ReportsViewerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.screenFragment);
    }

    @Test
    public void thePhotoOpensTheViewerWhoseCommentsAreAddedToTheReport() {
        TestUsers.signIn("viewer");
        ClashotActivity activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        ReportsViewerFragment viewer = openViewer(activity);
        Toolbar toolbar = viewer.getView().findViewById(R.id.toolbar);
        assertEquals("Rainy crossing #nature", toolbar.getTitle().toString());
        TextView comments = viewer.getView().findViewById(R.id.tv_comments);
        int count = Integer.parseInt(comments.getText().toString());

        String tag = CommentsFragment.class.getName();
        FeedFragmentTest.tap(comments, () -> viewer.getChildFragmentManager().findFragmentByTag(tag) != null);
        CommentsFragment fragment = (CommentsFragment) viewer.getChildFragmentManager().findFragmentByTag(tag);
        EditText text = fragment.getView().findViewById(R.id.et_add_comment);
        text.setText("Lovely light");
        FeedFragmentTest.tap(fragment.getView().findViewById(R.id.btn_send), () -> text.length() == 0);
        assertEquals(String.valueOf(count + 1), comments.getText().toString());
        ListView list = fragment.getView().findViewById(R.id.lv_comments);
        TestApp.await(() -> ((Comment) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).commentId != Comment.NONE);

        // The feed, loaded again, counts the comment.
        activity.onBackPressed();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        FeedReport report = (FeedReport) FeedFragmentTest.openTrends(activity).getListView().getAdapter().getItem(1);
        assertEquals(count + 1, report.commentsNumber);
        assertEquals("Lovely light", report.lastComments.get(0).message);
    }
}
