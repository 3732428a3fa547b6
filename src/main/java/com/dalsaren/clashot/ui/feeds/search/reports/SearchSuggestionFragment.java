/*
 * Shows hashtag and report-title suggestions for a search query in a list, fetched from the
 * HASHTAG_SUGGEST service. searchRequest posts the query with a limit of 10 and asks for titles,
 * then replaces the adapter contents with the flattened response. clear resets the list to the
 * initial prompt, and cancelRequests drops requests tagged with this class's name. The view
 * binding and adapter are created in onCreateView, so the public methods expect the view to exist
 * before they are called. Tapping a row posts an OnSuggestionClickEvent on App.BUS carrying the
 * suggestion text.
 */
package com.dalsaren.clashot.ui.feeds.search.reports;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.databinding.FragmentFeedSearchTabsBinding;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.ui.feeds.search.reports.net.SuggestionRequest;
import com.dalsaren.clashot.ui.feeds.search.reports.net.SuggestionResponse;
import com.dalsaren.clashot.ui.fragments.BaseFragment;
import com.dalsaren.clashot.utils.UiUtils;

import java.util.ArrayList;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;

public class SearchSuggestionFragment extends BaseFragment {

    private static final String TAG = SearchSuggestionFragment.class.getSimpleName();

    private FragmentFeedSearchTabsBinding viewBinding;
    private SuggestionAdapter adapter;
    private static final int REQUEST_LIMIT = 10;
    private String query;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The adapter starts with an empty list, so the empty view set up below is always shown at
        // first, with the search prompt.
        adapter = new SuggestionAdapter(getActivity(), new ArrayList<>());

        viewBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_feed_search_tabs, container, false);
        viewBinding.refreshLayout.setEnabled(false);
        viewBinding.tvEmptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.placeholder_family, 0, 0);
        viewBinding.tvEmptyView.setText(R.string.search_reports);
        viewBinding.tvEmptyView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);

        viewBinding.listView.setAdapter(adapter);

        // Hashtag suggestions are sent with a leading '#' and titles as plain text; for example, a
        // hashtag named sunset posts "#sunset".
        viewBinding.listView.setOnItemClickListener((parent, view, position, id) -> App.BUS.post(new OnSuggestionClickEvent(adapter.getItem(position).isHashtag ? '#' + adapter.getItem(position).name :  adapter.getItem(position).name)));

        viewBinding.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll state change, including the return to idle, hides the keyboard.
                UiUtils.hideKeyBoard(getActivity());
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        return viewBinding.getRoot();
    }

    public void searchRequest(String query) {
        this.query = query;

        viewBinding.refreshLayout.setRefreshing(true);
        App.getVolleyRequestManager().<ResponseWrapper<SuggestionResponse>>makeRequest(VolleyRequestManager.WebService.HASHTAG_SUGGEST)
                .response(SuggestionResponse.TYPE, s -> {
                    // The isAdded check keeps a response that arrives after the fragment is
                    // detached from touching the views or the adapter.
                    if (isAdded()) {
                        viewBinding.refreshLayout.setRefreshing(false);
                        // Each response replaces the list instead of appending to it, so the rows
                        // shown come from whichever response arrives last.
                        adapter.clear();

                        adapter.addAll(s.data.getArrayList());

                        adapter.notifyDataSetChanged();
                        setEmptyViewNoResults(adapter.isEmpty());
                    }
                })
                .error(volleyError -> {
                    if (isAdded()) {
                        viewBinding.refreshLayout.setRefreshing(false);
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                        // On failure the empty view reappears with whatever text it last had,
                        // since only the success path switches it to no_results.
                        viewBinding.tvEmptyView.setVisibility(View.VISIBLE);
                    }
                })
                .tag(TAG)
                .post(new SuggestionRequest(query, REQUEST_LIMIT, true), SuggestionRequest.TYPE);
    }

    public String getQuery() {
        return query;
    }

    private void setEmptyViewNoResults(boolean sholdBeVisible) {
        if (sholdBeVisible) {
            viewBinding.tvEmptyView.setText(R.string.no_results);
            viewBinding.tvEmptyView.setVisibility(View.VISIBLE);
        } else {
            viewBinding.tvEmptyView.setVisibility(View.GONE);
        }
    }

    public void cancelRequests() {
        viewBinding.refreshLayout.setRefreshing(false);
        App.getVolleyRequestManager().cancel(TAG);
    }

    /**
     * Restores the initial prompt text; notifyDataSetChanged runs only when there were items to
     * remove.
     */
    public void clear() {
        viewBinding.tvEmptyView.setText(R.string.search_reports);
        viewBinding.tvEmptyView.setVisibility(View.VISIBLE);
        if (!adapter.isEmpty()) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
    }
}
