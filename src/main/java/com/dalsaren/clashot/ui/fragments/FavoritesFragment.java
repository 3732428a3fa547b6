/*
 * Lists the user's favorite reports by giving AbsReportsFragment its views, the REPORTS_FEED
 * service, the favorite filter and a ReportsFavoritesAdapter; loading and paging run in that base
 * class. This class adds a toolbar with a back arrow and shows or hides an empty-list message
 * after each response or error. The list reloads on every resume, and the adapter's dialog is
 * dismissed on stop.
 */
package com.dalsaren.clashot.ui.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.databinding.FragmentCartAddedBinding;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.FeedReport;
import com.dalsaren.clashot.net.models.request.ReportsFeedRequest;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;
import com.dalsaren.clashot.ui.activities.BaseActivity;
import com.dalsaren.clashot.ui.adapters.AbsReportsAdapter;
import com.dalsaren.clashot.ui.feeds.ReportsFavoritesAdapter;
import com.dalsaren.clashot.utils.AndroidUtils;
import com.dalsaren.clashot.utils.BlockingOnClickListener;

import java.util.List;

public class FavoritesFragment extends AbsReportsFragment {

    private FragmentCartAddedBinding viewBinding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_cart_added, container, false);
        viewBinding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        viewBinding.toolbar.setNavigationOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                // Null check covers a click that arrives after the fragment has left its activity.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        viewBinding.toolbar.setTitle(R.string.my_files_tab_favorites);
        // Fragment is the refresh listener, so a pull hands control to the base class's refresh
        // handling.
        viewBinding.ptrlReports.setOnRefreshListener(this);
        int toolbarHeight = AndroidUtils.getToolbarHeight(getContext());
        // Spinner starts one toolbar height down and ends at two, so it appears below the toolbar;
        // with a 168 px toolbar it moves from 168 to 336 px.
        viewBinding.ptrlReports.setProgressViewOffset(false, toolbarHeight, 2 * toolbarHeight);
        return viewBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadReports(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        ((ReportsFavoritesAdapter) getAdapter()).dissmisDialog();
    }

    @Override
    protected void onResponse(ResponseWrapper<List<FeedReport>> response) {
        super.onResponse(response);
        // Empty message appears only if this response brought no reports and the adapter is also
        // empty; an empty later page after earlier items keeps it hidden.
        viewBinding.tvEmptyView.setVisibility(response.data.isEmpty() && getAdapter().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        // After an error the message depends only on whether anything is already listed.
        viewBinding.tvEmptyView.setVisibility(getAdapter().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public ListView getListView() {
        return viewBinding.lvCartAdded;
    }

    @Override
    protected SwipeRefreshLayout getPullToRefreshLayout() {
        return viewBinding.ptrlReports;
    }

    @Override
    protected ReportsFeedRequest.FilterType getFilterType() {
        // Favorite filter narrows the shared reports feed to favorites.
        return ReportsFeedRequest.FilterType.favorite;
    }

    @Override
    protected VolleyRequestManager.WebService getWebService() {
        return VolleyRequestManager.WebService.REPORTS_FEED;
    }

    @Override
    protected AbsReportsAdapter createReportsAdapter() {
        return new ReportsFavoritesAdapter((BaseActivity) getActivity(), this);
    }

    /**
     * Shows the empty message unconditionally, without checking the adapter.
     */
    public void setEmptyView() {
        viewBinding.tvEmptyView.setVisibility(View.VISIBLE);
    }
}
