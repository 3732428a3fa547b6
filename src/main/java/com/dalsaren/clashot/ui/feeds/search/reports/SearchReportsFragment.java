/*
 * Shows search results for a text query or a venue as a paged list, either as rows of several
 * reports (grid) or one report per row (list). searchRequest posts a reports-feed request tagged
 * TAG after cancelling earlier ones; a response at offset 0 replaces the list, and later offsets
 * append. More pages load on scroll while the last response was full. A request still running at
 * pause is cancelled and sent again from the same offset on resume. The header buttons switch
 * layout by building a new adapter from the items already loaded.
 */
package com.dalsaren.clashot.ui.feeds.search.reports;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.databinding.FragmentSearchReportsBinding;
import com.dalsaren.clashot.databinding.HeaderSearchReportsBinding;
import com.dalsaren.clashot.net.ClashotError;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.FeedReport;
import com.dalsaren.clashot.net.models.request.ReportsFeedRequest;
import com.dalsaren.clashot.net.models.response.Venue;
import com.dalsaren.clashot.ui.activities.BaseActivity;
import com.dalsaren.clashot.ui.feeds.ReportsFeedAdapter;
import com.dalsaren.clashot.utils.PaginationScrollListener;
import com.dalsaren.clashot.ui.fragments.BaseFragment;
import com.dalsaren.clashot.ui.public_profile.ReportsGridTypeListViewAdapter;
import com.dalsaren.clashot.ui.public_profile.ReportsListViewItem;
import com.dalsaren.clashot.utils.BlockingOnClickListener;
import com.dalsaren.clashot.utils.ClashotUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;

