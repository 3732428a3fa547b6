/*
 * Shows one user's reports in a three-column grid, fetched from the reports feed in pages of 20.
 * onCreateView wires the toolbar, adapter, pagination scroll listener and pull-to-refresh, then
 * starts the first load. Every load goes through loadUserReportsRequest with an item offset.
 * Offset 0 resets pagination and replaces the list, while a larger offset appends the next page.
 * Tapping a cell posts an event carrying the whole item list and the tapped position.
 */
package com.dalsaren.clashot.ui.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.custom.recyclerview.GridSpacingDecoration;
import com.dalsaren.clashot.custom.recyclerview.LoadMoreScrollListener;
import com.dalsaren.clashot.databinding.FragmentUserReports2Binding;
import com.dalsaren.clashot.events.refactored.OnOpenReportsViewerFragmentEvent;
import com.dalsaren.clashot.net.ClashotError;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.FeedReport;
import com.dalsaren.clashot.net.models.request.ReportsFeedRequest;
import com.dalsaren.clashot.ui.reports.UserReportsAdapter;
import com.dalsaren.clashot.utils.BlockingOnClickListener;

import java.util.List;

import javax.inject.Inject;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;

public class UserReportsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final int PAGINATION_SIZE = 20;
    private static final String ARGS_USER_ID = "user_id";
    private static final String ARGS_IS_CHILD = "is_child";

    @Inject
    VolleyRequestManager volleyRequestManager;
    private FragmentUserReports2Binding viewBinding;

    private UserReportsAdapter adapter;
    private LoadMoreScrollListener paginationScrollListener;

    /**
     * Stores userId in the arguments bundle, where loadUserReportsRequest reads it back, so the
     * fragment should be created here rather than with the bare constructor.
     */
    public static UserReportsFragment createInstance(long userId) {
        UserReportsFragment fragment = new UserReportsFragment();
        Bundle args = new Bundle();
        args.putLong(ARGS_USER_ID, userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        viewBinding = FragmentUserReports2Binding.inflate(inflater, container, false);

        viewBinding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        viewBinding.toolbar.setNavigationOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        viewBinding.toolbar.setTitle(R.string.photos_profile);

        adapter = new UserReportsAdapter();
        adapter.setOnItemSelectedListener(position -> App.BUS.post(new OnOpenReportsViewerFragmentEvent(adapter.getItems(), position)));
        viewBinding.gvReports.setAdapter(adapter);
        viewBinding.gvReports.setLayoutManager(new GridLayoutManager(getContext(), 3));
        viewBinding.gvReports.addItemDecoration(new GridSpacingDecoration(3, 1, false));
        // The next page starts at the current item count: with 40 items shown, onLoadMore requests
        // offset 40 and gets up to 20 more.
        paginationScrollListener = new LoadMoreScrollListener() {
            @Override
            public void onLoadMore(int currentPage) {
                loadUserReportsRequest(adapter.getItemCount());
            }
        };
        viewBinding.gvReports.addOnScrollListener(paginationScrollListener);
        // Pull-to-refresh always reloads from the start.
        viewBinding.ptrlReports.setOnRefreshListener(() -> loadUserReportsRequest(0));

        if (adapter.isEmpty()) {
            loadUserReportsRequest(0);
        }

        return viewBinding.getRoot();
    }

    @Override
    public void onRefresh() {
        loadUserReportsRequest(0);
    }

    private void loadUserReportsRequest(final int offset) {
        // getLong returns 0 if the key is missing, and getArguments() itself is null unless
        // arguments were set, as createInstance does.
        long userId = getArguments().getLong(ARGS_USER_ID);

        viewBinding.ptrlReports.setRefreshing(true);

        // A full reload resets the pagination listener before the request, so its state matches
        // the list that offset 0 will rebuild.
        if (offset == 0) {
            paginationScrollListener.reset();
        }

        volleyRequestManager.<ResponseWrapper<List<FeedReport>>>makeRequest(VolleyRequestManager.WebService.REPORTS_FEED)
                .response(FeedReport.LIST_TYPE, response -> {

                    // Callbacks may arrive after the fragment is detached, and isAdded then skips
                    // all view and adapter updates, leaving the refresh spinner untouched.
                    if (isAdded()) {
                        // Offset 0 means refresh, so old items are dropped before the new page is
                        // added; otherwise the page is appended.
                        if (offset == 0) {
                            adapter.clear();
                        }

                        List<FeedReport> data = response.data;
                        adapter.addItems(data);
                        adapter.notifyDataSetChanged();

                        // The expert balance is read from the first report of each non-empty page.
                        if (data.size() > 0) {
                            App.setExpertBalance(data.get(0).expertBalance);
                        }

                        viewBinding.ptrlReports.setRefreshing(false);
                        viewBinding.tvEmptyView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                })

                .error(error -> {
                    if (isAdded()) {
                        viewBinding.ptrlReports.setRefreshing(false);
                        viewBinding.tvEmptyView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);

                        if (offset == 0) {
                            adapter.clear();
                            adapter.notifyDataSetChanged();
                        }

                        // Only errors that are not ClashotError, such as network failures, produce
                        // the no-internet toast; a ClashotError shows nothing here.
                        if (!(error instanceof ClashotError)) {
                            Toast.makeText(getActivity(), getString(R.string.internet_not_available), Toast.LENGTH_LONG).show();
                        }
                    }

                })
                .tag(UserReportsFragment.class)
                .post(new ReportsFeedRequest(userId, PAGINATION_SIZE, offset), ReportsFeedRequest.TYPE);
    }

}
