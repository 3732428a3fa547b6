/*
 * Base for list screens that page through a reports feed. Subclasses supply the adapter, the
 * filter type, the list and the swipe layout. onCreate builds the adapter and a pagination
 * listener, onViewCreated wires both to the list, and loadReports posts a feed request whose reply
 * fills or replaces the adapter's rows. The last query and GPS values are kept in fields, so later
 * pages and pull-to-refresh resend them.
 */
package com.dalsaren.clashot.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalsaren.clashot.adapters.AbsReportsAdapter;
import com.dalsaren.clashot.dto.FeedReport;
import com.dalsaren.clashot.events.RefreshFeedEvent;
import com.dalsaren.clashot.gson.request.ReportsFeedRequest;
import com.dalsaren.clashot.gson.response.ResponseWrapper;
import com.dalsaren.clashot.network.VolleyRequestManager;
import com.dalsaren.clashot.utils.PaginationScrollListener;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

public abstract class AbsReportsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Page size sent as the limit with every feed request.
     */
    private static final int REPORTS_PER_REQUEST_LIMIT = 30;
    /**
     * Timer delay and period in milliseconds: the first comment switch comes 5 s after resume,
     * then one every 5 s.
     */
    private static final int SWITCH_ACTIVITIES_PERIOD = 5000;

    @Inject  	   VolleyRequestManager volleyRequestManager;

    private        Timer feedActivitiesTimer;
    private        AbsReportsAdapter reportsAdapter;
    private        PaginationScrollListener paginationScrollListener;
    /**
     * Written on the UI thread by the scroll listener and read on the Timer thread; volatile makes
     * the timer see the latest value.
     */
    private volatile int     scrollState;

    protected ListView reportsListView;
    protected SwipeRefreshLayout swipeLayout;
    /**
     * Last filters passed to loadReports, reused by loadMore and onRefresh. loadReports(boolean)
     * resets all three to null.
     */
    private String query;
    private String gpsLatitude;
    private String gpsLongitude;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        reportsAdapter = createReportsAdapter();

        // loadMore asks for the next page with the stored filters and clear set to false. The
        // request reads its offset from getOffset(), not from the offset argument.
        paginationScrollListener = new PaginationScrollListener(){

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Records the state for the comment timer, which switches comments only while this
                // is SCROLL_STATE_IDLE.
                AbsReportsFragment.this.scrollState = scrollState;
            }

            @Override
            protected void loadMore(int offset) {
                // Skips loading until onViewCreated has set the list view.
                if(reportsListView != null) {
                    loadReports(query, false, gpsLatitude, gpsLongitude);
                }
            }

            @Override
            protected int getFooterViewsCount() {
                // Returns 0 until the list view has been set instead of dereferencing null.
                return reportsListView == null ? 0 : reportsListView.getFooterViewsCount();
            }

            @Override
            protected int getHeaderViewsCount() {
                return reportsListView == null ? 0 : reportsListView.getHeaderViewsCount();
            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both hooks must return non-null views: the list is used on the next line, and
        // swipeLayout is used in loadReports and onDestroyView.
        reportsListView = getReportsListView();
        swipeLayout = getPullToRefreshLayout();

        reportsListView.setAdapter(reportsAdapter);
        reportsListView.setOnScrollListener(paginationScrollListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Periodically rotates the comments shown in the feed while the list is idle
        feedActivitiesTimer = new Timer();
        feedActivitiesTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread, so it only checks state here and hands
                // switchComments to the UI thread. It does nothing when the adapter is empty or
                // the list is not idle.
                if(reportsAdapter != null && !reportsAdapter.isEmpty() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            reportsAdapter.switchComments();
                        }
                    });
                }
            }
        }, SWITCH_ACTIVITIES_PERIOD, SWITCH_ACTIVITIES_PERIOD);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A cancelled Timer cannot be scheduled again, so onResume builds a fresh one on each
        // resume.
        feedActivitiesTimer.cancel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels requests tagged with this runtime class, matching tag(getClass()) in
        // loadReports, so each subclass cancels only its own requests.
        swipeLayout.setRefreshing(false);
        volleyRequestManager.cancel(getClass());
    }

    /**
     * Loads with no query and no location. These nulls overwrite the stored filters, so later
     * pages and refreshes also run unfiltered.
     */
    protected void loadReports(final boolean clear) {
        loadReports(null, clear, null, null);
    }

    protected void loadReports(String query, final boolean clear, String gpsLatitude, String gpsLongitude) {
        this.query = query;
        this.gpsLatitude = gpsLatitude;
        this.gpsLongitude = gpsLongitude;

        // The reset happens before the request body is built, so getOffset() returns the restarted
        // offset for the first page.
        if(clear) {
            paginationScrollListener.reset();
        }
        swipeLayout.setRefreshing(true);

        // Posts a REPORTS_FEED request tagged with this class. The body carries the filter type, a
        // limit of 30, the current offset, the query and the coordinates.
        volleyRequestManager.makeRequest(VolleyRequestManager.WebService.REPORTS_FEED).response(FeedReport.LIST_TYPE, new Response.Listener<ResponseWrapper<List<FeedReport>>>() {
                @Override
                public void onResponse(final ResponseWrapper<List<FeedReport>> response) {
                    // handleReports runs for every response; stopping the spinner and calling the
                    // subclass hook happen only while the fragment is added.
                    handleReports(response.data, clear);
                    if(isAdded()) {
                        swipeLayout.setRefreshing(false);
                        AbsReportsFragment.this.onResponse(response);
                    }
                }
            }).tag(getClass()).error(new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if(isAdded()) {
                        // A failed full reload empties the list instead of keeping old rows; a
                        // failed page load leaves the shown rows in place.
                        if(clear) {
                            reportsAdapter.clear();
                            reportsAdapter.notifyDataSetChanged();
                        }
                        swipeLayout.setRefreshing(false);
                        AbsReportsFragment.this.onErrorResponse(error);
                    }
                }
            }).post(new ReportsFeedRequest(getFilterType(), REPORTS_PER_REQUEST_LIMIT, paginationScrollListener.getOffset(), query, gpsLatitude, gpsLongitude), ReportsFeedRequest.TYPE);
    }

    /**
     * With clear the rows are replaced, otherwise they are appended. For example, 30 rows plus a
     * page of 30 gives 60, while clear with 30 new rows gives 30. The header hook runs only on
     * replacement.
     */
    private void handleReports(List<FeedReport> response, boolean clear) {
        if(clear) {
            reportsAdapter.clear();
        }
        reportsAdapter.addAll(response);
        reportsAdapter.notifyDataSetChanged();

        if(clear) {
            hideHeaderIfVisible();
        }
    }

    protected void setRefreshing(boolean refreshing) {
        swipeLayout.setRefreshing(refreshing);
    }

    /**
     * Hook called after each full reload; it does nothing here, and subclasses override it to hide
     * a header.
     */
    protected void hideHeaderIfVisible() { }

    /**
     * Gives subclasses the adapter under the ArrayAdapter type.
     */
    protected ArrayAdapter<FeedReport> getAdapter() {
        return reportsAdapter;
    }

    @Subscribe
    public void refreshFeed(RefreshFeedEvent event) {
        loadReports(true);
    }

    /**
     * Subclass hooks, called only while the fragment is still added and after the spinner has
     * stopped.
     */
    protected void onResponse(ResponseWrapper<List<FeedReport>> response) {}
    protected void onErrorResponse(VolleyError error) {}

    @Override
    public void onRefresh() {
        loadReports(query, true, gpsLatitude, gpsLongitude);
    }

    /**
     * The adapter is created in onCreate, the list and swipe layout are fetched in onViewCreated,
     * and the filter type is read for each request.
     */
    protected abstract AbsReportsAdapter createReportsAdapter();
    protected abstract ReportsFeedRequest.FilterType getFilterType();
    protected abstract SwipeRefreshLayout getPullToRefreshLayout();
    protected abstract ListView getReportsListView();

}
