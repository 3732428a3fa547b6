/*
 * Fragment that lists friends from one source chosen at construction (Facebook, Twitter, address
 * book or Google, or an author search) and lets the user follow those under the FRIENDS_ON_CLASHOT
 * filter or invite the rest by mail or social dialog. A header spinner sets inviteFilter and swaps
 * in a follow or invite list child fragment as currentFragment. loadData then routes by filter and
 * listType through getFollowList or getInviteList to the SocialAuthFragment, and pages arriving in
 * friendsReceivedListener accumulate in items and feed friendsAdapter. Toolbar search filters
 * items locally while searchMode is true; the SEARCH type instead queries authors page by page
 * into its own list view. Selection state lives in the selected flag of the Friend objects in
 * items, and the bottom invite pane exists only while multiple selection is active.
 */
package com.dalsaren.clashot.ui.invites;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.auth.SocialAuthFragment;
import com.dalsaren.clashot.databinding.FragmentFeedSearchBinding;
import com.dalsaren.clashot.databinding.FragmentInviteBinding;
import com.dalsaren.clashot.interfaces.InviteRequestListener;
import com.dalsaren.clashot.interfaces.OnAuthorsReceivedListener;
import com.dalsaren.clashot.interfaces.OnContactInviteClickListener;
import com.dalsaren.clashot.interfaces.OnFriendsReceivedListener;
import com.dalsaren.clashot.interfaces.OnSelectContactListener;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.VolleyRequestManager.WebService;
import com.dalsaren.clashot.net.models.Author;
import com.dalsaren.clashot.net.models.InviteFilter;
import com.dalsaren.clashot.net.models.InviteSelectionMode;
import com.dalsaren.clashot.net.models.request.BaseFriendsListRequest;
import com.dalsaren.clashot.net.models.request.FacebookFriendsListRequest;
import com.dalsaren.clashot.net.models.request.InviteFriendRequest.SocialType;
import com.dalsaren.clashot.net.models.request.TwitterFriendsListRequest;
import com.dalsaren.clashot.net.models.request.TwitterFriendsListRequest.TwitterFriendType;
import com.dalsaren.clashot.net.models.response.Friend;
import com.dalsaren.clashot.ui.activities.BaseActivity;
import com.dalsaren.clashot.ui.adapters.FriendsAdapter;
import com.dalsaren.clashot.ui.fragments.BaseWithInitializedSocialFragment;
import com.dalsaren.clashot.ui.fragments.InviteFriendFollowListFragment;
import com.dalsaren.clashot.ui.fragments.InviteFriendInviteListFragment;
import com.dalsaren.clashot.ui.fragments.InviteFriendListFragment;
import com.dalsaren.clashot.ui.widgets.MenuButtons;
import com.dalsaren.clashot.utils.BlockingOnClickListener;
import com.dalsaren.clashot.utils.ClashotUtils;
import com.dalsaren.clashot.utils.LogUtils;
import com.dalsaren.clashot.utils.PaginationScrollListener;
import com.dalsaren.clashot.utils.UiUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.brickred.socialauth.android.SocialAuthAdapter;

import static com.dalsaren.clashot.net.VolleyRequestManager.WebService.INVITES_GET_AB_FOLLOWERS;
import static com.dalsaren.clashot.net.VolleyRequestManager.WebService.INVITES_GET_AB_INVITE_LIST;
import static com.dalsaren.clashot.net.models.InviteFilter.FRIENDS_NOT_ON_CLASHOT;
import static com.dalsaren.clashot.net.models.InviteFilter.FRIENDS_ON_CLASHOT;
import static com.dalsaren.clashot.net.models.InviteSelectionMode.SELECTION_MODE_MULTIPLE;
import static com.dalsaren.clashot.net.models.InviteSelectionMode.SELECTION_MODE_SINGLE;
import static com.dalsaren.clashot.net.models.request.InviteFriendRequest.SocialType.CONTACTS;
import static com.dalsaren.clashot.net.models.request.InviteFriendRequest.SocialType.FACEBOOK;
import static com.dalsaren.clashot.net.models.request.InviteFriendRequest.SocialType.GOOGLE;
import static com.dalsaren.clashot.net.models.request.InviteFriendRequest.SocialType.SEARCH;
import static com.dalsaren.clashot.net.models.request.InviteFriendRequest.SocialType.TWITTER_FOLLOWER;
import static com.dalsaren.clashot.net.models.request.InviteFriendRequest.SocialType.TWITTER_FRIEND;

/**
 * Each instance is bound to one SocialType for its whole life, which fixes the layout, the data
 * source and whether search filters locally or queries the server.
 */
@SuppressLint("ValidFragment")
public class InvitesFragment extends BaseWithInitializedSocialFragment {

    /**
     * Request code for the mail activity started in showMailIntent; onActivityResult acts on it
     * without checking the result code.
     */
    private static final int REQUEST_CODE = 101;
    private static final String LOG_TAG = InvitesFragment.class.getSimpleName();
    /**
     * Uptime in milliseconds of the last accepted refresh; refresh drops calls made within 3000 ms
     * of it.
     */
    private long lastClick = 0;

    /**
     * Filled in onAttach through BaseActivity.inject, so it is null before the fragment is
     * attached.
     */
    @Inject
    VolleyRequestManager volleyRequestManager;

    /**
     * Adapter of the list shown now. It is replaced on each received page, local search or pane
     * close through currentFragment.addFriends or initAdapter, and may be null until the first
     * result arrives.
     */
    private FriendsAdapter friendsAdapter;
    private SocialType listType;

    /**
     * Every friend received for the current filter, accumulated across pages; local search filters
     * this list, and selection is read from its Friend objects.
     */
    private List<Friend> items;
    /**
     * Addresses or ids of the last invite, reported through makeInviteRequest when the mail
     * activity's result arrives.
     */
    private String[] lastInvited;

    private Spinner invitesSpinner;
    private OnSelectContactListener selectContactListener;
    private OnContactInviteClickListener contactInviteClickListener;
    private PaginationScrollListener paginationScrollListener;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    // search fragment instances
    private ImageButton clearButton;
    private EditText searchText;
    private ListView searchListView;
    private SwipeRefreshLayout ptrSearchLayout;
    private TextView emptyView;

    /**
     * Follow or invite list child placed in layout_listFragment by the spinner listener; it stays
     * null until the first filter selection.
     */
    private InviteFriendListFragment currentFragment;

    private MenuItem.OnActionExpandListener actionExpandListener;
    private MenuItem searchItem;

    /**
     * Last query from the toolbar search or the SEARCH field; null until the user types.
     */
    private String searchQuery;

    private OnFriendsReceivedListener friendsReceivedListener;

