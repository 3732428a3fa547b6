/*
 * Robolectric tests for the invite screens reached from InviteFriendsMenuFragment. These are the
 * contacts list, the user search, and the Twitter and Facebook friend lists. tapInMenu opens the
 * menu with an OnChangeFragmentEvent, clicks the button with the given text, and waits for the
 * screen to change. Server state is checked by posting the list request directly through App's
 * Volley manager and waiting for its answer. For the address book, the Contacts provider is
 * registered under the contacts authority in place of the device's contacts. Invites end when the
 * test completes the outgoing mail, tweet or post and then sees the friend marked on the server.
 */
package com.dalsaren.clashot.ui.invites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.LogIn;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.TestApp;
import com.dalsaren.clashot.events.refactored.OnChangeFragmentEvent;
import com.dalsaren.clashot.net.VolleyRequestManager.WebService;
import com.dalsaren.clashot.net.models.request.AddressBookFriendsListRequest;
import com.dalsaren.clashot.net.models.request.FacebookFriendsListRequest;
import com.dalsaren.clashot.net.models.request.TwitterFriendsListRequest;
import com.dalsaren.clashot.social.FacebookSocialAuthFragmentTest;
import com.facebook.internal.WebDialog;
import com.dalsaren.clashot.net.models.response.Friend;
import com.dalsaren.clashot.net.models.response.FriendsFollowListResponse;
import com.dalsaren.clashot.net.models.response.FriendsInviteListResponse;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;
import com.dalsaren.clashot.ui.activities.ClashotActivity;
import com.dalsaren.clashot.ui.fragments.InviteFriendsMenuFragment;
import com.dalsaren.clashot.ui.fragments.LoginFragment;
import com.dalsaren.clashot.ui.fragments.SocialNetworksFragmentTest;
import com.dalsaren.clashot.auth.SocialAuthFragmentTest;

