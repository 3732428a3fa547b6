/*
 * Shows one user's reports in a paged grid, loading pages of 20 from the reports feed through
 * VolleyRequestManager into an adapter that lives as long as the fragment, not its view.
 * createInstance stores the user id and the child flag in the arguments, which onCreateView and
 * every request read back. A request at offset 0 resets the scroll listener and replaces the list,
 * while any other offset appends. Tapping a report posts an event on the app bus carrying all
 * loaded items and the tapped position.
 */
package com.dalsaren.clashot.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.dto.FeedReport;
import com.dalsaren.clashot.events.refactored.OnOpenImageViewerEvent;
import com.dalsaren.clashot.fragments.user_reports.UserReportsAdapter2;
import com.dalsaren.clashot.gson.request.ReportsFeedRequest;
import com.dalsaren.clashot.gson.response.ResponseWrapper;
import com.dalsaren.clashot.network.ClashotError;
import com.dalsaren.clashot.network.VolleyRequestManager;
import com.dalsaren.clashot.utils.PaginationScrollListener;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class FragmentUserReports2 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String ARGS_USER_ID = "user_id";
    private static final String ARGS_IS_CHILD = "is_child";

    private static final int PAGINATION_SIZE = 20;
    private PaginationScrollListener paginationScrollListener;

    /**
     * As a child the fragment keeps the action bar title and allows pull-to-refresh; otherwise it
     * sets its own title and disables the swipe gesture.
     */
    public static FragmentUserReports2 createInstance(long userId, boolean isChild) {
        FragmentUserReports2 instance = new FragmentUserReports2();
        Bundle args = new Bundle();
        args.putLong(ARGS_USER_ID, userId);
        args.putBoolean(ARGS_IS_CHILD, isChild);
        instance.setArguments(args);
        return instance;
    }

    @InjectView(R.id.gv_reports) GridView gv_reports;
    @InjectView(R.id.ptrl_reports) SwipeRefreshLayout ptrl_reports;
    @Inject VolleyRequestManager volleyRequestManager;

    private UserReportsAdapter2 adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in onCreateView so loaded reports survive view destruction; the
        // isEmpty check in onCreateView then avoids refetching them.
        adapter = new UserReportsAdapter2(this.getActivity(), new ArrayList<FeedReport>());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean isChild = getArguments().getBoolean(ARGS_IS_CHILD);
        enableHomeButton();
        if (!isChild) {
            getActionBar().setTitle(R.string.reports);
        }
        View view = inflater.inflate(R.layout.fragment_user_reports2, null);
        ButterKnife.inject(this, view);
        gv_reports.setAdapter(adapter);
        gv_reports.setEmptyView(view.findViewById(R.id.tv_empty_view));
        paginationScrollListener = new PaginationScrollListener() {
            @Override
            protected void loadMore(int offset) {
                // gv_reports is null after onDestroyView resets the bindings, so scroll callbacks
                // arriving then start no request.
                if (gv_reports != null) {
                    // the next page starts after the items already shown
                    loadUserReportsRequest(adapter.getCount());
                }
            }
        };
        if (isChild) {
            ptrl_reports.setOnRefreshListener(this);
        } else {
            ptrl_reports.setEnabled(false);
        }
        // The color array needs at least four entries, since the first four are read.
        int rColors[] = App.getSwipeRefreshColorScheme();
        ptrl_reports.setColorScheme(rColors[0], rColors[1], rColors[2], rColors[3]);
        gv_reports.setOnScrollListener(paginationScrollListener);
        if (adapter.isEmpty()) {
            loadUserReportsRequest(0);
        }
        return view;
    }

    @OnItemClick(R.id.gv_reports)
    public void onReportClick(int position) {
        FeedReport report = adapter.getItem(position);

        // The viewer gets the whole loaded list plus the index, e.g. a tap on the third cell sends
        // position 2 over all reports shown so far.
        App.BUS.post(new OnOpenImageViewerEvent(adapter.getItems(), position));
    }

    @Override
    public void onRefresh() {
        loadUserReportsRequest(0);
    }

    @Override
    public boolean isActivityMenuVisible() {
        return false;
    }

    /**
     * Example: with 20 reports shown, scrolling to the end calls this with offset 20 and asks for
     * the next 20 of this user; a pull-to-refresh passes 0 so the first page replaces the list.
     */
    private void loadUserReportsRequest(final int offset) {
        long userId = getArguments().getLong(ARGS_USER_ID);
        ptrl_reports.setRefreshing(true);
        if (offset == 0) {
            paginationScrollListener.reset();
        }

        volleyRequestManager.makeRequest(VolleyRequestManager.WebService.REPORTS_FEED)
                .response(FeedReport.LIST_TYPE, new Response.Listener<ResponseWrapper<List<FeedReport>>>() {
                    @Override
                    public void onResponse(ResponseWrapper<List<FeedReport>> responseWrapper) {
                        // Skips all view updates when the fragment was detached while the request
                        // was in flight.
                        if (FragmentUserReports2.this.isAdded()) {
                            if (offset == 0) {
                                adapter.clear();
                            }
                            adapter.addAll(responseWrapper.data);
                            adapter.notifyDataSetChanged();
                            ptrl_reports.setRefreshing(false);
                        }
                    }
                })
                .error(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (FragmentUserReports2.this.isAdded()) {
                            if (offset == 0) {
                                // A failed first-page load empties the grid so the empty view
                                // shows; a failed later page keeps what is already shown.
                                adapter.clear();
                                adapter.notifyDataSetChanged();
                            }
                            // ClashotError failures get no toast here; every other failure is
                            // reported as missing internet.
                            if (!(volleyError instanceof ClashotError)) {
                                Toast.makeText(
                                        FragmentUserReports2.this.getActivity(),
                                        getString(R.string.internet_not_available),
                                        Toast.LENGTH_LONG).show();
                            }
                            ptrl_reports.setRefreshing(false);
                        }
                    }
                })
                .tag(FragmentUserReports2.class)
                .post(new ReportsFeedRequest(userId, PAGINATION_SIZE, offset),
                        ReportsFeedRequest.TYPE);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, which the null check in loadMore relies on.
        ButterKnife.reset(this);
    }
}
