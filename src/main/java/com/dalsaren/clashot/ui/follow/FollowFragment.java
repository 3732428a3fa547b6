/*
 * Screen listing either the users the current user follows or that user's followers, with paged
 * loading, a toolbar search and a follow toggle on each row. onCreate reads the list type and
 * picks the endpoint; onViewCreated installs a PaginationScrollListener whose loadMore, like the
 * search listener, goes through getFollowingOrFollowersRequest, where offset 0 replaces the rows
 * and resets the page counter. Opening the search saves the current rows, offset and page, and
 * closing it or cutting the query below three characters puts them back. List loads carry the TAG
 * tag so they can be cancelled together, while follow requests are tagged with their row.
 */
package com.dalsaren.clashot.ui.follow;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.databinding.FragmentFollowBinding;
import com.dalsaren.clashot.events.ShowToastEvent;
import com.dalsaren.clashot.net.ClashotError;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.VolleyRequestManager.WebService;
import com.dalsaren.clashot.net.models.Author;
import com.dalsaren.clashot.net.models.request.FollowRequest;
import com.dalsaren.clashot.net.models.request.GetFollowsRequest;
import com.dalsaren.clashot.net.models.response.Friend;
import com.dalsaren.clashot.ui.adapters.FriendsAdapter;
import com.dalsaren.clashot.ui.fragments.BaseWithInitializedSocialFragment;
import com.dalsaren.clashot.ui.fragments.InviteFriendsMenuFragment;
import com.dalsaren.clashot.utils.BlockingOnClickListener;
import com.dalsaren.clashot.utils.ClashotUtils;
import com.dalsaren.clashot.utils.PaginationScrollListener;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;

public class FollowFragment extends BaseWithInitializedSocialFragment {
    /**
     * Tag of every list load, so cancel(TAG) stops list loads without touching follow requests,
     * which are tagged with their row.
     */
    private static final String TAG = FollowFragment.class.getSimpleName();

    private static final String ARGS_LIST_TYPE = "args_list_type";
    private static final String ARGS_COUNTDOWN_DATE = "args_countdown_date";
    private static final String ARGS_IS_OPENED_FROM_MESSAGES = "args_is_opened_from_messages";

    /**
     * A response with fewer rows than this is taken as the last page and switches paging off.
     */
    private static final int REQUEST_LIMIT = 20;

    @Inject VolleyRequestManager volleyRequestManager;
    /**
     * Set once in onCreate; any type other than TYPE_FOLLOWING, including a missing type, selects
     * the followers endpoint.
     */
    private WebService WEBSERVICE_URL;

    private FragmentFollowBinding viewBinding;

    private FollowListType followListType;
    private long countdownDate;
    private boolean isOpenedFromMessages;
    private InviteFriendsMenuFragment inviteFriendsMenuFragment;

    private FriendsAdapter adapter;

    private PaginationScrollListener paginationScrollListener;
    /**
     * 1-based page number sent with each list request; set to 1 on a fresh load and advanced after
     * each successful response.
     */
    private int page = 1;
    private boolean isSearch;
    /**
     * Makes onQueryTextChange ignore its first callback.
     */
    private boolean isFirstLaunch;
    /**
     * Lets showHideSearchMenu decide the search icon only from the first list response or error.
     */
    private boolean isFirstRequest;
    /**
     * Starts false, so the search icon stays hidden until the first result shows rows.
     */
    private boolean hasUserFollowers;
    /**
     * Rows shown before a search began, put back when the search ends.
     */
    private ArrayList<Friend> friendsAll = new ArrayList<>();
    private int offsetToSave;
    private int pageToSave = 1;
    /**
     * Offset of the most recent list request, reused by onResume when onPause interrupted that
     * load.
     */
    private int lastLoadOffset;
    private boolean isListLoadPaused;
    private ActionExpandListener actionExpandListener;

