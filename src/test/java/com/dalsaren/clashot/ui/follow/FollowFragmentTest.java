/*
 * Tests the following list, which is opened by posting an OnFollowsCountClickEvent on App.BUS. An
 * owner following 21 users sees 20 rows first and the 21st after scrolling. The owner can also
 * find one user by search and unfollow and re-follow them from that row, with each change checked
 * on the server through following(). An owner following nobody is offered the invite menu. open()
 * builds the activity before logging in, because the app's first start signs out.
 */
package com.dalsaren.clashot.ui.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.LogIn;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.TestApp;
import com.dalsaren.clashot.events.refactored.OnFollowsCountClickEvent;
import com.dalsaren.clashot.net.VolleyRequestManager.WebService;
import com.dalsaren.clashot.net.models.Author;
import com.dalsaren.clashot.net.models.request.GetFollowsRequest;
import com.dalsaren.clashot.net.models.request.MultiFollowRequest;
import com.dalsaren.clashot.net.models.response.BaseResponse;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;
import com.dalsaren.clashot.ui.activities.ClashotActivity;
import com.dalsaren.clashot.ui.fragments.InviteFriendsMenuFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class FollowFragmentTest {

    /** The app starts (its first start signs out once), then the user logs in and opens the list. */
    private Fragment open(FollowFragment.FollowListType type, String login) {
        // Building the activity before LogIn.as matters: the first start's sign-out would
        // otherwise end the session the list needs.
        ClashotActivity activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        LogIn.as(login, LogIn.PASSWORD);
        // The event carries the list type and 0. Idling lets the resulting fragment transaction
        // complete before screenFragment is read.
        App.BUS.post(new OnFollowsCountClickEvent(type, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.screenFragment);
    }

    private static List<Author> following(String query) {
        AtomicReference<List<Author>> list = new AtomicReference<>();
        // Posts a GetFollowsRequest for the query, the stored user id and page 1, then waits until
        // the callback stores the list. With a null query every followed user is expected, as the
        // count of 20 after one unfollow checks.
        App.getVolleyRequestManager().<ResponseWrapper<List<Author>>>makeRequest(WebService.GET_FOLLOWING_LIST)
                .response(Author.LIST_TYPE, r -> list.set(r.data))
                .post(new GetFollowsRequest(query, Long.parseLong(App.getUserPreferences().getUserId()), 1), GetFollowsRequest.TYPE);
        TestApp.await(() -> list.get() != null);
        return list.get();
    }

    @Test
    public void theFollowingListPagesSearchesAndUnfollows() {
        String owner = LogIn.register();
        // Registers 21 users, one more than the first page of rows shown, and collects their ids
        // so a single MultiFollowRequest makes the owner follow them all.
        String[] ids = new String[21];
        String[] logins = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            logins[i] = LogIn.register();
            ids[i] = LogIn.ask(logins[i], LogIn.PASSWORD).userId;
        }
        // The last user registered is the one searched for, unfollowed and followed again.
        String last = logins[20];
        LogIn.as(owner, LogIn.PASSWORD);
        LogIn.call(WebService.FOLLOW_USER, BaseResponse.TYPE, new MultiFollowRequest(ids), MultiFollowRequest.TYPE);

        Fragment screen = open(FollowFragment.FollowListType.TYPE_FOLLOWING, owner);
        assertTrue(screen instanceof FollowFragment);
        ListView list = screen.getView().findViewById(R.id.listView);
        // The list first holds 20 rows. Selecting position 19 scrolls to the end, and the second
        // page raises the count to 21.
        TestApp.await(() -> list.getCount() == 20);
        // Scrolling to the end asks for the second page.
        list.setSelection(19);
        TestApp.await(() -> list.getCount() == 21);

        MenuItem search = ((Toolbar) screen.getView().findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        assertTrue(search.isVisible());
        // The action view is expanded before the query is set. Searching the full login must
        // narrow the list to one row.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery(last, false);
        TestApp.await(() -> list.getCount() == 1);
        // The row is built through the adapter's getView rather than read from the list, so it
        // exists whether or not the list has laid it out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(last, ((TextView) row.findViewById(R.id.tv_userName)).getText().toString());

        row.findViewById(R.id.contactButton).performClick();
        // The unfollow is confirmed on the server: a search for that login returns nothing, and
        // the full list holds 20.
        TestApp.await(() -> following(last).isEmpty());
        assertEquals(20, following(null).size());
        // Tapped again, the row follows again.
        list.getAdapter().getView(0, null, list).findViewById(R.id.contactButton).performClick();
        TestApp.await(() -> following(last).size() == 1);
    }

    @Test
    public void anEmptyFollowingListOffersTheInviteMenu() {
        Fragment screen = open(FollowFragment.FollowListType.TYPE_FOLLOWING, LogIn.register());
        // A newly registered user follows nobody, so the invite menu must appear in the list's
        // child manager with its container visible.
        TestApp.await(() -> screen.getChildFragmentManager().findFragmentByTag(InviteFriendsMenuFragment.class.getName()) != null);
        assertEquals(View.VISIBLE, screen.getView().findViewById(R.id.followInviteFriendsFragmentContainer).getVisibility());
    }
}
