/*
 * Shows report search results in a pull-to-refresh list and keeps the query in the fragment
 * arguments. ButterKnife binds the views in onCreateView and releases them in onDestroyView. The
 * base AbsReportsFragment gets the list, the refresh layout, the filter type and the adapter
 * through overridden methods, and fetches data through loadReports. A search starts when setQuery
 * runs on an added fragment, or when the view is created while the adapter is empty. The
 * placeholder becomes the list's empty view only after a response or an error arrives.
 */
package com.dalsaren.clashot.fragments.feed_search;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.activities.BaseActivity;
import com.dalsaren.clashot.adapters.AbsReportsAdapter;
import com.dalsaren.clashot.dto.FeedReport;
import com.dalsaren.clashot.fragments.AbsReportsFragment;
import com.dalsaren.clashot.fragments.FragmentFeeds;
import com.dalsaren.clashot.fragments.feeds.ReportsFeedAdapter;
import com.dalsaren.clashot.gson.request.ReportsFeedRequest;
import com.dalsaren.clashot.gson.response.ResponseWrapper;

import java.util.List;

public class FragmentSearchReports extends AbsReportsFragment {

    private static final String ARGS_QUERY = "query";

    /**
     * Sets no arguments, so setQuery must run before onViewCreated, which reads the query from
     * them.
     */
    public static FragmentSearchReports createInstance() {
        FragmentSearchReports reportsFragment = new FragmentSearchReports();
        return reportsFragment;
    }

    @InjectView(R.id.lv_search)
    ListView lv_search;
    @InjectView(R.id.tv_placeholder)
    TextView tv_placeholder;
    @InjectView(R.id.ptrl_search)
    SwipeRefreshLayout ptrl_search;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class's returned view is ignored; this fragment inflates and returns its own
        // layout.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_search_reports, container, false);
        ButterKnife.inject(this, view);

        // The fragment itself handles refresh gestures, passed on to the base class's refresh
        // handling.
        ptrl_search.setOnRefreshListener(this);
        int[] colorSchemeResources = App.getSwipeRefreshColorScheme();
        // Uses the first four colours of the shared scheme, so that array needs at least four
        // entries.
        ptrl_search.setColorScheme(colorSchemeResources[0], colorSchemeResources[1],
                colorSchemeResources[2], colorSchemeResources[3]);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String query = getArguments().getString(ARGS_QUERY);
        // Loads only when the adapter holds no items, so existing results are not fetched again.
        if (getAdapter().isEmpty()) {
            loadReports(query, true, null, null);
        }
    }

    public void setQuery(String query) {
        // A missing bundle is created and set, while an existing one is updated in place rather
        // than replaced.
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
            args.putString(ARGS_QUERY, query);
            setArguments(args);
        } else {
            args.putString(ARGS_QUERY, query);
        }
        // If the fragment is not added yet, the first load waits for onViewCreated, which reads
        // the stored query.
        if (isAdded()) {
            loadReports(query, true, null, null);
        }
    }

    @Override
    protected void onResponse(ResponseWrapper<List<FeedReport>> response) {
        super.onResponse(response);
        // The empty view is set only after a result, so the placeholder does not show while the
        // first load is pending.
        lv_search.setEmptyView(tv_placeholder);
    }

    @Override
    protected void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        lv_search.setEmptyView(tv_placeholder);
    }

    @Override
    protected ListView getReportsListView() {
        return lv_search;
    }

    @Override
    protected SwipeRefreshLayout getPullToRefreshLayout() {
        return ptrl_search;
    }

    @Override
    protected ReportsFeedRequest.FilterType getFilterType() {
        // Search results always use the last filter type.
        return ReportsFeedRequest.FilterType.last;
    }

    @Override
    protected AbsReportsAdapter createReportsAdapter() {
        // Finds the feeds fragment by its simple class name as tag and casts it to the listener;
        // if no fragment has that tag, the listener passed on is null.
        ReportsFeedAdapter.OnCartNewItemsCountChangeListener onCartNewItemsCountChangeListener =
                (ReportsFeedAdapter.OnCartNewItemsCountChangeListener) getActivity()
                        .getSupportFragmentManager()
                        .findFragmentByTag(FragmentFeeds.class.getSimpleName());
        return new ReportsFeedAdapter((BaseActivity) getActivity(), onCartNewItemsCountChangeListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the bound view references once the view is gone.
        ButterKnife.reset(this);
    }

}