    /**
     * Arguments are read back in onCreate; the type should not be null because onCreateView and
     * onResume switch on it.
     */
    public static FollowFragment createInstance(FollowListType type, long countdownDate, boolean isOpenedFromMessages) {
        FollowFragment fragment = new FollowFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARGS_LIST_TYPE, type);
        args.putLong(ARGS_COUNTDOWN_DATE, countdownDate);
        args.putBoolean(ARGS_IS_OPENED_FROM_MESSAGES, isOpenedFromMessages);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isFirstLaunch = true;
        isFirstRequest = true;

        Bundle args = getArguments();
        if (args != null) {
            followListType = (FollowListType) args.getSerializable(ARGS_LIST_TYPE);
            countdownDate = args.getLong(ARGS_COUNTDOWN_DATE);
            isOpenedFromMessages = args.getBoolean(ARGS_IS_OPENED_FROM_MESSAGES);
        }
        WEBSERVICE_URL = followListType == FollowListType.TYPE_FOLLOWING
                ? WebService.GET_FOLLOWING_LIST : WebService.GET_FOLLOWERS_LIST;
        // The adapter lives from onCreate, so its rows survive a recreated view. The row callback
        // changes the row in the adapter before calling onRequestFollowing, which chooses follow
        // or unfollow from the row state after that change.
        adapter = new FriendsAdapter(getContext(), new ArrayList<>(), (contact, position) -> {
            if (contact != null) {
                if (contact.isFollowedOrInvited()) {
                    adapter.unfollow(position);
                    onRequestFollowing(contact);
                } else {
                    adapter.follow(contact);
                    onRequestFollowing(contact);
                }
            }
        }, countdownDate, isOpenedFromMessages);
    }

    private void updateSearchIconVisibility() {
        // The menu must already be inflated, otherwise findItem finds no search item.
        viewBinding.toolbar.getMenu().findItem(R.id.action_search).setVisible(hasUserFollowers);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = FragmentFollowBinding.inflate(inflater, container, false);

        viewBinding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        viewBinding.toolbar.setNavigationOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        actionExpandListener = new ActionExpandListener();
        viewBinding.toolbar.inflateMenu(R.menu.action_search);
        MenuItem searchMenuItem = viewBinding.toolbar.getMenu().findItem(R.id.action_search);
        searchMenuItem.setOnActionExpandListener(actionExpandListener);
        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setOnQueryTextListener(new QueryTextListener());
        // Hides the icon until the first load reports rows.
        updateSearchIconVisibility();

        // Pull-to-refresh is off; the layout serves only as a loading indicator, and its
        // refreshing state marks a list load in flight.
        viewBinding.refreshLayout.setEnabled(false);

        switch (followListType) {
            case TYPE_FOLLOWING:
                // Only the following list gets an invite fragment; it is attached later, when the
                // list turns out empty.
                inviteFriendsMenuFragment = new InviteFriendsMenuFragment();
                break;
            case TYPE_FOLLOWERS:
                break;
        }

        viewBinding.listView.setAdapter(adapter);
        return viewBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // loadMore passes the current query, so further pages of a search stay filtered.
        paginationScrollListener = new PaginationScrollListener() {
            @Override
            protected void loadMore(int offset) {
                getFollowingOrFollowersRequest(getSearchQuery(), offset);
            }
        };
        viewBinding.listView.setOnScrollListener(paginationScrollListener);

        // No load when rows are already there, as when the view is recreated from the back stack.
        if (adapter.isEmpty()) {
            getFollowingOrFollowersRequest(null, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        switch (followListType) {
            case TYPE_FOLLOWING:
                viewBinding.toolbar.setTitle(R.string.followed_list);
                break;
            case TYPE_FOLLOWERS:
                viewBinding.toolbar.setTitle(R.string.follower_list);
                break;
        }

        // A list load interrupted by onPause is started again.
        if (isListLoadPaused) {
            isListLoadPaused = false;
            getFollowingOrFollowersRequest(getSearchQuery(), lastLoadOffset);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only list loads are cancelled here. Follow and unfollow requests keep running; their
        // callbacks check isAdded.
        if (viewBinding.refreshLayout.isRefreshing()) {
            viewBinding.refreshLayout.setRefreshing(false);
            paginationScrollListener.setLoading(false);
            isListLoadPaused = true;
        }
        volleyRequestManager.cancel(TAG);
        hideProgressFromActionBar();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // commitAllowingStateLoss lets the removal go through even after the state has been saved.
        if (inviteFriendsMenuFragment != null && inviteFriendsMenuFragment.isAdded()) {
            getChildFragmentManager()
                    .beginTransaction()
                    .remove(inviteFriendsMenuFragment)
                    .commitAllowingStateLoss();

        }
        // Clears the spinner and the listener's loading flag along with cancelling list loads.
        cancelRequests();
    }

    private class ActionExpandListener implements MenuItem.OnActionExpandListener {
        /**
         * Read by handleFollowingOrFollowersResponse to show the empty text instead of the invite
         * fragment while the search is open.
         */
        private boolean isExpanded;

        @Override
        public boolean onMenuItemActionExpand(MenuItem menuItem) {
            isExpanded = true;
            storeFriendsBeforeSearch();
            return true;
        }

        @Override
        public boolean onMenuItemActionCollapse(MenuItem menuItem) {
            // Stops any search load before the saved rows come back, so a late search response
            // cannot replace them.
            cancelRequests();

            if (isSearch) {
                restoreFriendsBeforeSearch();
            }

            isExpanded = false;
            isSearch = false;
            // When nothing was saved, for example the list was empty before the search, the list
            // is loaded from scratch.
            if (adapter.isEmpty()) {
                getFollowingOrFollowersRequest(null, 0);
            }
            if (followListType == FollowListType.TYPE_FOLLOWERS) {
                viewBinding.tvEmptyView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
            }
            return true;
        }

        /**
         * Saves the current rows with the listener offset and page. When the adapter is empty,
         * friendsAll ends up empty and offsetToSave and pageToSave keep their earlier values.
         */
        private void storeFriendsBeforeSearch() {
            if (!friendsAll.isEmpty()) {
                friendsAll.clear();
            }
            if (!adapter.isEmpty()) {
                friendsAll.addAll(adapter.getAllItems());
                offsetToSave = paginationScrollListener.getOffset();
                pageToSave = page;
            }
        }

        /**
         * The adapter is refilled from the snapshot; an empty snapshot leaves it empty and shows
         * the empty text.
         */
        private void restoreFriendsBeforeSearch() {
            adapter.clear();
            if (!friendsAll.isEmpty()) {
                adapter.addAll(friendsAll);
            }
            adapter.notifyDataSetChanged();

            // Search results may have switched paging off. It is switched back on and the saved
            // offset and page restored, so scrolling continues after the restored rows.
            paginationScrollListener.setNecessaryLoadMore(true);
            paginationScrollListener.setOffset(offsetToSave);
            page = pageToSave;
            viewBinding.tvEmptyView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
            isSearch = false;
        }
    }

    private class QueryTextListener implements SearchView.OnQueryTextListener {

        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            boolean result = false;
            // Ignores the first query change callback.
            if (isFirstLaunch) { // The first query change callback is ignored.
                isFirstLaunch = false;
            } else {
                // For example "ab" cancels loads and restores the saved rows if a search was
                // shown, while "abc" starts a search.
                if (newText.length() < 3) {
                    cancelRequests();
                    if (isSearch) {
                        actionExpandListener.restoreFriendsBeforeSearch();
                    }
                    result = true;
                } else {
                    // The snapshot is taken only when none is stored, so later keystrokes do not
                    // save search results over the rows shown before the search.
                    if (friendsAll.isEmpty()) {
                        actionExpandListener.storeFriendsBeforeSearch();
                    }
                    isSearch = true;
                    volleyRequestManager.cancel(TAG);
                    // Offset 0 with paging on makes the request replace the rows and start again
                    // at page 1.
                    paginationScrollListener.reset();
                    paginationScrollListener.setNecessaryLoadMore(true);
                    getFollowingOrFollowersRequest(newText, 0);
                    result = true;
                }
            }
            return result;
        }
    }

    private void cancelRequests() {
        viewBinding.refreshLayout.setRefreshing(false);
        volleyRequestManager.cancel(TAG);
        // A cancelled list load gets no callback, so the loading flag is cleared here.
        paginationScrollListener.setLoading(false);
    }

    /**
     * Outside a search this returns null, so page loads go out unfiltered; during a search it
     * reads the live SearchView text.
     */
    private String getSearchQuery() {
        if (!isSearch) {
            return null;
        }
        SearchView searchView = (SearchView) viewBinding.toolbar.getMenu().findItem(R.id.action_search).getActionView();
        return searchView.getQuery().toString();
    }

    /**
     * Only offset 0 is special: it resets the listener and page, and the request carries page, not
     * offset. Example: offset 0 sends page 1; 20 rows come back, paging stays on and page becomes
     * 2; scrolling to row 20 calls loadMore(20), which sends page 2 and appends; 7 rows then
     * switch paging off.
     */
    private void getFollowingOrFollowersRequest(String searchQuery, int currentOffset) {
        viewBinding.refreshLayout.setRefreshing(true);
        if (currentOffset == 0) {
            paginationScrollListener.reset();
            page = 1;
        }
        lastLoadOffset = currentOffset;
        paginationScrollListener.setLoading(true);
        volleyRequestManager.<ResponseWrapper<List<Author>>>makeRequest(WEBSERVICE_URL)
                .response(Author.LIST_TYPE, (response) -> {
                    if (isAdded()) {
                        paginationScrollListener.setLoading(false);
                        // A full page of 20 or more rows keeps paging on; fewer rows ends it.
                        paginationScrollListener.setNecessaryLoadMore(response.data.size() >= REQUEST_LIMIT);
                        viewBinding.refreshLayout.setRefreshing(false);

                        // A fresh load replaces the rows; other pages are appended.
                        if (currentOffset == 0 && adapter != null) {
                            adapter.clear();
                        }
                        handleFollowingOrFollowersResponse(response.data);

                        // The page advances only on success, so a retry after an error sends the
                        // same page again.
                        page++;

                        if (isSearch) {
                            viewBinding.tvEmptyView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
                            viewBinding.followInviteFriendsFragmentContainer.setVisibility(View.GONE);
                        } else {
                            showEmptyViewOrInvite();
                        }
                        showHideSearchMenu();
                    }
                })
                .error((error) -> {
                    if (isAdded()) {
                        viewBinding.refreshLayout.setRefreshing(false);
                        paginationScrollListener.setLoading(false);
                        // Lets the next scroll to the end call loadMore again at the same offset.
                        paginationScrollListener.setRetryCurrentOffset(true);
                        // The server's error text is shown when present, otherwise a generic
                        // no-connection message, both through the event bus.
                        if (error instanceof ClashotError && ((ClashotError) error).errorText != null) {
                            App.BUS.post(new ShowToastEvent(((ClashotError) error).errorText, Toast.LENGTH_LONG));
                        } else {
                            App.BUS.post(new ShowToastEvent(App.app.getResources().getString(R.string.internet_not_available), Toast.LENGTH_LONG));
                        }

                        if (isSearch) {
                            viewBinding.tvEmptyView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
                        } else {
                            showEmptyViewOrInvite();
                        }
                        showHideSearchMenu();
                    }
                })
                .tag(TAG)
                .post(new GetFollowsRequest(searchQuery, Long.parseLong(App.getUserPreferences().getUserId()), page), GetFollowsRequest.TYPE);
    }

    private void showHideSearchMenu() {
        // Runs once, after the first list response or error, whichever arrives first.
        if (isFirstRequest) {
            hasUserFollowers = !adapter.isEmpty();
            isFirstRequest = false;
            updateSearchIconVisibility();
        }
    }

    private void showEmptyViewOrInvite() {
        switch (followListType) {
            case TYPE_FOLLOWING:
                // In the following list the invite fragment container takes the place of the empty
                // text.
                viewBinding.tvEmptyView.setVisibility(View.GONE);
                viewBinding.followInviteFriendsFragmentContainer.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
                break;
            case TYPE_FOLLOWERS:
                viewBinding.tvEmptyView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
                break;
        }
    }

    /**
     * Rows are converted from Author to Friend and appended; clearing for a fresh load is done by
     * the caller.
     */
    private void handleFollowingOrFollowersResponse(List<Author> response) {
        adapter.addAll(ClashotUtils.authorsToFriends(response));
        adapter.notifyDataSetChanged();

        switch (followListType) {
            case TYPE_FOLLOWING:
                // Outside a search the invite fragment is tried, which only shows when there are
                // no rows; during a search the empty text is set instead.
                if (!actionExpandListener.isExpanded) {
                    showInviteFriendsFragment();
                } else {
                    setUpEmptyView();
                }
                break;
            case TYPE_FOLLOWERS:
                setUpEmptyView();
                break;
        }
    }

    private void setUpEmptyView() {
        String hint;

        // A non-zero countdownDate picks its hint before the search and no-followers hints.
        if (countdownDate != 0) {
            hint = getString(R.string.follow_empty_tv);
        } else if (isSearch) {
            hint = getString(R.string.search_for_a_friend_fail);
        } else {
            hint = getString(R.string.private_no_followers);
        }

        viewBinding.tvEmptyView.setText(hint);
    }

    private void showInviteFriendsFragment() {
        viewBinding.listView.setEmptyView(null);
        // The fragment is added at most once while attached, only in the following list (the only
        // one that creates it), and only when there are no rows.
        if (inviteFriendsMenuFragment != null && !inviteFriendsMenuFragment.isAdded() && adapter.getCount() == 0) {
            viewBinding.followInviteFriendsFragmentContainer.setVisibility(View.VISIBLE);
            try {
                getChildFragmentManager().beginTransaction()
                        .add(R.id.followInviteFriendsFragmentContainer, inviteFriendsMenuFragment, InviteFriendsMenuFragment.class.getName())
                        .commitAllowingStateLoss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    public void onRequestFollowing(Friend item) {
        // The endpoint follows the row's current state: followed or invited sends FOLLOW_USER,
        // otherwise UNFOLLOW_USER.
        WebService webService = item.isFollowedOrInvited() ? WebService.FOLLOW_USER : WebService.UNFOLLOW_USER;
        // Only the latest follow or unfollow request of a row stays in flight; a pending earlier
        // one is cancelled.
        volleyRequestManager.cancel(item);
        volleyRequestManager.makeRequest(
                        webService).error((error) -> {
                    if (isAdded()) {
                        // With server error text the row state is flipped back and the rows
                        // redrawn; on other errors the row keeps the state the user set.
                        if (error instanceof ClashotError && ((ClashotError) error).errorText != null) {
                            item.setFollowedOrInvited(!item.isFollowedOrInvited());
                            adapter.notifyDataSetChanged();
                            Toast.makeText(getActivity(), ((ClashotError) error).errorText, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.internet_not_available), Toast.LENGTH_LONG).show();
                        }
                        viewBinding.followInviteFriendsFragmentContainer.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                })
                .tag(item)
                .post(new FollowRequest(Long.parseLong(item.id)), FollowRequest.TYPE);
    }

    public enum FollowListType {
        TYPE_FOLLOWING, TYPE_FOLLOWERS
    }

}