public class SearchReportsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument keys; each newInstance sets one of them and leaves the other absent.
     */
    public static final String ARGS_QUERY = "args_query", ARGS_FOUR_SQUARE_VENUE = "foursquareVenue";
    /**
     * Page size; a response with fewer reports than this ends pagination.
     */
    private static final int REQUEST_LIMIT = 21;

    /**
     * Used as the Volley request tag, so cancel(TAG) stops requests made by this class.
     */
    private static final String TAG = SearchReportsFragment.class.getSimpleName();
    private FragmentSearchReportsBinding viewBinding;
    private HeaderSearchReportsBinding headerBinding;
    private ArrayList<ReportsListViewItem> items = new ArrayList<>();
    private ArrayAdapter adapter;
    private PaginationScrollListener paginationScrollListener;
    private String query;
    private int reportsCount;
    private Venue venue;
    /**
     * Subscribed in onResume and disposed in onPause.
     */
    private Disposable expertBalanceDisposable;
    /**
     * Offset of the last request sent, copied to cancelledOffset if that request is cancelled on
     * pause.
     */
    private int lastRequestOffset;
    /**
     * -1 means no cancelled request is waiting to be sent again.
     */
    private int cancelledOffset = -1;

    /**
     * True for the grid layout; every onCreate resets it to true, matching the grid adapter
     * created there.
     */
    private boolean IS_STATE_GRID_VIEW;

    public static SearchReportsFragment newInstance(String query) {
        SearchReportsFragment fragment = new SearchReportsFragment();
        Bundle args = new Bundle();
        args.putString(ARGS_QUERY, query);
        fragment.setArguments(args);
        return fragment;
    }

    public static SearchReportsFragment newInstance(Venue venue) {
        SearchReportsFragment fragment = new SearchReportsFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARGS_FOUR_SQUARE_VENUE, venue);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IS_STATE_GRID_VIEW = true;
        Bundle args;
        if ((args = getArguments()) != null) {
            query = args.getString(ARGS_QUERY, null);
            venue = args.getParcelable(ARGS_FOUR_SQUARE_VENUE);
        }

        adapter = new ReportsGridTypeListViewAdapter(getContext(), items);
        adapter.setNotifyOnChange(true);
        paginationScrollListener = new PaginationScrollListener() {
            @Override
            protected void loadMore(int offset) {
                if (viewBinding.listView != null) {
                    // Offset comes from the rows shown, not the listener's argument: the code
                    // counts three reports per grid row, so 7 grid rows give offset 21, while 21
                    // list rows also give 21.
                    searchRequest(venue, query, adapter.getCount() * (IS_STATE_GRID_VIEW ? 3 : 1));
                }
            }

            @Override
            protected int getHeaderViewsCount() {
                // Returns 0 when the list view is gone.
                return viewBinding.listView == null ? 0 : viewBinding.listView.getHeaderViewsCount();
            }
        };
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = FragmentSearchReportsBinding.inflate(inflater, container, false);
        // Header
        setUpHeader(inflater);
        // The header stays hidden while there are no results.
        setHeaderToListView(!adapter.isEmpty());
        viewBinding.listView.setAdapter(adapter);
        viewBinding.listView.setOnScrollListener(paginationScrollListener);
        // Searches only when the list is empty, so a recreated view that keeps its adapter does
        // not reload.
        if (adapter.isEmpty()) {
            searchRequest(venue, query, 0);
        }
        viewBinding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        viewBinding.toolbar.setNavigationOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View view) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        return viewBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Title is the query, else the venue name, else empty.
        viewBinding.toolbar.setTitle(query != null ? query : (venue != null ? venue.getName() : ""));
        expertBalanceDisposable = App.getExpertBalanceObservable()
                .subscribe(expertBalance -> {
                    // The cast relies on IS_STATE_GRID_VIEW matching the adapter type, which
                    // onClick keeps in step.
                    if (IS_STATE_GRID_VIEW)
                        ((ReportsGridTypeListViewAdapter) adapter).updateExpertBalanceForAll(expertBalance);
                    else
                        ((ReportsFeedAdapter) adapter).updateExpertBalance(expertBalance);

                    adapter.notifyDataSetChanged();
                }, Throwable::printStackTrace);
        // The marker is reset before sending again, so one cancelled request is resent once.
        if (cancelledOffset >= 0) {
            int offset = cancelledOffset;
            cancelledOffset = -1;
            searchRequest(venue, query, offset);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        expertBalanceDisposable.dispose();
        // Cancels only while a request is showing the spinner, then hides the spinner. The
        // cancelled request is sent again in onResume.
        if (viewBinding.refreshLayout.isRefreshing()) {
            App.getVolleyRequestManager().cancel(TAG);
            cancelledOffset = lastRequestOffset;
        }
        // Always hides the spinner and enables the list again.
        setRefreshing(false);
    }

    private void setUpHeader(LayoutInflater inflater) {
        headerBinding = HeaderSearchReportsBinding.inflate(inflater, viewBinding.listView, false);
        headerBinding.btnStateGridView.setOnClickListener(this);
        headerBinding.btnStateListView.setOnClickListener(this);

        // reportsCount keeps the total from the last response, so a recreated header can show it;
        // zero leaves the layout's text.
        if (reportsCount != 0) {
            // Display Reports count
            headerBinding.tvReportsCount.setText(getString(R.string.search_reports_count) + ClashotUtils.getFormattedCount(reportsCount));
        }

        // Set state view icon
        if (IS_STATE_GRID_VIEW) {
            headerBinding.btnStateGridView.setBackgroundResource(R.drawable.ic_state_grid_view_pressed);
        } else {
            headerBinding.btnStateListView.setBackgroundResource(R.drawable.ic_state_list_view_pressed);
        }

        // Added as a non-selectable header, then hidden until results arrive.
        viewBinding.listView.addHeaderView(headerBinding.getRoot(), null, false);
        headerBinding.getRoot().setVisibility(View.INVISIBLE);
    }

    private void setHeaderToListView(boolean visible) {
        headerBinding.getRoot().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Layout switches are ignored while a request is running.
        if (!viewBinding.refreshLayout.isRefreshing()) {
            switch (v.getId()) {
                case R.id.btn_stateGridView:
                    if (!IS_STATE_GRID_VIEW) {
                        IS_STATE_GRID_VIEW = true;
                        headerBinding.btnStateGridView.setBackgroundResource(R.drawable.ic_state_grid_view_pressed);
                        headerBinding.btnStateListView.setBackgroundResource(R.drawable.ic_state_list_view);

                        // Regroups the reports already loaded instead of sending a new request.
                        if (adapter instanceof ReportsFeedAdapter) {
                            showLikeGrid(((ReportsFeedAdapter) adapter).getItems());
                        }
                    }
                    break;
                case R.id.btn_stateListView:
                    if (IS_STATE_GRID_VIEW) {
                        IS_STATE_GRID_VIEW = false;
                        headerBinding.btnStateGridView.setBackgroundResource(R.drawable.ic_state_grid_view);
                        headerBinding.btnStateListView.setBackgroundResource(R.drawable.ic_state_list_view_pressed);

                        if (adapter instanceof ReportsGridTypeListViewAdapter) {
                            showLikeList(((ReportsGridTypeListViewAdapter) adapter).getItems());
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Builds a new grid adapter, attaches it and fills it with the current reports grouped into
     * rows.
     */
    private void showLikeGrid(ArrayList<FeedReport> itemsList) {
        // Show like Grid
        adapter = new ReportsGridTypeListViewAdapter(getActivity(), new ArrayList<ReportsListViewItem>());
        viewBinding.listView.setAdapter(adapter);
        adapter.addAll(convertItemsListToGrid(itemsList));
    }

    private void handleResponseForGridView(List<FeedReport> itemsList) {
        List<ReportsListViewItem> itemsGrid = convertItemsListToGrid(itemsList);

        adapter.addAll(itemsGrid);
    }

    /**
     * Fills each row's slots in order and starts a new row when one is full; with three slots, 7
     * reports give [1,2,3], [4,5,6], [7,null,null]. An empty input gives an empty list.
     */
    private List<ReportsListViewItem> convertItemsListToGrid(List<FeedReport> itemsList) {
        List<ReportsListViewItem> itemsGrid = new ArrayList<>();
        ReportsListViewItem row = new ReportsListViewItem();
        int position = 0;
        for (FeedReport reportItem : itemsList) {
            row.reports[position] = reportItem;
            position++;
            if (position == row.reports.length) {
                position = 0;
                itemsGrid.add(row);
                row = new ReportsListViewItem();
            }
        }
        // Keeps a partly filled last row only if it holds at least one report.
        if (row.reports[0] != null && !itemsGrid.contains(row)) {
            itemsGrid.add(row);
        }
        return itemsGrid;
    }

    /**
     * Flattens the grid rows into one list, skipping the empty slots of a partial last row.
     */
    public void showLikeList(ArrayList<ReportsListViewItem> itemsGrid) {
        // Show like List
        ArrayList<FeedReport> itemsList = new ArrayList<>();
        for (ReportsListViewItem row : itemsGrid) {
            for (FeedReport report : row.reports) {
                if (report != null) {
                    itemsList.add(report);
                }
            }
        }

        adapter = new ReportsFeedAdapter((BaseActivity) getActivity(), null);
        viewBinding.listView.setAdapter(adapter);
        adapter.addAll(itemsList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Stores the query and offset, cancels any earlier tagged request, and shows the spinner
     * before posting; the venue id and the query are both sent, and either may be null.
     */
    public void searchRequest(Venue foursquare, String query, final int offset) {
        this.query = query;
        lastRequestOffset = offset;

        App.getVolleyRequestManager().cancel(TAG);
        setRefreshing(true);

        App.getVolleyRequestManager().<ResponseWrapper<List<FeedReport>>>makeRequest(VolleyRequestManager.WebService.REPORTS_FEED)
                .response(FeedReport.LIST_TYPE, response -> {
                    // Responses arriving after the fragment is detached are dropped.
                    if (isAdded()) {
                        // Offset 0 is a new search, so old items are cleared and pagination starts
                        // over.
                        if (offset == 0) {
                            adapter.clear();
                            paginationScrollListener.setNecessaryLoadMore(true);
                            paginationScrollListener.reset();
                        }
                        if (IS_STATE_GRID_VIEW)
                            handleResponseForGridView(response.data);
                        else
                            handleResponseForListView(response.data);

                        paginationScrollListener.setLoading(false);
                        // For example 21 reports leave more pages possible, while 15 stop loading.
                        paginationScrollListener.setNecessaryLoadMore(response.data.size() >= REQUEST_LIMIT);
                        // The header shows only when this response had reports and the adapter is
                        // not empty.
                        setHeaderToListView(!(response.data.size() == 0 || adapter.isEmpty()));

                        reportsCount = response.additionalInfo.totalCount;
                        headerBinding.tvReportsCount.setText(getString(R.string.search_reports_count) + ClashotUtils.getFormattedCount(reportsCount));
                        setRefreshing(false);
                    }
                })
                .error(error -> {
                    if (isAdded()) {
                        // Shows the server's error text when there is one, otherwise a
                        // connectivity message.
                        if (error instanceof ClashotError && (((ClashotError) error).errorText != null)) {
                            Toast.makeText(getActivity(), ((ClashotError) error).errorText, Toast.LENGTH_LONG).show();

                        } else {
                            Toast.makeText(getActivity(), getString(R.string.internet_not_available), Toast.LENGTH_LONG).show();
                        }
                        // Clearing the loading flag lets later scrolling try again.
                        paginationScrollListener.setLoading(false);
                        setRefreshing(false);
                    }
                })
                .tag(TAG)
                .post(new ReportsFeedRequest(ReportsFeedRequest.FilterType.last, REQUEST_LIMIT, offset,
                        foursquare != null ? foursquare.getId() : null, query, null, null), ReportsFeedRequest.TYPE);
    }


    private void handleResponseForListView(List<FeedReport> response) {
        adapter.addAll(response);
    }

    /**
     * The list is disabled while the spinner shows and enabled again when it stops.
     */
    protected void setRefreshing(boolean refreshing) {
        viewBinding.refreshLayout.setRefreshing(refreshing);
        viewBinding.listView.setEnabled(!refreshing);
    }
}
