/*
 * Robolectric tests of the liked-users screen, opened by posting an open event for a report on the
 * app bus. Posting the event swaps the activity's main screen fragment for a LikedUsersFragment,
 * whose list fills from the server; tapping a row then replaces it with the public profile of that
 * liker. The paging test first adds 21 likes through real calls so that the list needs a second
 * page. Its finally block takes every one of those likes back, so the report's like count is left
 * as it was for other tests.
 */
package com.dalsaren.clashot.ui.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.LogIn;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.TestApp;
import com.dalsaren.clashot.net.VolleyRequestManager.WebService;
import com.dalsaren.clashot.net.models.messages.liked_list.GetLikedListResponse.LikedUsers;
import com.dalsaren.clashot.net.models.request.LikeReportRequest;
import com.dalsaren.clashot.net.models.response.BaseResponse;
import com.dalsaren.clashot.ui.activities.ClashotActivity;
import com.dalsaren.clashot.ui.public_profile.PublicProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LikedUsersFragmentTest {

    @Test
    public void listsWhoLikedAReportAndOpensTheirProfile() {
        ClashotActivity activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        LogIn.as("bob", "bob-secret");
        // As a feed row's like count does: bob's report 810, liked by alice, carol and dave (seed.json).
        App.BUS.post(new OnOpenLikedListEvent(810, 0));
        // Posting the event only queues the fragment transaction; idling the main looper runs it,
        // so the lookup below finds the new screen.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.screenFragment);
        assertTrue(screen instanceof LikedUsersFragment);
        ListView list = screen.getView().findViewById(R.id.lv_liked_users_list);
        // The list loads asynchronously, so its count is polled rather than read once; three is
        // the report's seeded likers.
        TestApp.await(() -> list.getCount() == 3);
        // The row view comes straight from the adapter, not from the list's laid-out children, so
        // it can be read whatever is on screen.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("carol", ((TextView) row.findViewById(R.id.tv_userName)).getText().toString());

        // This goes through the list's item click listener as a tap would, with the same row and
        // position that were just checked.
        list.performItemClick(row, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment profile = activity.getSupportFragmentManager().findFragmentById(R.id.screenFragment);
        assertTrue(profile instanceof PublicProfileFragment);
        TextView name = profile.getView().findViewById(R.id.tv_userName);
        // The profile fills its name after its own request, so the test waits for the name instead
        // of asserting it at once.
        TestApp.await(() -> "carol".equals(name.getText().toString()));
    }

    /** 21 new users like report 132 and take their likes back after, as the trends order rests on the likes. */
    @Test
    public void pagesPastTwentyWhenScrolledToTheEnd() {
        ClashotActivity activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        List<String> likers = new ArrayList<>();
        try {
            for (int i = 0; i < 21; i++) {
                likers.add(LogIn.newUser());
                // The like is sent right after each new user is created, so the 21 likes come from
                // 21 different accounts.
                LogIn.call(WebService.LIKE_REPORT, BaseResponse.TYPE, new LikeReportRequest(132), LikeReportRequest.TYPE);
            }
            App.BUS.post(new OnOpenLikedListEvent(132, 0));
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = activity.getSupportFragmentManager().findFragmentById(R.id.screenFragment).getView()
                    .findViewById(R.id.lv_liked_users_list);
            // A first page holds 20 rows, so 21 new likers ensure at least one row is left for the
            // next page.
            TestApp.await(() -> list.getCount() == 20);
            // Selecting the last loaded row scrolls it into view, which is what asks for the next
            // page.
            list.setSelection(19);
            TestApp.await(() -> list.getCount() > 20);
            // After paging, the last row is the liker created last, at index 20 of the list.
            assertEquals(likers.get(20), ((LikedUsers) list.getItemAtPosition(list.getCount() - 1)).user_name);
        } finally {
            for (String liker : likers) {
                // Each like is taken back while logged in again as the account that gave it, with
                // the shared password; only users actually created are in the list, even when an
                // assertion failed part way.
                LogIn.as(liker, LogIn.PASSWORD);
                LogIn.call(WebService.UNLIKE_REPORT, BaseResponse.TYPE, new LikeReportRequest(132), LikeReportRequest.TYPE);
            }
        }
    }
}
