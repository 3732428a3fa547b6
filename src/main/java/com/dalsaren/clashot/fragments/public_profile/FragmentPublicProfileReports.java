/*
 * Shows one user's public reports as rows of three, loading pages from the reports feed as the
 * list scrolls. createInstance stores the user id in the arguments. onCreate builds the adapter
 * and pagination listener once, so loaded rows outlive the view. onViewCreated attaches them and
 * fetches the first page only when nothing is loaded. Every request is tagged with this class so
 * onPause can cancel it. onResume asks for the first page again when the pause left the list
 * empty.
 */
package com.dalsaren.clashot.fragments.public_profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.dto.FeedReport;
import com.dalsaren.clashot.fragments.ClashotFragments;
import com.dalsaren.clashot.gson.request.ReportsFeedRequest;
import com.dalsaren.clashot.gson.response.ResponseWrapper;
import com.dalsaren.clashot.network.ClashotError;
import com.dalsaren.clashot.network.VolleyRequestManager;
import com.dalsaren.clashot.utils.PaginationScrollListener;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class FragmentPublicProfileReports extends OverScrollingFragment {
    private static final String ARGS_USER_ID = "user_id";
    /**
     * 21 reports fill exactly seven rows of three.
     */
    private static final int PAGINATION_SIZE = 21;

    @InjectView(R.id.lv_reports) OverScrollingListView lv_reports;
    @InjectView(R.id.tv_empty_view) TextView tv_empty_view;

    private long userId;
    private String userName;
    private ReportsListViewAdapter adapter;
    private PaginationScrollListener paginationScrollListener;
    private boolean reloadOnResume;

    @Inject VolleyRequestManager volleyRequestManager;

    /**
     * The id goes in the arguments Bundle, which the framework restores when it recreates the
     * fragment.
     */
    public static FragmentPublicProfileReports createInstance(long userId) {
        FragmentPublicProfileReports fragment = new FragmentPublicProfileReports();

        Bundle args = new Bundle();
        args.putLong(ARGS_USER_ID, userId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getArguments().getLong(ARGS_USER_ID);
        // The cast requires the host activity to be a ClashotFragments, or onCreate throws
        // ClassCastException.
        adapter = new ReportsListViewAdapter((ClashotFragments) getActivity(), new ArrayList<ReportsListViewItem>());

        paginationScrollListener = new PaginationScrollListener() {
            @Override
            protected void loadMore(int offset){
                // The offset is counted in reports, not rows: after one full page of 7 rows it is
                // 7 * 3 = 21. The null check matters because this listener outlives the views that
                // onDestroyView resets.
                if (lv_reports != null) getReportsRequest(adapter.getCount() * 3);
            }

            @Override
            protected int getHeaderViewsCount() {
                return (lv_reports == null) ? 0 : lv_reports.getHeaderViewsCount();
            }
        };

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        enableHomeButton();
        View layout = inflater.inflate(R.layout.fragment_public_profile_reports, null);
        // Fills lv_reports and tv_empty_view, which must exist before super.onViewCreated calls
        // getListView and getEmptyView.
        ButterKnife.inject(this, layout);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // super.onViewCreated has already added the placeholder header before the adapter is set
        // here.
        lv_reports.setAdapter(adapter);
        // Replays a name that arrived through setUserName before the fragment was attached.
        if (userName != null) setUserName(userName);
        lv_reports.setOnScrollListener(paginationScrollListener);

        // A view rebuilt over rows already loaded keeps them and issues no request.
        if (adapter.isEmpty()) getReportsRequest(0);
    }

    @Override
    public OverScrollingListView getListView() {
        return lv_reports;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, lv_reports and tv_empty_view are null, which is why the callbacks and the
        // listener check them.
        ButterKnife.reset(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any pending request is dropped, so an empty adapter here means the first page may never
        // have arrived. reloadOnResume remembers that.
        volleyRequestManager.cancel(FragmentPublicProfileReports.class);
        reloadOnResume = adapter.isEmpty();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A first page cancelled at pause is requested again if the view survived.
        if (reloadOnResume && lv_reports != null && adapter.isEmpty()) getReportsRequest(0);
        reloadOnResume = false;
    }

    private void getReportsRequest(final int offset) {
        // A fresh first page restarts the pagination listener's state.
        if (offset == 0) paginationScrollListener.reset();

        volleyRequestManager.makeRequest(VolleyRequestManager.WebService.REPORTS_FEED)
                .response(FeedReport.LIST_TYPE, new Response.Listener<ResponseWrapper<List<FeedReport>>>() {
                    @Override
                    public void onResponse(ResponseWrapper<List<FeedReport>> response) {
                        // Responses that arrive after the fragment is detached are ignored.
                        if (isAdded()) {
                            // Old rows stay on screen until the new first page replaces them.
                            if (offset == 0) adapter.clear();
                            handleResponse(response.data);
                        }
                    }
                })
                .error(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isAdded()) {
                            if (offset == 0) {
                                adapter.clear();
                                adapter.notifyDataSetChanged();
                            }
                            // Errors other than ClashotError show a no-internet toast. A
                            // ClashotError shows the empty-state text only when no rows are
                            // loaded.
                            if (!(error instanceof ClashotError))
                                Toast.makeText(getActivity(), getString(R.string.internet_not_available), Toast.LENGTH_LONG).show();
                            else {
                                if (adapter.isEmpty() && tv_empty_view != null) tv_empty_view.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                })
                .tag(FragmentPublicProfileReports.class)
                .post(new ReportsFeedRequest(userId, PAGINATION_SIZE, offset), ReportsFeedRequest.TYPE);
    }

    /**
     * Packs reports into rows of three in arrival order. For example, 7 reports give two full rows
     * and a third row with only slot 0 set. An empty list adds nothing but still refreshes the
     * adapter.
     */
    private void handleResponse(List<FeedReport> response) {
        List<ReportsListViewItem> items = new ArrayList<ReportsListViewItem>();
        ReportsListViewItem item = new ReportsListViewItem();
        int position = 0;
        for (FeedReport report : response) {
            item.reports[position] = report;
            position++;
            if (position == item.reports.length) {
                position = 0;
                items.add(item);
                item = new ReportsListViewItem();
            }
        }
        // After 6 reports the loop has just started a fresh row whose slot 0 is null, so nothing
        // more is added. ReportsListViewItem does not override equals, so contains compares by
        // identity.
        if (item.reports[0] != null && !items.contains(item)) items.add(item);
        adapter.addAll(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setUserName(String userName) {
        // Before attachment the name is only stored. Once attached, it formats the empty-state
        // text.
        if (!isAdded()) this.userName = userName;
        else tv_empty_view.setText(getString(R.string.public_no_reports, userName));
    }

    @Override
    protected View getEmptyView() {
        // OverScrollingFragment moves this view down by the header height.
        return tv_empty_view;
    }

}
