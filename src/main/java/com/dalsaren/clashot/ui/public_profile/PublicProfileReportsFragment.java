/*
 * Shows one user's reports in a three-column grid, loaded page by page from the reports feed
 * service. onCreate reads the user id, and onCreateView builds the grid and requests the first
 * page. The scroll listener then requests each next page at an offset equal to the number of
 * reports already shown. Pages are appended to a ReportsAdapter, whose observer toggles the empty
 * state. onPause cancels the in-flight request and keeps its offset, so that onResume can send it
 * again.
 */
package com.dalsaren.clashot.ui.public_profile;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.custom.recyclerview.GridSpacingDecoration;
import com.dalsaren.clashot.custom.recyclerview.LoadMoreScrollListener;
import com.dalsaren.clashot.databinding.FragmentPublicProfileReportsBinding;
import com.dalsaren.clashot.net.ClashotError;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.FeedReport;
import com.dalsaren.clashot.net.models.request.ReportsFeedRequest;
import com.dalsaren.clashot.ui.fragments.BaseFragment;

import java.util.List;

import javax.inject.Inject;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;

public class PublicProfileReportsFragment extends BaseFragment {

    private static final String ARGS_USER_ID = "user_id";
    /**
     * 21 reports per page fill seven full rows of the three-column grid.
     */
    private static final int PAGINATION_SIZE = 21;

    private FragmentPublicProfileReportsBinding viewBinding;
    @Inject
    VolleyRequestManager volleyRequestManager;

    private LoadMoreScrollListener scrollListener;
    private ReportsAdapter adapter = new ReportsAdapter();

    private long userId;
    /**
     * Offset of the request in flight, or -1 when none is.
     */
    private int pendingOffset = -1;
    /**
     * Offset to resend on resume, or -1; for example, a page at offset 21 still loading at pause
     * is resent at offset 21.
     */
    private int cancelledOffset = -1;
    private RecyclerView.AdapterDataObserver emptyObserver;

    public PublicProfileReportsFragment() {
    }

    public static PublicProfileReportsFragment createInstance(long userId) {
        PublicProfileReportsFragment fragment = new PublicProfileReportsFragment();
        Bundle args = new Bundle();
        args.putLong(ARGS_USER_ID, userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without createInstance there is no user id, so creation fails here rather than loading a
        // feed for no user.
        if (getArguments() == null || !getArguments().containsKey(ARGS_USER_ID)) {
            throw new RuntimeException("Invalid User Id");
        }
        this.userId = getArguments().getLong(ARGS_USER_ID, -1);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        viewBinding = FragmentPublicProfileReportsBinding.inflate(inflater, container, false);
        // The refresh layout serves only as the spinner driven by setLoading, so pull-to-refresh
        // is off.
        viewBinding.refreshLayout.setEnabled(false);

        scrollListener = new LoadMoreScrollListener() {
            @Override
            public void onLoadMore(int current_page) {
                Log.e("LoadMore", "LoadMore: " + current_page);
                // The item count is the next offset: after one page of 21, the next request starts
                // at 21.
                getReportsRequest(adapter.getItemCount());
            }
        };
        viewBinding.reportsList.setLayoutManager(new GridLayoutManager(container.getContext(), 3, LinearLayoutManager.VERTICAL, false));
        viewBinding.reportsList.addItemDecoration(new GridSpacingDecoration(3, 2, false));
        viewBinding.reportsList.setAdapter(adapter);
        viewBinding.reportsList.addOnScrollListener(scrollListener);

        // clear and setAll both call notifyDataSetChanged, which reaches onChanged, so the empty
        // flag follows every list change.
        emptyObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                viewBinding.setIsEmpty(adapter.isEmpty());
            }
        };
        adapter.registerAdapterDataObserver(emptyObserver);


        // Must run after scrollListener is assigned, because offset 0 calls
        // scrollListener.reset().
        getReportsRequest(0);

        return viewBinding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
        volleyRequestManager.cancel(PublicProfileReportsFragment.class);
        cancelledOffset = pendingOffset;
    }

    @Override
    public void onDestroyView() {
        // The adapter outlives the view, so the observer holding the old binding is removed here.
        adapter.unregisterAdapterDataObserver(emptyObserver);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends again the page request that was cancelled in onPause.
        if (cancelledOffset >= 0) {
            getReportsRequest(cancelledOffset);
        }
    }

    private void setLoading(boolean flag) {
        viewBinding.refreshLayout.setRefreshing(flag);
    }

    private void getReportsRequest(final int offset) {
        Log.e("GetReportRequest", "offset: " + offset);
        setLoading(true);
        pendingOffset = offset;
        // A new load replaces the page cancelled in onPause.
        cancelledOffset = -1;
        // Offset 0 starts a fresh list: old reports are dropped and the listener's page count
        // restarts.
        if (offset == 0) {
            adapter.clear();
            scrollListener.reset();
        }

        volleyRequestManager.<ResponseWrapper<List<FeedReport>>>makeRequest(VolleyRequestManager.WebService.REPORTS_FEED)
                .response(FeedReport.LIST_TYPE, response -> {
                    // Cleared before the isAdded check, so a late response still leaves nothing
                    // marked pending.
                    pendingOffset = -1;
                    if (isAdded()) {
                        setLoading(false);
                        handleResponse(response.data);
                    }
                })
                .error(error -> {
                    pendingOffset = -1;

                    if (isAdded()) {
                        setLoading(false);
                        // ClashotError failures show nothing here; only other failures report
                        // missing connectivity.
                        if (!(error instanceof ClashotError)) {
                            showErrorMessage(getString(R.string.internet_not_available));
                        }
                    }
                })
                .tag(PublicProfileReportsFragment.class)
                .post(new ReportsFeedRequest(userId, PAGINATION_SIZE, offset), ReportsFeedRequest.TYPE);
    }

    private void handleResponse(List<FeedReport> response) {

        if (response == null || response.isEmpty()) {
            return;
        }

        Log.e("Response", response.size() + " : " + response.get(0).reportId);

        adapter.setAll(response);
        // The first report's balance is stored app-wide through App.setExpertBalance.
        App.setExpertBalance(response.get(0).expertBalance);
    }
}