    private View headerView;
    /**
     * True while the toolbar search action is expanded. loadData does nothing then, and filtering
     * is done locally on items. It is never set for SEARCH, which has no search action.
     */
    private boolean searchMode;

    private View.OnClickListener cancelListener;
    /**
     * Holds either a FragmentFeedSearchBinding or a FragmentInviteBinding, depending on listType.
     */
    private ViewDataBinding viewbinding;
    /**
     * SINGLE by default; MULTIPLE only while the invite pane is up for batch invites.
     */
    private InviteSelectionMode selectionMode;
    /**
     * Selects the list to load. Responses tagged with any other filter are rejected in
     * onFriendsReceived.
     */
    private InviteFilter inviteFilter;
    private Activity activity;
    /**
     * Bottom pane with cancel, deselect and invite buttons. It is inflated in onCreateView but
     * added to the activity's root layout only in showDeletePane.
     */
    private View invitePane;

    @SuppressLint("ValidFragment")
    public InvitesFragment(SocialType listType) {
        this.listType = listType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only SEARCH gets an adapter here, because its list view is wired in onViewCreated; the
        // other types get theirs from the child fragment when data arrives.
        if (listType == SEARCH) {
            friendsAdapter = getAdapter(new ArrayList<Friend>());
        }
        // The follow list uses this shared listener. SEARCH replaces it in initSearchLayout, and
        // the invite list gets its own.
        paginationScrollListener = getPaginationListener();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        ((BaseActivity) activity).inject(this);
        // Each attach starts in single selection on the FRIENDS_ON_CLASHOT filter.
        selectionMode = SELECTION_MODE_SINGLE;
        inviteFilter = FRIENDS_ON_CLASHOT;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a result with this code reaches the fragment, lastInvited is reported with the
        // current list type, whether or not mail was sent.
        if (requestCode == REQUEST_CODE) {
            getSocialAuthFragment().makeInviteRequest(lastInvited, listType);
            if (friendsAdapter != null) {
                // The count passed is the number of adapter rows not yet invited, for example 10
                // rows with 4 invited gives 6. The number is shown only in MULTIPLE selection;
                // otherwise the text is plain Invite All.
                updateInviteButtonsText(friendsAdapter.getCount() - friendsAdapter.getInvitedItemsCount(), false);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The pane is inflated against the container but not attached; showDeletePane adds it
        // later.
        invitePane = inflater.inflate(R.layout.invite_all_pane, container, false);
        // These listeners are built once per view and handed to the child fragments and adapters
        // built later, so they must exist before the spinner triggers the first load.
        contactInviteClickListener = getOnContactInviteClickListener();
        selectContactListener = getOnSelectContactListener();
        friendsReceivedListener = getOnFriendsReceivedListener();
        cancelListener = getCancelListener();
        refreshListener = getRefreshListener();
        invitePane.findViewById(R.id.btn_invite_all_pane_btn_cancel).setOnClickListener(cancelListener);
        invitePane.findViewById(R.id.btn_invite_all_pane_btn_deselect).setOnClickListener(getDeselectListener());
        invitePane.findViewById(R.id.btn_invite_all_pane_btn_invite).setOnClickListener(getInviteAllClickListener());
        // SEARCH uses a feed-search layout with its own search field and no toolbar menu. The
        // other types use the invites layout with a search action and, in onViewCreated, the
        // filter spinner.
        if(listType==SEARCH){
            FragmentFeedSearchBinding fViewBinding=FragmentFeedSearchBinding.inflate(inflater, container, false);
            viewbinding=fViewBinding;
            fViewBinding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            fViewBinding.toolbar.setNavigationOnClickListener(new BlockingOnClickListener() {
                @Override
                public void onClick2(View view) {
                    onBackPressed();
                }
            });
            fViewBinding.toolbar.setTitle(listType.resId);
        }else {
            FragmentInviteBinding fviewBinding = FragmentInviteBinding.inflate(inflater, container, false);
            viewbinding = fviewBinding;
            fviewBinding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            fviewBinding.toolbar.setNavigationOnClickListener(new BlockingOnClickListener() {
                @Override
                public void onClick2(View view) {
                    onBackPressed();
                }
            });
            fviewBinding.toolbar.setTitle((listType.resId));
            fviewBinding.toolbar.inflateMenu(R.menu.action_bar_invites);
            searchItem = fviewBinding.toolbar.getMenu().findItem(R.id.action_search);
            showProgress(true);
            // Without an action view the search item gets no listeners, so local search is
            // unavailable.
            final SearchView searchView = (SearchView) searchItem.getActionView();
            if (searchView != null) {
                searchView.setQueryHint(getResources().getString(R.string.search_for_a_friend));
                actionExpandListener = getOnActionExpandListener(searchView);
                searchItem.setOnActionExpandListener(actionExpandListener);
                searchView.setOnQueryTextListener(getOnSearchTextChangeListener());
            }
        }
        return viewbinding.getRoot();
    }

    private SwipeRefreshLayout.OnRefreshListener getRefreshListener() {
        // Pull-to-refresh in either child list goes through refresh, which throttles repeats.
        return ()->refresh();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        hideProgressFromActionBar();
        if (listType == SEARCH) {
            initSearchLayout(view);
            searchListView.setAdapter(friendsAdapter);
        } else {
            headerView = view.findViewById(R.id.layout_header);
            invitesSpinner = (Spinner) headerView.findViewById(R.id.spinner_invite);
            // The spinner's onItemSelected fires for the initial position once laid out. That call
            // sets currentFragment and loads page 0, so it is the first data load for non-SEARCH
            // types.
            invitesSpinner.setOnItemSelectedListener(getFilterChangeListener());
            headerView.findViewById(R.id.tv_contactHeaderButton).setOnClickListener(getInviteOrFollowAllListener());
        }

        // Reloads page 0 for SEARCH when a query is kept from before but the adapter holds
        // nothing, such as when the view is recreated.
        if (listType == SEARCH && friendsAdapter.isEmpty() && searchQuery != null && !searchQuery.isEmpty()) {
            getFollowList(0);
        }
    }

    private InviteFriendFollowListFragment getFollowFragment() {
        // Resets the shared pagination state so the new follow list starts counting from offset 0.
        if (paginationScrollListener != null) {
            paginationScrollListener.reset();
        }
        return new InviteFriendFollowListFragment(listType, selectContactListener, contactInviteClickListener, paginationScrollListener, refreshListener);
    }

    private InviteFriendInviteListFragment getInviteFragment() {
        if (paginationScrollListener != null) {
            paginationScrollListener.reset();
        }
        // The invite list gets a new pagination listener of its own. Its loadMore shows progress
        // only outside search mode and asks loadData for the next page, which also does nothing in
        // search mode.
        return new InviteFriendInviteListFragment(listType, selectContactListener, contactInviteClickListener,
                new PaginationScrollListener() {
                    @Override
                    protected void loadMore(int offset) {
                        if (!searchMode) {
                            showProgress(true);
                        }
                        loadData(offset);
                    }
                }, refreshListener);
    }

    public void onBackPressed() {
        // The pane slides away and progress stops before the back action goes to the activity, if
        // still attached.
        hideInvitePane();
        showProgress(false);
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onDestroyView() {
        showProgress(false);
        hideInvitePane();
        // Pending requests registered under the SocialAuthFragment tag are cancelled before the
        // view is destroyed.
        volleyRequestManager.cancel(SocialAuthFragment.class);
        super.onDestroyView();
    }

    //------------------------------------------------------------------------------------------------------------------//
    //******************** listener creation methods ********************
    //------------------------------------------------------------------------------------------------------------------//

    private View.OnClickListener getDeselectListener() {
        // Clears every adapter selection under either filter; nothing happens while the adapter is
        // null.
        return (view)-> {
                if (inviteFilter == FRIENDS_ON_CLASHOT) {
                    if (friendsAdapter != null) {
                        friendsAdapter.deselectAll();
                    }
                } else {
                    if (friendsAdapter != null) {
                        friendsAdapter.deselectAll();
                    }
                }
        };
    }

    private View.OnClickListener getInviteAllClickListener() {
        // Invite button of the bottom pane: mails every selected friend with a usable address,
        // calls the adapter's inviteAll, then closes the pane through the cancel listener.
        return (view)-> {
            if (isAdded()) {
                // On the FRIENDS_ON_CLASHOT filter there is nothing to invite, so the click is
                // only logged.
                if (inviteFilter == FRIENDS_ON_CLASHOT || friendsAdapter == null) {
                    LogUtils.LOGE(LOG_TAG, "invite all click: invites adapter == null");
                } else {
                    final Map<Integer, Friend> selectedFriends = getSelectedItemsMap();
                    final String[] emails = new String[selectedFriends.size()];
                    int i = 0;
                    // The address is taken from the email, then from a name containing "@", then
                    // from an id containing "@". Friends with none are skipped without advancing
                    // i, so the array keeps the selected count as its length; only the first i
                    // are used.
                    for (Integer position : selectedFriends.keySet()) {
                        Friend f = selectedFriends.get(position);
                        if (f.email != null && f.email.length() > 0) {
                            emails[i] = f.email;
                        } else if (f.name != null && f.name.contains("@")) {
                            emails[i] = f.name;
                        } else if (f.id != null && f.id.contains("@")) {
                            emails[i] = f.id;
                        } else {
                            continue;
                        }
                        i++;
                    }
                    // Example: 3 selected friends, one with no usable address, leave i at 2, and
                    // lastInvited is trimmed to those 2 entries.
                    lastInvited = Arrays.copyOf(emails, i);
                    showMailIntent(lastInvited);
                    // The adapter is updated right after the mail activity is started; the request
                    // that records the invite is made in onActivityResult.
                    friendsAdapter.inviteAll();
                    // Reuses the cancel logic to hide the pane, return to single selection and
                    // clear selections; that listener never reads the view it is given.
                    cancelListener.onClick(headerView.findViewById(R.id.btn_invite_all_pane_btn_cancel));
                }
            }
        };
    }

    private Map<Integer, Friend> getSelectedItemsMap() {
        // Keys are indexes into items, the full unfiltered list, not positions in the visible
        // adapter.
        Map<Integer, Friend> retMap = new HashMap<>();
        List<Friend> toSearch = items;
        if (toSearch != null) {
            for (int i = 0; i < toSearch.size(); i++) {
                if (toSearch.get(i).selected) {
                    retMap.put(i, toSearch.get(i));
                }
            }
        }
        return retMap;
    }

    private OnContactInviteClickListener getOnContactInviteClickListener() {
        // Row button click. On the invite filter it dispatches by list type to a Facebook, Twitter
        // or mail invite, passing a one-slot array that the helper fills with the friend's id or
        // address. Any other list type on that filter does nothing. On FRIENDS_ON_CLASHOT it
        // toggles follow.
        return (contact, position)-> {
                if (isAdded()) {
                    if (contact == null) {
                        LogUtils.LOGE(LOG_TAG, "invite click: contact == null!!");
                    } else {
                        if (inviteFilter != FRIENDS_ON_CLASHOT) {
                            final String[] id = new String[1];
                            if (listType == FACEBOOK) {
                                inviteFbFriend(contact, position, id);
                            } else if (listType == TWITTER_FRIEND) {
                                inviteTwFriend(contact, position, id);
                            } else if (listType == CONTACTS || listType == GOOGLE) {
                                inviteContactOrGoogleFriend(contact, position, id);
                            }
                        } else {
                            followOrUnfollowFriend(contact, position);
                        }
                    }
                }
        };
    }

    /**
     * Picks an address with the same precedence as the batch invite: email, then a name containing
     * "@", then an id containing "@". With no address or no adapter, nothing is sent. The chosen
     * address ends up as the single entry of lastInvited through the shared id array.
     */
    private void inviteContactOrGoogleFriend(Friend friend, int position, String... id) {
        String email = "";
        if (friend.email != null && friend.email.length() > 0) {
            email = friend.email;
        } else if (friend.name != null && friend.name.contains("@")) {
            email = friend.name;
        } else if (friend.id != null && friend.id.contains("@")) {
            email = friend.id;
        }
        if (email.length() > 0 && friendsAdapter != null) {
            id[0] = email;
            showMailIntent(new String[]{email});
            friendsAdapter.inviteAll();
            lastInvited = new String[1];
            lastInvited = id;
        }
    }

    private void inviteTwFriend(Friend friend, int position, String... id) {
        // On success the select listener is called with null positions, which it ignores, and the
        // invite is reported as TWITTER_FOLLOWER. On cancel the row at position is passed to the
        // adapter's unfollow.
        id[0] = friend.id;
        getSocialAuthFragment().inviteViaTwitter(friend, new InviteRequestListener() {

            @Override
            public void success() {
                selectContactListener.onContactSelected(null, false);
                getSocialAuthFragment().makeInviteRequest(id, TWITTER_FOLLOWER);
            }

            @Override
            public void cancel() {
                friendsAdapter.unfollow(position);
            }
        });
    }

    private void inviteFbFriend(Friend friend, int position, String... id) {
        // The same id array is handed to the Facebook dialog and reported with the current
        // listType on success; cancel passes the row to unfollow.
        id[0] = friend.id;
        getFacebookSocialAuthFragment().invite(new InviteRequestListener() {

            @Override
            public void success() {
                selectContactListener.onContactSelected(null, false);
                getSocialAuthFragment().makeInviteRequest(id, listType);
            }

            @Override
            public void cancel() {
                friendsAdapter.unfollow(position);
            }
        }, id);
    }

    /**
     * Chooses by the friend's current followed-or-invited state. It sends a follow request and
     * calls adapter.follow, or sends an unfollow request and calls adapter.unfollow at position.
     * The adapter changes at once, without waiting for the request.
     */
    private void followOrUnfollowFriend(Friend friend, int position) {
        if (friend != null) {
            if (!friend.isFollowedOrInvited()) {
                getSocialAuthFragment().makeFollowRequest(friend.id);
                if (friendsAdapter != null) {
                    friendsAdapter.follow(friend);
                }
            } else {
                getSocialAuthFragment().makeUnfollowRequest(friend.id);
                if (friendsAdapter != null) {
                    friendsAdapter.unfollow(position);
                }
            }
        }
    }

    private OnSelectContactListener getOnSelectContactListener() {
        // Selection change from the adapter on the invite filter. Adapter positions are mapped to
        // ids and matched against items, because positions refer to the possibly filtered adapter
        // list while selection is kept on items. The button then shows the new selected count.
        return (positions, selected)-> {
            if (isAdded()) {
                if (inviteFilter != FRIENDS_ON_CLASHOT && positions != null) {
                    final List<String> ids = new ArrayList<>(positions.length);
                    for (int i = 0; i < positions.length; i++) {
                        ids.add(friendsAdapter.getItem(positions[i]).id);
                    }
                    selectFriendsByIds(ids, selected);
                    updateInviteButtonsText(friendsAdapter == null ? 0 : getSelectedItemsList().size(),false);
                }
            }
        };
    }

    private View.OnClickListener getCancelListener() {
        // Closes the pane and returns to single selection: clears adapter selections, resets its
        // mode and the button text to zero, then reapplies the active local search so the list is
        // rebuilt for the current query.
        return (view)-> {
            if (isAdded()) {
                hideInvitePane();
                selectionMode = SELECTION_MODE_SINGLE;
                if (friendsAdapter != null) {
                    friendsAdapter.deselectAll();
                    friendsAdapter.setSelectionMode(selectionMode);
                    updateInviteButtonsText(0,false);
                }
                if (searchMode) {
                    applySearch(searchQuery);
                }
            }
        };
    }

    private OnFriendsReceivedListener getOnFriendsReceivedListener() {
        return new OnFriendsReceivedListener() {

            @Override
            public void onFriendsReceived(List<Friend> friends, InviteFilter filter) {
                if (isAdded()) {
                    try {
                        // Once a page arrives, other pending requests under the same tag are
                        // cancelled; a failure there is only logged.
                        volleyRequestManager.cancel(SocialAuthFragment.class);
                    } catch (Exception ex) {
                        LogUtils.LOGE(LOG_TAG, ex.getMessage(), ex);
                    }
                    // A page for a filter other than the current one, for example a late reply
                    // after switching filters, is dropped and the shown list cleared.
                    if (!validateFriendForInviteFilter(filter)) {
                        showProgress(false);
                        LogUtils.LOGE(LOG_TAG, "friend's type validation fail");
                        if (friendsAdapter != null) {
                            friendsAdapter.clear();
                        }
                    } else {
                        if (items == null) {
                            items = new ArrayList<>();
                        }
                        // items keeps every page, while only the new page goes to the child
                        // fragment's addFriends, whose returned adapter becomes friendsAdapter.
                        items.addAll(friends);
                        initOrUpdateAdapter(friends);
                        // In search mode each new page is refiltered against the current query at
                        // once.
                        if (searchMode) {
                            if (searchQuery != null) {
                                applySearch(searchQuery);
                            }
                            if (listType == SEARCH) {
                                showProgress(false);
                            }
                        }
                        // The empty view appears only when this page was empty and the adapter
                        // holds nothing.
                        currentFragment.setEmptyView(friends.size() == 0 && friendsAdapter.isEmpty() ? true : false);
                    }
                }
            }

            @Override
            public void onFriendsRequestFailed() {
                if (isAdded()) {
                    showProgress(false);
                }
            }
        };
    }

    private void initOrUpdateAdapter(List<Friend> friends) {
        // The search action is shown only while the adapter has rows. In MULTIPLE selection on the
        // invite filter, the button text is refreshed with the selected count from items.
        friendsAdapter = currentFragment.addFriends(friends, selectionMode);
        showSearchItem(friendsAdapter != null && friendsAdapter.getCount() > 0);
        if (selectionMode == SELECTION_MODE_MULTIPLE && inviteFilter != FRIENDS_ON_CLASHOT) {
            final int count = getSelectedItemsList().size();
            updateInviteButtonsText(count,false);
        }
    }

    private boolean validateFriendForInviteFilter(InviteFilter filter) {
        // True only when the response's filter equals the current one.
        return filter == inviteFilter ? true : false;
    }

    private void updateInviteButtonsText(final Integer count, final boolean followersMode) {
        // followersMode shows Follow All. Otherwise SINGLE selection or a zero count shows Invite
        // All, and any other count is formatted into Invite_All_format, for example MULTIPLE with
        // 5 gives the format text with 5. Only the invite case is copied to the pane button. The
        // text is posted to the header view, and nothing happens without a header, which SEARCH
        // never has.
        if (isAdded() && headerView != null) {
            TextView tv = (TextView) headerView.findViewById(R.id.tv_contactHeaderButton);
            tv.post(()-> {
                    String string;
                    if (followersMode) {
                        string = getActivity().getString(R.string.Follow_All);
                    } else {
                        if (selectionMode == SELECTION_MODE_SINGLE || count == 0) {
                            string = getActivity().getString(R.string.Invite_All);
                        } else {
                            string = getActivity().getString(R.string.Invite_All_format, count);
                        }
                        if (invitePane != null) {
                            ((Button) invitePane.findViewById(R.id.btn_invite_all_pane_btn_invite)).setText(string);
                        }
                    }
                    tv.setText(string);
            });
        }
    }

    /**
     * Runs only for SEARCH. It wires the search field, clear button, pull-to-refresh and
     * placeholder, and hides the toolbar search item if one exists.
     */
    private void initSearchLayout(View view) {
        if (searchItem != null) {
            searchItem.setVisible(false);
        }
        clearButton = (ImageButton) view.findViewById(R.id.ib_clear);
        searchText = (EditText) view.findViewById(R.id.et_search);
        searchListView = (ListView) view.findViewById(R.id.lv_search);
        // Replaces the listener built in onCreate. The next page starts at the adapter's current
        // row count rather than at the listener's offset.
        paginationScrollListener = new PaginationScrollListener() {
            @Override
            protected void loadMore(int offset) {
                LogUtils.LOGE(LOG_TAG, "pagination scroll listener.loaddata");
                searchAuthors(friendsAdapter.getCount());
            }
        };

        // Clearing empties the field and the query but leaves the current results shown.
        clearButton.setOnClickListener((view1)-> {
                searchText.setText("");
                searchQuery = "";
          });

        // Any editor action submits the query. A blank query clears the results, resets paging and
        // stops progress. Otherwise page 0 is loaded, which loadData routes to searchAuthors for
        // SEARCH, and the keyboard is hidden. Returning true consumes the action.
        searchText.setOnEditorActionListener((textView, i, keyEvent)-> {
            searchQuery = textView.getText().toString();
            if (searchQuery.trim().isEmpty()) {
                clearAdapterAndItemsAndResetListener();
                showProgress(false);
            } else {
                showProgress(true);
                loadData(0);
                UiUtils.hideKeyboard(searchText);
            }
            return true;
        });

        ptrSearchLayout = (SwipeRefreshLayout) view.findViewById(R.id.ptrl_search);
        // Pull-to-refresh drops all results and reloads page 0 for a non-empty query, or only
        // stops the spinner.
        ptrSearchLayout.setOnRefreshListener(() -> {
                paginationScrollListener.reset();
                if (items != null) {
                    items.clear();
                }
                friendsAdapter.clear();
                if (searchQuery != null && !searchQuery.isEmpty()) {
                    loadData(0);
                } else {
                    showProgress(false);
                }
            });

        emptyView = (TextView) view.findViewById(R.id.tv_placeholder);
        emptyView.setCompoundDrawablesWithIntrinsicBounds(null, activity.getResources().getDrawable(R.drawable.placeholder_people), null, null);
        emptyView.setText(R.string.search_for_a_friend_hint);
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        emptyView.setCompoundDrawablePadding(UiUtils.fromDpInPx(getActivity(), 30));
        // The hint placeholder shows while there are no results.
        if (listType == SEARCH && friendsAdapter.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        searchListView.setOnScrollListener(paginationScrollListener);

        showProgress(false);
    }

    /**
     * Empties the results and restarts paging at offset 0.
     */
    private void clearAdapterAndItemsAndResetListener() {
        clearAdapterAndItems();
        if (paginationScrollListener != null) {
            paginationScrollListener.reset();
        }
    }

    private PaginationScrollListener getPaginationListener() {
        // Shared pagination for the follow list. It loads the next page only outside search mode
        // and once a list fragment exists; in search mode it only stops progress, matching
        // loadData, which ignores calls then. No header rows are counted.
        return new PaginationScrollListener() {
            @Override
            protected void loadMore(int offset) {
                if (searchMode) {
                    showProgress(false);
                } else if (currentFragment != null) {
                    showProgress(true);
                    loadData(offset);
                }
            }

            @Override
            protected int getHeaderViewsCount() {
                return 0;
            }
        };
    }

    private View.OnClickListener getInviteOrFollowAllListener() {
        // Header button, ignored while the list is refreshing. On FRIENDS_ON_CLASHOT it calls the
        // adapter's followAll and sends one multi-follow request with every adapter friend's id.
        // On the invite filter, the first press switches to MULTIPLE, shows the pane and selects
        // all. A later press selects all again if nothing is selected, or mails every selected
        // friend the same way as the pane's invite button.
        return (view)-> {

                if (currentFragment != null && currentFragment.isRefreshing()) {
                    return;
                }
                if (inviteFilter == FRIENDS_ON_CLASHOT) {
                    if (friendsAdapter != null) {
                        friendsAdapter.followAll();
                        final List<Friend> friends = friendsAdapter.getAllItems();
                        if (friends.size() > 0) {
                            // Example: 3 friends in the adapter give a 3-id request; an empty
                            // adapter sends no request.
                            final String[] ids = new String[friends.size()];
                            for (int i = 0; i < friends.size(); i++) {
                                ids[i] = friends.get(i).id;
                            }
                            getSocialAuthFragment().makeMultifollowRequest(ids);
                        }
                    }
                } else {
                    if (selectionMode == SELECTION_MODE_SINGLE) {
                        selectionMode = SELECTION_MODE_MULTIPLE;
                        showDeletePane();
                        selectAllForInvite();
                    } else {
                        if (friendsAdapter != null) {
                            final Map<Integer, Friend> selectedFriends = getSelectedItemsMap();
                            if (selectedFriends.size() == 0) {
                                selectAllForInvite();
                            } else {
                                final String[] emails = new String[selectedFriends.size()];
                                int i = 0;
                                for (Integer position : selectedFriends.keySet()) {
                                    Friend f = selectedFriends.get(position);
                                    if (f.email != null && f.email.length() > 0) {
                                        emails[i] = f.email;
                                    } else if (f.name != null && f.name.contains("@")) {
                                        emails[i] = f.name;
                                    } else if (f.id != null && f.id.contains("@")) {
                                        emails[i] = f.id;
                                    } else {
                                        continue;
                                    }
                                    i++;
                                }
                                lastInvited = Arrays.copyOf(emails, i);
                                showMailIntent(lastInvited);
                                friendsAdapter.inviteAll();
                                cancelListener.onClick(headerView.findViewById(R.id.btn_invite_all_pane_btn_cancel));
                            }
                        }
                    }
                }

        };
    }

    private AdapterView.OnItemSelectedListener getFilterChangeListener() {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long itemId) {
                if (isAdded()) {
                    if(volleyRequestManager!=null){
                        volleyRequestManager.cancel(SocialAuthFragment.class);
                    }
                    // The filter comes from comparing the item's text with the follow label
                    // string; any other item means the invite filter.
                    String filter = adapterView.getItemAtPosition(position).toString();
                    inviteFilter = FRIENDS_ON_CLASHOT;
                    if (filter.equals(getActivity().getString(R.string.You_have_N_friends_on_Clashot))) {
                        if (cancelListener != null && invitePane != null) {
                            // Switching to the follow list first closes the pane and clears any
                            // invite selection.
                            cancelListener.onClick(invitePane.findViewById(R.id.btn_invite_all_pane_btn_cancel));
                        }
                        updateInviteButtonsText(0,true);
                        // currentFragment is assigned as the transaction is built, so later
                        // callbacks see the new list even before the asynchronous commit runs.
                        // commitAllowingStateLoss lets the swap go through after state is saved.
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.layout_listFragment, currentFragment = getFollowFragment()).commitAllowingStateLoss();
                    } else {
                        inviteFilter = FRIENDS_NOT_ON_CLASHOT;
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.layout_listFragment, currentFragment = getInviteFragment()).commitAllowingStateLoss();
                    }
                    // Facebook and Twitter invite lists hide the header button. Every other case
                    // shows it with follow or invite text and the current item count.
                    if ((listType == FACEBOOK || listType == TWITTER_FRIEND) && inviteFilter == FRIENDS_NOT_ON_CLASHOT) {
                        headerView.findViewById(R.id.tv_contactHeaderButton).setVisibility(View.GONE);
                    } else {
                        updateInviteButtonsText(items == null ? 0 : items.size(), inviteFilter == FRIENDS_ON_CLASHOT);
                        headerView.findViewById(R.id.tv_contactHeaderButton).setVisibility(View.VISIBLE);
                    }

                    // Every selection reloads the list from offset 0.
                    showProgress(true);
                    loadData(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        };
    }

    private void selectAllForInvite() {
        // Passes selectionMode to the child list and then selects all there; nothing happens
        // without a list fragment.
        if (currentFragment != null) {
            currentFragment.setSelectionMode(selectionMode);
            currentFragment.selectAll();
        }
    }

    private SearchView.OnQueryTextListener getOnSearchTextChangeListener() {
        // Submitting and typing act alike: progress stops, and only while the search action is
        // expanded is the query stored and applied locally.
        return new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                showProgress(false);
                if (searchMode) {
                    searchQuery = query;
                    applySearch(query);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                showProgress(false);
                if (searchMode) {
                    searchQuery = query;
                    applySearch(query);
                }
                return true;
            }
        };
    }

    private MenuItem.OnActionExpandListener getOnActionExpandListener(final SearchView searchView) {
        // Expanding enters search mode and disables pull-to-refresh and the filter spinner while
        // filtering locally. Collapsing restores the full list through cancelSearch and then
        // re-enables both.
        return new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem arg0) {
                searchView.onActionViewExpanded();
                searchMode = true;
                if (currentFragment != null) {
                    currentFragment.enableSwipeLayout(false);
                }
                if (invitesSpinner != null) {
                    invitesSpinner.setEnabled(false);
                }

                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem arg0) {
                cancelSearch();
                searchView.onActionViewCollapsed();
                searchMode = false;
                if (currentFragment != null) {
                    currentFragment.enableSwipeLayout(true);
                }
                if (invitesSpinner != null) {
                    invitesSpinner.setEnabled(true);
                }

                return true;
            }
        };
    }

