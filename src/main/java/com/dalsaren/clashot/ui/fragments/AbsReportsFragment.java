/*
 * Shows a paged feed of reports in a ListView, with pull-to-refresh and a tab bar that slides away
 * as the user drags the list. onCreate builds the adapter and the pagination listener, and
 * onViewCreated wires them into the list behind a blank header as tall as the toolbar. loadReports
 * posts a feed request, handleReports merges the result into the adapter, and the isLoading flag
 * set through setRefreshing stops requests from overlapping. Between onResume and onPause, a timer
 * switches comments every 5 seconds and an expert-balance subscription is active. The list
 * position is saved on pause and before each load, then restored on resume and after results
 * arrive. Subclasses supply the adapter, the views, the web service and the filter type.
 */
package com.dalsaren.clashot.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.dalsaren.clashot.App;
import com.dalsaren.clashot.events.RefreshFeedEvent;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.FeedReport;
import com.dalsaren.clashot.net.models.request.ReportsFeedRequest;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;
import com.dalsaren.clashot.ui.adapters.AbsReportsAdapter;
import com.dalsaren.clashot.utils.AndroidUtils;
import com.dalsaren.clashot.utils.PaginationScrollListener;
import com.squareup.otto.Subscribe;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

public abstract class AbsReportsFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = AbsReportsFragment.class.getSimpleName();

    /**
     * Page size: each request asks for this many reports, and the next page's offset is the
     * adapter's current report count.
     */
    private static final int REPORTS_PER_REQUEST_LIMIT = 30;
    /**
     * smoothScrollToTopFixed first jumps to this row when the list is further down, so the
     * animated scroll covers at most this many rows.
     */
    private static final int SMOOTH_SCROLL_COUNT = 10;
    /**
     * Delay and period, in milliseconds, of the comment-switching timer.
     */
    private static final int SWITCH_ACTIVITIES_PERIOD = 5000;

    private SwipeRefreshLayout swipeLayout;
    private ListView listView;
    private AbsReportsAdapter absReportsAdapter;
    /**
     * True while a request is in flight; loadReports ignores calls while it is set, so reaching
     * the list end during a refresh issues no second request.
     */
    private boolean isLoading;
    private PaginationScrollListener paginationScrollListener;
    @Inject
    protected VolleyRequestManager volleyRequestManager;
    private Disposable expertBalanceDisposable;
    private OnSetRefreshListener onSetRefreshListener;

    public OnSetRefreshListener getOnSetRefreshListener() {
        return onSetRefreshListener;
    }

    public void setOnSetRefreshListener(
            OnSetRefreshListener onSetRefreshListener) {
        this.onSetRefreshListener = onSetRefreshListener;
    }

    private Timer feedActivitiesTimer;
    /**
     * Filled by storeListViewState and reapplied by restoreListViewState; the position id counts
     * data rows only, without the header.
     */
    private Parcelable listViewState;
    private int lastListViewPositionId;
    private int lastListViewPositionY;
    private View vTabs;
    private int tabsHeight;
    private String query;
    private String gpsLatitude;
    private String gpsLongitude;
    /**
     * Volatile because the timer thread reads it while the scroll callback writes it on the UI
     * thread.
     */
    private volatile int scrollState;
    /**
     * Set by smoothScrollToTopFixed and cleared in onScrollStateChanged once the first visible
     * item is 0.
     */
    private boolean isSmoothScrollToTop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar height sizes the placeholder header and limits how far the tabs can slide
        // up.
        tabsHeight = AndroidUtils.getToolbarHeight(getContext());
        absReportsAdapter = createReportsAdapter();
        paginationScrollListener = new PaginationScrollListener() {

            private int firstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                AbsReportsFragment.this.scrollState = scrollState;
                // When the list comes to rest at the top with the tabs partly hidden, the tabs are
                // shown again so no gap is left over the placeholder header.
                if (scrollState == SCROLL_STATE_IDLE && listView.getFirstVisiblePosition() == 0 &&
                        vTabs != null && vTabs.getY() != 0) {
                    showTabs();
                }
                if (scrollState == SCROLL_STATE_IDLE && isSmoothScrollToTop) {//reimplemented smooth scrolling to top
                    // smoothScrollToPosition can stop short, so the scroll is reissued each time
                    // scrolling goes idle until the first visible item is 0.
                    if (firstVisibleItem != 0) {
                        listView.smoothScrollToPosition(0);
                    } else {
                        isSmoothScrollToTop = false;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // Kept because onScrollStateChanged receives no positions; the value includes the
                // header, so 0 means the placeholder is visible.
                this.firstVisibleItem = firstVisibleItem;
            }

            @Override
            protected void loadMore(int offset) {
                if (listView != null) {
                    loadReports(query, false, gpsLatitude, gpsLongitude);
                }
            }

            @Override
            protected int getFooterViewsCount() {
                return listView == null ? 0 : listView.getFooterViewsCount();
            }

            @Override
            protected int getHeaderViewsCount() {
                return listView == null ? 0 : listView.getHeaderViewsCount();
            }

        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeLayout = getPullToRefreshLayout();
        swipeLayout.setOnRefreshListener(this);

        listView = getListView();
        // The header is added before setAdapter, as older platform versions require, and it shifts
        // every list position by one.
        listView.addHeaderView(createTabsPlaceHolderHeader());
        App.getUserPreferences();
        listView.setAdapter(absReportsAdapter);
        listView.setOnScrollListener(paginationScrollListener);
        listView.setOnTouchListener(touchListener);
    }

    private View createTabsPlaceHolderHeader() {
        View headerTabsPlaceHolder = new View(getActivity());
        // Its height equals the toolbar height, so the first report starts below the tabs that
        // overlay the list.
        headerTabsPlaceHolder.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, getTabsHeight()));
        return headerTabsPlaceHolder;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new Timer is made on each resume because a cancelled Timer cannot schedule again.
        feedActivitiesTimer = new Timer();
        feedActivitiesTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread; rows change only while the list is idle, and the
                // adapter call is posted to the main looper because it touches views.
                if (absReportsAdapter != null && !absReportsAdapter.isEmpty() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    new Handler(Looper.getMainLooper()).post(() -> absReportsAdapter.switchComments());
                }
            }
        }, SWITCH_ACTIVITIES_PERIOD, SWITCH_ACTIVITIES_PERIOD);
        restoreListViewState();
        absReportsAdapter.notifyDataSetChanged();

        // Balance updates reach the adapter only while the fragment is resumed; errors are only
        // printed.
        expertBalanceDisposable = App.getExpertBalanceObservable().subscribe(aFloat -> absReportsAdapter.updateExpertBalance(aFloat), Throwable::printStackTrace);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both are stopped here and recreated in onResume, so no updates run while the fragment is
        // paused.
        expertBalanceDisposable.dispose();
        feedActivitiesTimer.cancel();
        storeListViewState();
    }

    private void restoreListViewState() {
        // Adding the header count back maps a data index to a list position, e.g. data row 5 with
        // one header becomes position 6; any saved instance state is then applied on top.
        listView.setSelectionFromTop(lastListViewPositionId + listView.getHeaderViewsCount(), lastListViewPositionY);
        if (listViewState != null) {
            listView.onRestoreInstanceState(listViewState);
        }
    }

    private void storeListViewState() {
        listViewState = listView.onSaveInstanceState();
        // With one header, a last visible position of 8 is stored as 7.
        lastListViewPositionId = listView.getLastVisiblePosition() - listView.getHeaderViewsCount();
        // The offset is 0 when the list has no children yet.
        lastListViewPositionY = listView.getChildAt(0) != null ? listView.getChildAt(0).getTop() : 0;
    }

    /**
     * A quick-return gesture: dragging up translates the tabs up to minus tabsHeight, and dragging
     * down brings them back to 0; it returns false so the list still scrolls.
     */
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        private boolean isFirstMove = true;
        private float y = 0;
        // Pixels the first move must cover before the tabs follow the finger, so a tap does not
        // nudge them.
        private static final int SLOP = 4;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (vTabs != null) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // y is 0 when no move has been seen since the last up or cancel, so the
                        // first move only records the position.
                        if (y == 0) {
                            y = event.getRawY();
                            break;
                        } else {
                            // deltaY is positive when the finger moves up; e.g. with y 500 and raw
                            // 480, deltaY is 20, tabs at 0 give newTabsY minus 20, clamped at
                            // minus tabsHeight.
                            float deltaY = y - event.getRawY();
                            float tabsY = vTabs.getY();
                            float newTabsY = tabsY - deltaY;
                            if ((isFirstMove && Math.abs(deltaY) >= SLOP) || !isFirstMove) {
                                isFirstMove = false;
                                if (deltaY > 0 && tabsY != -1 * tabsHeight) { // move up
                                    vTabs.setTranslationY(Math.max(-1 * tabsHeight, newTabsY));
                                    animateQuickReturnView();
                                } else if (tabsY != 0) {
                                    vTabs.setTranslationY(Math.min(0, newTabsY));
                                    animateQuickReturnView();
                                }
                            }
                            // Updated on every move so each delta covers one event only.
                            y = event.getRawY();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        y = 0;
                        isFirstMove = true;
                        // The tabs stay enabled only while at most 30% of their height is hidden;
                        // e.g. height 56 and y minus 20 gives 20 > 16.8, so they are disabled.
                        vTabs.setEnabled(Math.abs(vTabs.getY()) <= vTabs.getHeight() * 0.3);
                        break;
                    default:
                        break;
                }
            }
            return false;
        }

        private void animateQuickReturnView() {
            // Fades only while the first row's top is within tabsHeight; alpha is 1 minus the
            // hidden fraction, e.g. y minus 28 with height 56 gives 0.5.
            if (listView.getChildAt(0).getTop() <= tabsHeight)
                vTabs.setAlpha(1 - (((Math.abs(vTabs.getY())) * 100 / tabsHeight) / 100));
        }
    };
    private boolean isHeaderScrollingEnabled = true;

    public void setTabs(View view) {
        vTabs = view;
    }

    int getTabsHeight() {
        return tabsHeight;
    }

    protected abstract AbsReportsAdapter createReportsAdapter();

    protected abstract SwipeRefreshLayout getPullToRefreshLayout();

    public abstract ListView getListView();

    /**
     * Clears the stored query and GPS values, since loadReports saves the nulls it is given.
     */
    protected void loadReports(boolean clear) {
        loadReports(null, clear, null, null);
    }

    /**
     * The query and GPS values are stored so pagination and pull-to-refresh reuse them, and the
     * list state is saved first so an append can restore it.
     */
    protected void loadReports(String query, boolean clear, String gpsLatitude, String gpsLongitude) {
        if (!isLoading) {
            setRefreshing(true);
            this.query = query;
            this.gpsLatitude = gpsLatitude;
            this.gpsLongitude = gpsLongitude;
            storeListViewState();

            volleyRequestManager.<ResponseWrapper<List<FeedReport>>>makeRequest(getWebService())
                    .response(FeedReport.LIST_TYPE, response -> {
                        // The isAdded checks drop callbacks that arrive after the fragment has
                        // left its activity.
                        if (isAdded()) {
                            handleReports(response.data, clear);
                            onResponse(response);
                            setRefreshing(false);
                        }
                    })
                    .tag(getVolleyTag())
                    .error(error -> {
                        if (isAdded()) {
                            // A failed refresh empties the list instead of leaving the old
                            // reports.
                            if (clear) {
                                AbsReportsFragment.this.absReportsAdapter.clear();
                                absReportsAdapter.notifyDataSetChanged();
                            }
                            onErrorResponse(error);
                            setRefreshing(false);
                        }
                    })
                    .post(new ReportsFeedRequest(getFilterType(), REPORTS_PER_REQUEST_LIMIT, clear ? 0 : absReportsAdapter.getReportsCount(),
                            query, gpsLatitude, gpsLongitude), ReportsFeedRequest.TYPE);
        }
    }

    private void handleReports(List<FeedReport> response, boolean clear) {
        // Clearing also scrolls to the top and resets the pagination listener, so paging starts
        // again from the first page.
        if (clear) {
            absReportsAdapter.clear();
            absReportsAdapter.notifyDataSetChanged();
            listView.setSelection(0);
            paginationScrollListener.reset();
        }

        // The saved position is reapplied around addAll when appending, so the user stays on the
        // same row.
        restoreListViewState();
        absReportsAdapter.addAll(response);
        if (!clear) {
            restoreListViewState();
        }

        if (response != null && response.size() > 0) {
            // The first report carries the expert balance, which App publishes through the
            // observable subscribed in onResume.
            App.setExpertBalance(response.get(0).expertBalance);
        }

        absReportsAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps isLoading, the swipe spinner, the optional listener and the list's enabled state in
     * step; the list is disabled while loading.
     */
    protected void setRefreshing(boolean isLoading) {
        this.isLoading = isLoading;
        if (onSetRefreshListener != null) {
            onSetRefreshListener.onSetRefreshing(isLoading);
        }
        swipeLayout.setRefreshing(isLoading);
        listView.setEnabled(!isLoading);
    }

    @Subscribe
    public void refreshFeed(RefreshFeedEvent event) {
        // Bus event: reloads from the first page with no query or location.
        loadReports(true);
    }

    protected ArrayAdapter<FeedReport> getAdapter() {
        return absReportsAdapter;
    }

    protected void onResponse(ResponseWrapper<List<FeedReport>> response) {
    }

    protected void onErrorResponse(VolleyError error) {
    }

    protected Object getVolleyTag() {
        return TAG;
    }

    protected abstract VolleyRequestManager.WebService getWebService();

    protected abstract ReportsFeedRequest.FilterType getFilterType();

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from the start but keeps the current query and location.
        loadReports(query, true, gpsLatitude, gpsLongitude);
    }

    protected void updateOffset(int offset) {
        paginationScrollListener.setOffset(offset);
    }

    public void setTabsToTopIfNecessary() {
        // vTabs must have been set through setTabs before this and the methods below are called.
        if (listView.getFirstVisiblePosition() == 0 && vTabs.getY() != 0) {
            showTabs();
        }
    }

    public void smoothScrollToTopFixed() {
        showTabs();
        isSmoothScrollToTop = true;
        // e.g. at position 200 the list jumps to row 10, then animates the last 10 rows.
        if (listView.getFirstVisiblePosition() > SMOOTH_SCROLL_COUNT) {
            listView.setSelection(SMOOTH_SCROLL_COUNT);
        }
        listView.smoothScrollToPosition(0);
    }

    public void showTabs() {
        vTabs.setAlpha(1);
        vTabs.setTranslationY(0);
        vTabs.setEnabled(true);
    }

    protected void setHeaderScrollingEnabled(boolean enabled) {
        isHeaderScrollingEnabled = enabled;
    }

    public interface OnSetRefreshListener{
        void onSetRefreshing(boolean isRefreshing);
    }
}
