/*
 * Searches users through the GET_AUTHORS service and pages through the results as the list is
 * scrolled. searchRequest stores the query, cancels earlier requests tagged with this class's
 * name, and posts the query with an offset. Offset 0 starts a new search, and later pages use the
 * adapter's current count. The PaginationScrollListener calls loadMore when more rows are needed,
 * its loading flag blocks overlapping loads, and each response decides whether another page may
 * exist. onPause and onDestroyView cancel pending requests, and tapping a row posts the user's id
 * on App.BUS.
 */
package com.dalsaren.clashot.ui.feeds.search.users;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Toast;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.databinding.FragmentFeedSearchTabsBinding;
import com.dalsaren.clashot.events.OnUserPublicProfileClickEvent;
import com.dalsaren.clashot.net.ClashotError;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.request.FindUsersRequest;
import com.dalsaren.clashot.net.models.response.FindUserResponse;
import com.dalsaren.clashot.utils.PaginationScrollListener;
import com.dalsaren.clashot.ui.fragments.BaseFragment;
import com.dalsaren.clashot.utils.UiUtils;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;

public class SearchUsersFragment extends BaseFragment {

    private static final String TAG = SearchUsersFragment.class.getSimpleName();
    private FragmentFeedSearchTabsBinding viewBinding;
    private SearchUsersAdapter adapter;
    private static final int REQUEST_LIMIT = 20;
    private PaginationScrollListener paginationScrollListener;
    private String query;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_feed_search_tabs, container, false);
        viewBinding.listView.setDivider(getResources().getDrawable(R.drawable.inset_divider));
        viewBinding.listView.setDividerHeight(1);

        viewBinding.listView.setOnItemClickListener((parent, view, position, id) -> App.BUS.post(new OnUserPublicProfileClickEvent(adapter.getItem(position).userId.longValue())));
        viewBinding.refreshLayout.setEnabled(false);

        viewBinding.tvEmptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.placeholder_people, 0, 0);
        viewBinding.tvEmptyView.setText(R.string.search_users);
        // The adapter and the ListView's empty view are attached in onViewCreated, after this
        // binding has been returned.
        adapter = new SearchUsersAdapter(getActivity());

        paginationScrollListener = new PaginationScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
                UiUtils.hideKeyBoard(getActivity());
            }

            @Override
            protected void loadMore(int newCurrentPage) {
                if(viewBinding.listView != null) {
                    // The next page starts after the rows already shown and reuses the stored
                    // query; for example, two full pages of 20 give offset 40.
                    searchRequest(query, adapter.getCount());
                }
            }
        };
        viewBinding.listView.setOnScrollListener(this.paginationScrollListener);

        return viewBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewBinding.listView.setEmptyView(viewBinding.tvEmptyView);
        viewBinding.listView.setAdapter(adapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        App.getVolleyRequestManager().cancel(TAG);
        viewBinding.refreshLayout.setEnabled(false);
        viewBinding.refreshLayout.setRefreshing(false);
        // Clearing the loading flag lets scrolling start a new load after the pending request was
        // cancelled, since no callback will reset the flag.
        paginationScrollListener.setLoading(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelRequests();
    }

    public void searchRequest(String query, int offset) {
        this.query = query;

        App.getVolleyRequestManager().cancel(TAG);
        // More pages are assumed possible until a response says otherwise.
        paginationScrollListener.setNecessaryLoadMore(true);

        if (query.startsWith("@")) {
            // For queries starting with @, every % is removed and the text is trimmed. Only the
            // posted request uses this form; the field set above and getQuery keep the original
            // text.
            query = query.replace("%","").trim();
        }

        if (offset == 0) {
            // A new search restarts the listener's paging state.
            paginationScrollListener.reset();
        }
        // Blocks scroll-triggered loads until this request answers.
        paginationScrollListener.setLoading(true);

        viewBinding.refreshLayout.setRefreshing(true);
        App.getVolleyRequestManager().<ResponseWrapper<FindUserResponse>>makeRequest(VolleyRequestManager.WebService.GET_AUTHORS)
                .response(FindUserResponse.TYPE, s -> {
                    if (isAdded()) {
                        // Old results stay visible until the first page of the new search arrives,
                        // and are then replaced; later pages are appended.
                        if (offset == 0) {
                            adapter.clear();
                        }
                        viewBinding.refreshLayout.setRefreshing(false);
                        adapter.addAll(s.data.users);
                        adapter.notifyDataSetChanged();
                        paginationScrollListener.setLoading(false);
                        // A full page means there may be more: 20 users keeps paging on, while 7
                        // users stops it.
                        paginationScrollListener.setNecessaryLoadMore(s.data.users.length >= REQUEST_LIMIT);
                        setEmptyViewNoResults(s.data.users.length);
                    }
                })
                .error(volleyError -> {
                    if (isAdded()) {
                        // A server error that carries text shows that text. Any other failure,
                        // including a ClashotError without text, shows the no-internet message.
                        if (volleyError instanceof ClashotError && ((ClashotError) volleyError).errorText != null) {
                            Toast.makeText(getActivity(), ((ClashotError) volleyError).errorText, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.internet_not_available), Toast.LENGTH_LONG).show();
                        }
                        viewBinding.refreshLayout.setRefreshing(false);
                        paginationScrollListener.setLoading(false);
                        // Passing 0 shows the no-results text only when the list is also empty, so
                        // a failed later page keeps the loaded rows visible.
                        setEmptyViewNoResults(0);
                    }
                })
                .tag(TAG)
                .post(new FindUsersRequest(query, offset, "abc"), FindUsersRequest.TYPE);
    }

    public String getQuery() {
        return query;
    }

    private void setEmptyViewNoResults(int responseUsersCount) {
        // Both conditions must hold. For example, an empty second page after 20 loaded users hides
        // the empty view, because the adapter is not empty.
        if (adapter.isEmpty() && responseUsersCount == 0) {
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

    public void clear() {
        viewBinding.tvEmptyView.setText(R.string.search_users);
        viewBinding.tvEmptyView.setVisibility(View.VISIBLE);
        if (!adapter.isEmpty()) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
    }
}