    //******************** common methods region ********************

    @Override
    public void onResume() {
        super.onResume();
        // On return, non-SEARCH lists that have the search action stop their progress indicator.
        if (listType != SEARCH && searchItem != null) {
            showProgress(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button also hides the invite pane before default handling.
        if(item.getItemId()== android.R.id.home){
            hideInvitePane();
        }
        return super.onOptionsItemSelected(item);
    }

    private void getFriends(SocialAuthAdapter.Provider provider, int offset) {
        // Builds the paged Facebook or Twitter friends request, with page size
        // FRIENDS_PER_REQUEST_LIMIT, and picks the followers or invite-list endpoint from
        // inviteFilter. For any other provider, request, type and url stay null. Results arrive in
        // friendsReceivedListener.
        WebService url = null;
        BaseFriendsListRequest request = null;
        Type type = null;
        if (provider.equals(SocialAuthAdapter.Provider.FACEBOOK)) {
            request = new FacebookFriendsListRequest(offset, ClashotUtils.FRIENDS_PER_REQUEST_LIMIT, "username");
            type = FacebookFriendsListRequest.TYPE;
            if (inviteFilter.equals(InviteFilter.FRIENDS_ON_CLASHOT)) {
                url = WebService.INVITES_GET_FB_FOLLOWERS;
            } else {
                url = WebService.INVITES_GET_FB_INVITE_LIST;
            }
        } else if (provider.equals(SocialAuthAdapter.Provider.TWITTER)) {
            // The Twitter request always asks for TWITTER_FRIEND entries; only the endpoint
            // depends on the filter.
            request = new TwitterFriendsListRequest(offset, ClashotUtils.FRIENDS_PER_REQUEST_LIMIT, TwitterFriendType.TWITTER_FRIEND.name, "username");
            type = TwitterFriendsListRequest.TYPE;
            if (inviteFilter.equals(InviteFilter.FRIENDS_ON_CLASHOT)) {
                url = WebService.INVITES_GET_TW_FOLLOWERS;
            } else {
                url = WebService.INVITES_GET_TW_INVITE_LIST;
            }
        }
        getSocialAuthFragment().getFriends(request, type, provider, url, friendsReceivedListener);
    }

    private void getFriends(WebService url, int offset, String... emails) {
        // Address-book variant in which the endpoint alone chooses followers or invite list; no
        // caller in this class passes emails.
        getSocialAuthFragment().getFriendsFromAddressBook(url, offset, ClashotUtils.FRIENDS_PER_REQUEST_LIMIT, friendsReceivedListener, emails);
    }

    //******************** social operation requests ********************

    private void getFriendsList(int offset) {
        // Every type other than FACEBOOK goes to Twitter; the callers pass only FACEBOOK or
        // TWITTER_FRIEND.
        getFriends(listType == FACEBOOK ? SocialAuthAdapter.Provider.FACEBOOK : SocialAuthAdapter.Provider.TWITTER, offset);
    }

    private void getFollowList(int offset) {
        // Dispatch for FRIENDS_ON_CLASHOT: social types load friends, address-book types load
        // followers, and SEARCH runs the author search.
        switch (listType) {
            case FACEBOOK:
            case TWITTER_FRIEND:
                getFriendsList(offset);
                break;
            case GOOGLE:
            case CONTACTS:
                getFriends(INVITES_GET_AB_FOLLOWERS, offset);
                break;
            case SEARCH:
                searchAuthors(offset);
                break;
        }
    }

    private void searchAuthors(final int offset) {
        // Offset 0 starts a new search by clearing results. Each page is converted to friends and
        // appended to items. With an adapter and a nonzero offset the page is added to it;
        // otherwise a new adapter replaces the list view's. Example: a first page of n rows builds
        // a new adapter, and the next call at offset n appends.
        if (offset == 0) {
            clearAdapterAndItems();
        }
        getAuthors(WebService.GET_AUTHORS, new OnAuthorsReceivedListener() {

            @Override
            public void onAuthorsReceived(List<Author> authors, String oprationTag) {
                if (isAdded()) {
                    final List<Friend> friends = ClashotUtils.authorsToFriends(authors);
                    if (items == null) {
                        items = new ArrayList<>();
                    }
                    items.addAll(friends);
                    if (friendsAdapter != null && offset != 0) {
                        friendsAdapter.addAll(friends);
                        friendsAdapter.notifyDataSetChanged();
                    } else {
                        friendsAdapter = getAdapter(friends);
                        searchListView.setAdapter(friendsAdapter);
                    }
                    // The failure text appears only when this page was empty and nothing is shown.
                    if ((friends == null || friends.size() == 0) && friendsAdapter.isEmpty()) {
                        emptyView.setText(R.string.search_for_a_friend_fail);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    showProgress(false);
                }
            }

            @Override
            public void onAuthorsReceiveFailed() {
                // A failed search shows the failure text and drops all results, resetting paging.
                if (emptyView != null) {
                    emptyView.setText(R.string.search_for_a_friend_fail);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                clearAdapterAndItemsAndResetListener();
                showProgress(false);
            }
        }, offset, "abc", searchQuery);
    }

    /**
     * Clears both the adapter rows and items, skipping whichever is null.
     */
    private void clearAdapterAndItems() {
        if (friendsAdapter != null) {
            friendsAdapter.clear();
        }
        if (items != null) {
            items.clear();
        }
    }

    private void getInviteList(int offset) {
        // Dispatch for the invite filter. SEARCH has no invite list, so it loads nothing.
        switch (listType) {
            case FACEBOOK:
            case TWITTER_FRIEND:
                getFriendsList(offset);
                break;
            case GOOGLE:
            case CONTACTS:
                getFriends(INVITES_GET_AB_INVITE_LIST, offset);
                break;
        }
    }

    private void getAuthors(WebService url, OnAuthorsReceivedListener listener, int offset, String order, String query) {
        // Reorders the arguments for getAuthorsList, where the query precedes the offset and
        // order.
        getSocialAuthFragment().getAuthorsList(url, query, offset, order, listener);
    }

    private void loadData(int offset) {
        // Ignored entirely in search mode.
        if (!searchMode) {
            // Offset 0 means a fresh load. Pending requests are cancelled, the child list and
            // items cleared, and paging reset, so the first page never appends to old rows.
            if (offset == 0) {
                try {
                    volleyRequestManager.cancel(SocialAuthFragment.class);
                } catch (Exception ex) {
                    LogUtils.LOGE(LOG_TAG, ex.getMessage(), ex);
                }
                if (currentFragment != null) {
                    currentFragment.clear();
                }
                if (items != null) {
                    friendsAdapter.clear();
                    items.clear();
                }
                if (paginationScrollListener != null) {
                    paginationScrollListener.reset();
                }
            }
            // The filter then chooses between the follow source and the invite source.
            if (inviteFilter.equals(FRIENDS_ON_CLASHOT)) {
                getFollowList(offset);
            } else {
                getInviteList(offset);
            }
        }
    }

    private FriendsAdapter getAdapter(List<Friend> data, boolean... showButtons) {
        // The adapter gets a copy of the list, so clearing or adding to the adapter leaves the
        // given list, often items, intact. The Friend objects are shared, so selection flags stay
        // in step with items. showButtons defaults to false when omitted.
        return new FriendsAdapter(activity, new ArrayList<>(data), inviteFilter, contactInviteClickListener, selectContactListener, selectionMode, showButtons == null || showButtons.length == 0 ? false : showButtons[0]);
    }

    //------------------------------------------------------------------------------------------------------------------//
    //******************** UI operations methods ********************
    //------------------------------------------------------------------------------------------------------------------//

    private void showMailIntent(String[] emails) {
        // Builds one mailto URI for all addresses. Arrays.toString gives "[x, y]", cutting the
        // brackets leaves "x, y", and the subject and body come from resources. The activity
        // starts it with REQUEST_CODE; an empty array starts nothing.
        if (emails.length > 0) {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            String mailTo = Arrays.toString(emails);
            String uri = "mailto:" + mailTo.substring(1, mailTo.length() - 1);
            uri += "?subject=" + getActivity().getString(R.string.ab_invite_subject);
            Uri data = Uri.parse(uri + "&body=" + getActivity().getString(R.string.ab_invite_body));
            intent.setData(data);
            getActivity().startActivityForResult(intent, REQUEST_CODE);
        }
    }

    //******************** delete pane operations ********************

    private void showDeletePane() {
        // Adds the invite pane to the activity's root RelativeLayout, at the bottom, with the
        // measured height of its MenuButtons row, and slides it up from that height over 300 ms.
        // The pane's invite button copies the header button's text.
        if (isAdded() && invitePane != null) {
            // Detaching first avoids adding a view that already has a parent, which Android
            // rejects with an IllegalStateException.
            removeDeletePane();
            final int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
            final RelativeLayout parentView = (RelativeLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            MenuButtons buttonRow = (MenuButtons) parentView.findViewById(R.id.buttonrow);
            final RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            // The row is measured at the parent's exact width with unbounded height, so its height
            // is known even before layout.
            buttonRow.measure(View.MeasureSpec.makeMeasureSpec(parentView.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            lParams.height = buttonRow.getMeasuredHeight();
            invitePane.setY(screenHeight - lParams.height);
            parentView.addView(invitePane, lParams);
            ((Button) invitePane.findViewById(R.id.btn_invite_all_pane_btn_invite)).setText(((TextView) headerView.findViewById(R.id.tv_contactHeaderButton)).getText());
            final ObjectAnimator mover = ObjectAnimator.ofFloat(invitePane, "translationY", lParams.height, 0);
            mover.setDuration(300);
            mover.start();
        }
    }

    private void removeDeletePane() {
        if (isAdded() && invitePane != null) {
            final RelativeLayout parentView = (RelativeLayout) ((ViewGroup) getActivity()
                    .findViewById(android.R.id.content)).getChildAt(0);
            parentView.removeView(invitePane);
        }
    }

    private void hideInvitePane() {
        if (listType != SEARCH && activity != null && invitePane != null) {
            // Slides the pane down by its own height over 300 ms and detaches it from its parent
            // when the animation ends.
            final ObjectAnimator mover = ObjectAnimator.ofFloat(invitePane, "translationY", 0, invitePane.getHeight());
            mover.setDuration(300);
            mover.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (invitePane.getParent() instanceof ViewGroup) {
                        ((ViewGroup) invitePane.getParent()).removeView(invitePane);
                    }
                }
            });
            mover.start();
            // selectionMode is reset before getAdapter runs, so the rebuilt adapter starts in
            // single selection.
            selectionMode = SELECTION_MODE_SINGLE;
            if (inviteFilter == FRIENDS_ON_CLASHOT) {
                if (friendsAdapter != null) {
                    friendsAdapter.notifyDataSetChanged();
                }
            } else {
                if (items != null) {
                    // On the invite filter the child list is rebuilt from the full items, which
                    // also drops any local search filter.
                    friendsAdapter = currentFragment.initAdapter(getAdapter(items, true));
                }
            }
        }
    }

    public void showProgress(final boolean show) {
        // SEARCH drives its own pull-to-refresh spinner, set through post so it runs on the UI
        // thread after pending work. Other types forward to the child list and do nothing before
        // one exists.
        if (listType == SEARCH) {
            if (ptrSearchLayout != null) {
                ptrSearchLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        ptrSearchLayout.setRefreshing(show);
                    }
                });
            }
        } else if (currentFragment != null) {
            currentFragment.showProgress(show);
        }
    }

    private void showSearchItem(boolean show) {
        if (searchItem != null) {
            // Under FRIENDS_ON_CLASHOT, SEARCH never changes the item's visibility; in every other
            // case visibility follows show.
            if (inviteFilter == FRIENDS_ON_CLASHOT) {
                if (listType != SEARCH) {
                    searchItem.setVisible(show);
                }
            } else {
                searchItem.setVisible(show);
            }
        }
    }

    private List<Friend> filterFriends(List<Friend> friends, String name) {
        // Case-insensitive substring match on name, email or id. A null or empty query, or a null
        // list, yields an empty list rather than all friends. Example: query "AB" matches an id
        // "xaby".
        List<Friend> ret = new ArrayList<>();
        if (name != null && !name.isEmpty() && friends != null) {
            name = name.toLowerCase(Locale.getDefault());
            for (Friend f : friends) {
                // Fields and the query are both lowercased with the default locale.
                boolean nameContains = f.name != null && f.name.length() > 0 && f.name.toLowerCase(Locale.getDefault()).contains(name) ? true : false;
                boolean emailContains = f.email != null && f.email.length() > 0 && f.email.toLowerCase(Locale.getDefault()).contains(name) ? true : false;
                boolean idContains = f.id != null && f.id.length() > 0 && f.id.toLowerCase(Locale.getDefault()).contains(name) ? true : false;
                if (nameContains || emailContains || idContains) {
                    ret.add(f);
                }
            }
        }
        return ret;
    }

    public void applySearch(String name) {
        // Rebuilds the child list from items filtered by name, or from all items for an empty
        // name, and replaces friendsAdapter. A null name returns at once, and so does an empty one
        // while the list is refreshing.
        if (name == null || (name.isEmpty() && currentFragment != null && currentFragment.isRefreshing())) {
            return;
        }
        LogUtils.LOGE(LOG_TAG, "apply search: " + name);
        if (inviteFilter == FRIENDS_ON_CLASHOT) {
            if (items == null || friendsAdapter == null) {
                updateInviteButtonsText(0,true);
                return;
            }
            List<Friend> buffer;
            if (name.isEmpty()) {
                buffer = items;
            } else {
                buffer = filterFriends(items, name);
            }
            // Row buttons show only for non-anonymous users outside SEARCH.
            friendsAdapter = currentFragment.initAdapter(getAdapter(buffer, listType == SEARCH ? false : App.getUserPreferences().isUserNotAnonymous()));
        } else {
            if (items == null || friendsAdapter == null) {
                LogUtils.LOGE(LOG_TAG, "toInvite == null || invitesAdapter == null");
                updateInviteButtonsText(0,false);
                return;
            }
            List<Friend> selectedItems = getSelectedItemsList();
            // In MULTIPLE selection every item sharing an id with a selected one is marked
            // selected before rebuilding, and the button shows the selected count.
            if (selectionMode == SELECTION_MODE_MULTIPLE) {
                selectFriendsByIds(getFriendsIds(selectedItems), true);
            }
            List<Friend> list = name.isEmpty() ? items : filterFriends(items, name);
            friendsAdapter = currentFragment.initAdapter(getAdapter(list, true));
            updateInviteButtonsText(selectedItems.size(),false);
        }
        setEmptyViewDependingOfAdapterSize();
    }

    private void setEmptyViewDependingOfAdapterSize() {
        // Shows the empty view exactly when the current adapter has no rows.
        if (friendsAdapter.isEmpty()) {
            currentFragment.setEmptyView(true);
        } else {
            currentFragment.setEmptyView(false);
        }
    }

    private List<String> getFriendsIds(List<Friend> selectedItems) {
        List<String> ids = new ArrayList<>(selectedItems.size());
        for (Friend f : selectedItems) {
            ids.add(f.id);
        }
        return ids;
    }

    private void selectFriendsByIds(List<String> ids, boolean select) {
        // Sets selected on every item whose id is in ids, so entries with the same id change
        // together. Returns early when items is null or empty.
        if ((ids == null && ids.size() == 0) || (items == null || items.size() == 0)) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            if (ids.contains(items.get(i).id)) {
                items.get(i).selected = select;
            }
        }
    }

