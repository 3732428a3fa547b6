/*
 * Shows a toolbar search box above a two-page pager (reports, users) and sends each query to the
 * fragment of whichever page is current. Text of three or more characters sends a request through
 * that page, and shorter text cancels both pages' requests and clears their lists. Switching tabs
 * changes the title and hint, and sends the query again only if the new page last searched for
 * different text. The query is saved in onPause, and between onPause and onResume text callbacks
 * send nothing. Collapsing the search action cancels, clears and pops the activity's back stack.
 */
package com.dalsaren.clashot.ui.feeds.search;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.databinding.FragmentSearchBinding;
import com.dalsaren.clashot.ui.feeds.search.reports.SearchSuggestionFragment;
import com.dalsaren.clashot.ui.feeds.search.users.SearchUsersFragment;
import com.dalsaren.clashot.ui.fragments.BaseFragment;
import com.dalsaren.clashot.utils.BlockingOnClickListener;
import com.viewpagerindicator.ClashotTabPageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FeedSearchFragment extends BaseFragment implements ClashotTabPageIndicator.OnTabChangeListenerCallback {

    /**
     * Tab indices must match the page order in SearchTabsAdapter.getItem and the order of TITLES.
     */
    private static final int REPORTS_TAB = 0;
    private static final int USERS_TAB = 1;

    private SearchTabsAdapter adapter;
    /**
     * String resource ids indexed by tab position, used as the toolbar title.
     */
    private List<Integer> TITLES = Arrays.asList(R.string.search_tabs_title_reports, R.string.search_tabs_title_users);
    private FragmentSearchBinding viewBinding;
    /**
     * Cached child pages, filled lazily by their getters and only while that page is the pager's
     * current item.
     */
    private SearchSuggestionFragment searchSuggestionFragment;
    private SearchUsersFragment searchUsersFragment;
    /**
     * Set only by onTabChanged, so it stays 0 (REPORTS_TAB) until the first tab change.
     */
    private int currentTab;
    /**
     * Last query sent or saved on pause; written back into the SearchView by onCreateView.
     */
    private String query = "";
    /**
     * True from onPause until onResume; while set, onQueryTextChange sends no request, so
     * restoring the saved text does not search again.
     */
    private boolean isReturned;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        viewBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_search, container, false);
        viewBinding.toolbar.setTitle(TITLES.get(REPORTS_TAB));
        viewBinding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        viewBinding.toolbar.setNavigationOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View view) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        viewBinding.toolbar.inflateMenu(R.menu.action_search);

        MenuItem menuItem = viewBinding.toolbar.getMenu().findItem(R.id.action_search);
        final SearchView searchView = (SearchView) menuItem.getActionView();
        searchView.setQueryHint(getString(R.string.search_report_hint));
        searchView.setOnQueryTextListener(new QueryTextListener());
        // Passing false restores the saved text without submitting it.
        searchView.setQuery(query, false);
        // Opening the box and expanding the action view shows the search field at once, without a
        // tap.
        searchView.setIconified(false);
        menuItem.setOnActionExpandListener(new ActionExpandListener());
        menuItem.expandActionView();
        // Returning false leaves menu clicks unconsumed.
        viewBinding.toolbar.setOnMenuItemClickListener(item -> false);

        // Pages are nested in this fragment, so they live in the child fragment manager that
        // getCurrentFragmentInViewPager searches.
        adapter = new SearchTabsAdapter(getChildFragmentManager());

        viewBinding.viewPagerSearch.setAdapter(adapter);
        viewBinding.vpIndicator.setViewPager(viewBinding.viewPagerSearch);
        viewBinding.vpIndicator.setOnTabChangeListenerCallback(this);
        return viewBinding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved here so a recreated view can restore the text in onCreateView.
        query = getSearchQuery();
        isReturned = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isReturned = false;
    }

    /**
     * Returns "" when the action view or its query is missing, so callers never get null.
     */
    private String getSearchQuery() {
        SearchView searchView = (SearchView) viewBinding.toolbar.getMenu().findItem(R.id.action_search).getActionView();
        return searchView == null || searchView.getQuery() == null ? "" : searchView.getQuery().toString();
    }

    @Override
    public void onTabChanged(int position) {
        currentTab = position;
        viewBinding.toolbar.setTitle(TITLES.get(position));
        // Reads the text from the box so the new tab uses what is typed, not only what was last
        // sent.
        query = String.valueOf(getSearchQuery());

        SearchView searchView = (SearchView) viewBinding.toolbar.getMenu().findItem(R.id.action_search).getActionView();
        switch (currentTab) {
            case REPORTS_TAB: {
                searchView.setQueryHint(getString(R.string.search_report_hint));
                // Sends only queries of at least three characters, and only if the reports page
                // last searched different text, so coming back to a tab with the same text does
                // not repeat the request.
                if (!query.isEmpty() && query.length() >= 3) {
                    if (getSearchSuggestionFragment() != null && !query.equals(getSearchSuggestionFragment().getQuery())) {
                        searchSuggestion();
                    }
                }
                break;
            }
            case USERS_TAB: {
                searchView.setQueryHint(getString(R.string.search_users_hint));
                if (!query.isEmpty() && query.length() >= 3) {
                    if (getSearchUsersFragment() != null && !query.equals(getSearchUsersFragment().getQuery())) {
                        searchUsers();
                    }
                }
                break;
            }
        }
    }

    private void searchUsers() {
        if (getSearchUsersFragment() != null) {
            // Offset 0 asks for the first page of user results.
            getSearchUsersFragment().searchRequest(query, 0);
        }
    }

    private void searchSuggestion() {
        if (getSearchSuggestionFragment() != null) {
            getSearchSuggestionFragment().searchRequest(query);
        }
    }

    /**
     * Cancels on both pages, but a page that has never been current is not cached yet and is
     * skipped.
     */
    private void cancelRequests() {
        if (getSearchSuggestionFragment() != null) {
            getSearchSuggestionFragment().cancelRequests();
        }

        if (getSearchUsersFragment() != null) {
            getSearchUsersFragment().cancelRequests();
        }
    }

    private void clearAdapters() {
        if (getSearchSuggestionFragment() != null) {
            getSearchSuggestionFragment().clear();
        }

        if (getSearchUsersFragment() != null) {
            getSearchUsersFragment().clear();
        }
    }

    /**
     * Finds the reports page by tag only while the pager shows it, then keeps that instance; until
     * then it returns null and callers skip the call.
     */
    public SearchSuggestionFragment getSearchSuggestionFragment() {
        if (searchSuggestionFragment == null && getCurrentFragmentInViewPager() instanceof SearchSuggestionFragment) {
            searchSuggestionFragment = (SearchSuggestionFragment) getCurrentFragmentInViewPager();
        }
        return searchSuggestionFragment;
    }

    public SearchUsersFragment getSearchUsersFragment() {
        if (searchUsersFragment == null && getCurrentFragmentInViewPager() instanceof SearchUsersFragment) {
            searchUsersFragment = (SearchUsersFragment) getCurrentFragmentInViewPager();
        }
        return searchUsersFragment;
    }

    /**
     * Builds the tag "android:switcher:" + pager id + ":" + current position and looks it up;
     * returns null if the page has not been added yet.
     */
    private Fragment getCurrentFragmentInViewPager() {
        if (viewBinding.viewPagerSearch == null) {
            return null;
        }
        // Tag that FragmentPagerAdapter assigns to its page fragments
        String tag = "android:switcher:" + viewBinding.viewPagerSearch.getId() + ":" + viewBinding.viewPagerSearch.getCurrentItem();
        return getChildFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Expanding is always allowed; collapsing the search action closes the whole screen.
     */
    private class ActionExpandListener implements MenuItem.OnActionExpandListener {
        @Override
        public boolean onMenuItemActionExpand(MenuItem item) {
            return true;
        }

        @Override
        public boolean onMenuItemActionCollapse(MenuItem menuItem) {
            // Requests are stopped and lists emptied before the fragment is popped.
            cancelRequests();
            clearAdapters();
            getActivity().getSupportFragmentManager().popBackStack();
            return true;
        }
    }

    private class QueryTextListener implements SearchView.OnQueryTextListener {
        @Override
        public boolean onQueryTextSubmit(String query) {
            boolean handled = false;
            // Queries under three characters return false, leaving SearchView to do its default
            // handling.
            if (query.length() >= 3) {
                sendSearchRequest(query);
                handled = true;
            }
            return handled;
        }

        @Override
        public boolean onQueryTextChange(String query) {
            boolean handled = false;
            // While paused, changes are ignored; a change that equals the saved query clears the
            // flag early.
            if (isReturned) {
                if (FeedSearchFragment.this.query.equals(query)) {
                    isReturned = false;
                }
            } else if (query.isEmpty() || query.length() < 3) {
                cancelRequests();
                clearAdapters();
                handled = true;
            } else {
                sendSearchRequest(query);
                handled = true;
            }
            return handled;
        }

        /**
         * Stores the text in the outer query field first, because searchSuggestion and searchUsers
         * read that field, not this parameter.
         */
        private boolean sendSearchRequest(String query) {
            boolean handled = false;
            FeedSearchFragment.this.query = query;
            switch (currentTab) {
                case REPORTS_TAB:
                    searchSuggestion();
                    handled = true;
                    break;
                case USERS_TAB:
                    searchUsers();
                    handled = true;
                    break;
            }
            return handled;
        }
    }

    /**
     * Two pages, one per SEARCH_TABS entry; getItem builds a new fragment each time the pager asks
     * for a page it has not created yet.
     */
    public class SearchTabsAdapter extends FragmentPagerAdapter {
        private final ArrayList<String> SEARCH_TABS = new ArrayList<String>();

        public SearchTabsAdapter(FragmentManager fm) {
            super(fm);
            SEARCH_TABS.add(getString(R.string.search_tabs_reports));
            SEARCH_TABS.add(getString(R.string.search_tabs_users));
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment;
            switch (position) {
                case REPORTS_TAB:
                    fragment = new SearchSuggestionFragment();
                    break;
                case USERS_TAB:
                    fragment = new SearchUsersFragment();
                    break;
                default:
                    // Any position other than 0 or 1 is rejected.
                    throw new IllegalArgumentException();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return SEARCH_TABS.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return SEARCH_TABS.get(position);
        }
    }
}