import org.brickred.socialauth.AuthProvider;
import org.brickred.socialauth.Profile;
import org.brickred.socialauth.android.SocialAuthAdapter.Provider;
import org.brickred.socialauth.util.AccessGrant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class InvitesFragmentTest {

    /** The device's address book: contact 1 is carol (on Clashot), contact 2 someone who is not. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.PHOTO_URI});
                c.addRow(new Object[] {"1", null});
                c.addRow(new Object[] {"2", null});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[] {Email.DISPLAY_NAME, Email.DATA});
            c.addRow("1".equals(args[0]) ? new Object[] {"Carol", "carol@example.com"} : new Object[] {"Gus", "gus@nowhere.org"});
            return c;
        }

        /**
         * The provider only answers queries. The other methods do nothing and return null or 0.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private ClashotActivity activity;

    /**
     * The idle commits pending transactions, so the fragment returned is the one shown.
     */
    private Fragment screen() {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.screenFragment);
    }

    /** The invite menu, as the profile's invite button opens it; then one of its buttons. */
    private Fragment tapInMenu(String button) {
        App.BUS.post(new OnChangeFragmentEvent(InviteFriendsMenuFragment.class));
        ViewGroup socials = screen().getView().findViewById(R.id.socials);
        for (int i = 0; i < socials.getChildCount(); i++) {
            if (((TextView) socials.getChildAt(i)).getText().toString().equals(button)) {
                socials.getChildAt(i).performClick();
            }
        }
        // The menu takes the last tap of each second.
        TestApp.await(() -> !(screen() instanceof InviteFriendsMenuFragment));
        return screen();
    }

    /**
     * The request carries the same two emails the Contacts provider serves, asking for the first
     * page of 20.
     */
    private static <T> T addressBook(WebService list, java.lang.reflect.Type type) {
        return friends(list, type, new AddressBookFriendsListRequest(0, 20, new String[] {"carol@example.com", "gus@nowhere.org"}, "username"),
                AddressBookFriendsListRequest.TYPE);
    }

    /**
     * The request is posted and its answer is stored once it arrives. The method waits for that
     * answer and returns its data, cast to whatever T the caller asks for.
     */
    private static <T> T friends(WebService list, java.lang.reflect.Type type, Object request, java.lang.reflect.Type requestType) {
        AtomicReference<ResponseWrapper<T>> answer = new AtomicReference<>();
        App.getVolleyRequestManager().<ResponseWrapper<T>>makeRequest(list)
                .response(type, answer::set)
                .post(request, requestType);
        TestApp.await(() -> answer.get() != null);
        return answer.get().data;
    }

    private static ListView list(Fragment invites) {
        return invites.getView().findViewById(android.R.id.list);
    }

    /**
     * Returns -1 while the list or its adapter is missing, so the waits that compare the count
     * stay false until the list has loaded.
     */
    private static int count(Fragment invites) {
        ListView list = list(invites);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    @Test
    public void anonymousUsersAreAskedToLogInForTheirContacts() {
        activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        assertTrue(tapInMenu(activity.getString(R.string.contacts)) instanceof LoginFragment);
    }

    @Test
    public void theAddressBookFollowsAllOnClashotAndInvitesTheRestByMail() {
        // The provider is registered before the activity is built, so the invite screen's contact
        // queries reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        LogIn.newUser();
        Fragment invites = tapInMenu(activity.getString(R.string.contacts));
        assertTrue(invites instanceof InvitesFragment);

        // Follow all is ignored while a load of the list is still running.
        TestApp.await(() -> count(invites) == 1
                && !((SwipeRefreshLayout) invites.getView().findViewById(R.id.ptrl_search)).isRefreshing());
        // A second past the menu's tap, which the button would take for a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The header button follows everyone. The server's address book follower list is then
        // polled until its first friend is marked.
        invites.getView().findViewById(R.id.tv_contactHeaderButton).performClick();
        TestApp.await(() -> ((FriendsFollowListResponse) addressBook(WebService.INVITES_GET_AB_FOLLOWERS,
                FriendsFollowListResponse.TYPE)).friends[0].isFollowedOrInvited());

        ((Spinner) invites.getView().findViewById(R.id.spinner_invite)).setSelection(1);
        TestApp.await(() -> count(invites) == 1
                && !((Friend) list(invites).getAdapter().getItem(0)).id.matches("\\d+"));
        ListView toInvite = list(invites);
        // The row is built straight from the adapter, so its button can be clicked without any
        // list layout.
        View gus = toInvite.getAdapter().getView(0, null, toInvite);
        gus.findViewById(R.id.contactButton).performClick();
        // Inviting Gus starts a mailto intent for a result. Returning RESULT_OK for it is what
        // lets the server's invite list mark him.
        Intent mail = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(mail.getData().toString().startsWith("mailto:gus@nowhere.org"));
        shadowOf(activity).receiveResult(mail, Activity.RESULT_OK, null);
        TestApp.await(() -> ((FriendsInviteListResponse) addressBook(WebService.INVITES_GET_AB_INVITE_LIST,
                FriendsInviteListResponse.TYPE)).friends[0].isFollowedOrInvited());
    }

    @Test
    public void searchFindsUsersToFollow() {
        activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        LogIn.newUser();
        Fragment search = tapInMenu(activity.getString(R.string.invites_search));
        assertTrue(search instanceof InvitesFragment);
        EditText query = search.getView().findViewById(R.id.et_search);
        query.setText("dave");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = search.getView().findViewById(R.id.lv_search);
        // The search runs on the keyboard's search action and must list exactly one user, dave.
        TestApp.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View dave = list.getAdapter().getView(0, null, list);
        assertEquals("dave", ((TextView) dave.findViewById(R.id.tv_userName)).getText().toString());
    }

    @Test
    public void aLinkedTwitterListsFriendsToInviteAndInvitesOneByATweet() throws Exception {
        activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        String login = LogIn.register();
        // Twitter is linked first on the social networks screen, using the same fake provider that
        // later answers the new sign-in before the tweet.
        View networks = SocialNetworksFragmentTest.openSocialNetworks(activity, login);
        networks.findViewById(R.id.twitterButton).performClick();
        Profile profile = new Profile();
        profile.setValidatedId("tw-" + login);
        profile.setDisplayName(login);
        AuthProvider twitter = SocialAuthFragmentTest.signedIn(new AccessGrant("tok-" + login, "sec"), profile);
        SocialAuthFragmentTest.answer(activity, Provider.TWITTER, twitter);
        TextView linked = networks.findViewById(R.id.tw_social_network_user_name);
        TestApp.await(() -> linked.getText().toString().endsWith(login));

        Fragment invites = tapInMenu(activity.getString(R.string.twitter));
        assertTrue(invites instanceof InvitesFragment);
        ((Spinner) invites.getView().findViewById(R.id.spinner_invite)).setSelection(1);
        // The wait is for the single friend to invite, with id "tw-9001", as the test server lists
        // it.
        TestApp.await(() -> count(invites) == 1 && "tw-9001".equals(((Friend) list(invites).getAdapter().getItem(0)).id));
        ListView toInvite = list(invites);
        toInvite.getAdapter().getView(0, null, toInvite).findViewById(R.id.contactButton).performClick();
        // Twitter asks to sign in again before it posts the tweet.
        SocialAuthFragmentTest.answer(activity, Provider.TWITTER, twitter);
        // The server's Twitter invite list is polled until its first friend is marked.
        TestApp.await(() -> ((FriendsInviteListResponse) friends(WebService.INVITES_GET_TW_INVITE_LIST, FriendsInviteListResponse.TYPE,
                new TwitterFriendsListRequest(0, 20, null, "username"), TwitterFriendsListRequest.TYPE)).friends[0].isFollowedOrInvited());
    }

    /** Facebook's feed dialog can't load here: the test gives its answer (a post id) to the dialog's listener. */
    @Test
    public void aLinkedFacebookListsFriendsToInviteAndInvitesOneByAPost() {
        activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        String login = LogIn.newUser();
        // Links a Facebook account for the user through the Facebook test helper, then waits until
        // its answer has arrived.
        AtomicReference<Object> linked = FacebookSocialAuthFragmentTest.link(activity, "fb-" + login, login);
        TestApp.await(() -> linked.get() != null);

        Fragment invites = tapInMenu(activity.getString(R.string.facebook));
        assertTrue(invites instanceof InvitesFragment);
        ((Spinner) invites.getView().findViewById(R.id.spinner_invite)).setSelection(1);
        // The single Facebook friend to invite has id "fb-9101".
        TestApp.await(() -> count(invites) == 1 && "fb-9101".equals(((Friend) list(invites).getAdapter().getItem(0)).id));
        ListView toInvite = list(invites);
        toInvite.getAdapter().getView(0, null, toInvite).findViewById(R.id.contactButton).performClick();
        Bundle posted = new Bundle();
        posted.putString("post_id", "post-1");
        ((WebDialog) ShadowDialog.getLatestDialog()).getOnCompleteListener().onComplete(posted, null);
        TestApp.await(() -> ((FriendsInviteListResponse) friends(WebService.INVITES_GET_FB_INVITE_LIST, FriendsInviteListResponse.TYPE,
                new FacebookFriendsListRequest(0, 20, "username"), FacebookFriendsListRequest.TYPE)).friends[0].isFollowedOrInvited());
    }
}