    public void cancelSearch() {
        // Leaves search mode, hides the keyboard and puts the full, unfiltered items into a fresh
        // adapter; nothing happens before an adapter exists. Row buttons follow the same rule as
        // applySearch on FRIENDS_ON_CLASHOT.
        if (isAdded()) {
            boolean showButtons = listType != SEARCH && App.getUserPreferences().isUserNotAnonymous();
            searchMode = false;
            UiUtils.hideKeyBoard(getActivity());
            if (friendsAdapter != null) {
                if (inviteFilter == FRIENDS_ON_CLASHOT) {
                    friendsAdapter = currentFragment.initAdapter(getAdapter(items, showButtons));
                } else {
                    if (friendsAdapter == null) {
                        return;
                    }
                    // In single selection the count resets to 0. In MULTIPLE the selected ids are
                    // re-marked and their count is shown.
                    if (selectionMode == SELECTION_MODE_SINGLE) {
                        friendsAdapter = currentFragment.initAdapter(getAdapter(items, true));
                        updateInviteButtonsText(0,false);
                    } else {
                        final List<Friend> selectedItems = getSelectedItemsList();
                        final int count = selectedItems.size();
                        if (count > 0) {
                            selectFriendsByIds(getFriendsIds(selectedItems), true);
                        }
                        friendsAdapter = currentFragment.initAdapter(getAdapter(items, true));
                        updateInviteButtonsText(count,false);
                    }
                }
                setEmptyViewDependingOfAdapterSize();
            }
        }
    }

    private List<Friend> getSelectedItemsList() {
        // Selected friends in items order; an empty list when items is null.
        List<Friend> retList = new ArrayList<>();
        List<Friend> toSearch = items;
        if (toSearch != null) {
            for (Friend f : toSearch) {
                if (f.selected) {
                    retList.add(f);
                }
            }
        }
        return retList;
    }

    public void refresh() {
        // A call within 3000 ms of the last accepted one is dropped; for example, pulls at 10.0 s
        // and 11.5 s of uptime load only once. Non-SEARCH lists cancel pending requests before
        // page 0 is reloaded, and in search mode the reload does nothing because loadData returns
        // at once.
        if ((SystemClock.elapsedRealtime() - lastClick) < 3000) {
            return;
        }
        lastClick = SystemClock.elapsedRealtime();
        if (listType != SEARCH) {
            try {
                volleyRequestManager.cancel(SocialAuthFragment.class);
            } catch (Exception ex) {
                LogUtils.LOGE(LOG_TAG, ex.getMessage(), ex);
            }
        }
        showProgress(true);
        loadData(0);
    }
}
