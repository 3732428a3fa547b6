/*
 * Shows the user's reports in a RecyclerView that switches between a three-column grid and a list,
 * filtered by a ReportsFilterType taken from the creation arguments, the saved preference or the
 * filter drawer. Pages from DataProvider's observable are appended to the adapter; refresh clears
 * the adapter and requests from offset 0, and the scroll listener asks for later pages using the
 * current item count as offset. A local broadcast either updates one report's status or forces a
 * full refresh, and is only received between onResume and onPause. Delete mode lives in a static
 * flag mirrored by a contextual ActionMode on the toolbar, while Otto bus events change the filter
 * and drive the refresh spinner.
 */
package com.dalsaren.clashot.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.auth.UserPreferences;
import com.dalsaren.clashot.custom.recyclerview.GridSpacingDecoration;
import com.dalsaren.clashot.custom.recyclerview.LoadMoreScrollListener;
import com.dalsaren.clashot.databinding.FragmentReportsBinding;
import com.dalsaren.clashot.events.ShowToastEvent;
import com.dalsaren.clashot.events.refactored.OnOpenReportEvent;
import com.dalsaren.clashot.events.refactored.OnOpenReportsViewerFragmentEvent;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.FeedReport;
import com.dalsaren.clashot.net.models.Report;
import com.dalsaren.clashot.net.models.Task;
import com.dalsaren.clashot.net.models.request.FeedReportRequest;
import com.dalsaren.clashot.net.models.request.WizardReportsGetRequest;
import com.dalsaren.clashot.services.sender.SendReportService;
import com.dalsaren.clashot.ui.reports.DataProvider;
import com.dalsaren.clashot.ui.reports.FilterDrawerLayoutController;
import com.dalsaren.clashot.ui.reports.OnFilterChangeEvent;
import com.dalsaren.clashot.ui.reports.OnShowProgress;
import com.dalsaren.clashot.ui.reports.ReportsAdapter;
import com.dalsaren.clashot.utils.NetworkUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;
import java.util.List;

public class ReportsFragment extends TabFragment implements ActionMode.Callback {

    /**
     * Bundle key holding the ordinal of the starting filter; getStartReportsFilterType reads it
     * once and then clears the arguments.
     */
    public static final String FILTER_KEY = "filter";
    /**
     * Static, so the value is shared by every instance of this fragment and survives view
     * recreation; setDeleteMode returns early when asked for the value already stored here.
     */
    public static boolean isDeleteMode = false;
    private FragmentReportsBinding viewBinding;
    /**
     * Created with the fragment rather than the view, so the same adapter and its items are
     * reattached each time onCreateView runs.
     */
    private ReportsAdapter adapter = new ReportsAdapter();
    private ReportsFilterType filterType = ReportsFilterType.ALL;
    private DataProvider dataProvider = new DataProvider();
    private LoadMoreScrollListener loadMoreListener;
    /**
     * Starts in grid mode; being an instance field, the chosen mode is reapplied when the view is
     * recreated.
     */
    private boolean isGridMode = true;
    private ActionMode actionMode;
    /**
     * Kept in a field so onDestroyView can unregister the same observer from the adapter, which
     * outlives the view.
     */
    private RecyclerView.AdapterDataObserver emptyObserver;
    /**
     * Prevents a second subscription when onCreateView runs again for this instance, which would
     * otherwise add every delivered page to the adapter twice.
     */
    private boolean reportsSubscribed;

    private FilterDrawerLayoutController drawerLayoutController;
    private ReportsAdapter.OnItemClickListener onItemClickListener = new MyOnItemClickListener();


    /**
     * Handles local UPDATE_REPORT broadcasts: action 0, which is also the default when the extra
     * is absent, updates one report's status in place; action 1 reloads the whole list; any other
     * value is ignored. Both are posted to the main looper so adapter changes happen on the UI
     * thread.
     */
    private BroadcastReceiver reportUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Report report = (Report) intent.getSerializableExtra("com.dalsaren.clashot.EXTRA_REPORT");
            int action = intent.getIntExtra("com.dalsaren.clashot.EXTRA_ACTION", 0);
            switch (action) {
                case 0:
                    new Handler(Looper.getMainLooper()).post(() -> adapter.updateReport(report, Report.ReportUpdateAction.UPDATE_STATUS));
                    break;
                case 1:
                    new Handler(Looper.getMainLooper()).post(ReportsFragment.this::refresh);
                    break;
            }

        }
    };
    private ActionBarDrawerToggle mDrawerToggle;

    /**
     * The filter is stored by ordinal and restored with values()[ordinal], so reordering the enum
     * constants changes which filter an existing bundle selects.
     */
    public static ReportsFragment newInstance(ReportsFilterType defFilter) {
        ReportsFragment reportsFragment = new ReportsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(FILTER_KEY, defFilter.ordinal());
        reportsFragment.setArguments(bundle);
        return reportsFragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = FragmentReportsBinding.inflate(inflater, container, false);
        // Resolved before the empty-state observer and load-more listener are built, since both
        // read filterType.
        filterType = getStartReportsFilterType();
        initToolbar();
        drawerLayoutController = new FilterDrawerLayoutController(viewBinding.drawerLayout);

        // Syncing in both settle callbacks keeps the toolbar's drawer indicator matching whether
        // the filter drawer is open or closed.
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), viewBinding.drawerLayout, viewBinding.toolbar,
                R.string.drawer_open, R.string.drawer_close) {

            /** Called when a drawer has settled in a completely closed state. */
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                syncState();
            }

            /** Called when a drawer has settled in a completely open state. */
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                syncState();
            }
        };

        viewBinding.drawerLayout.addDrawerListener(mDrawerToggle);

        adapter.setOnItemClickListener(onItemClickListener);
        // Only onChanged is overridden, so the empty view and its filter-specific text are
        // recomputed on notifyDataSetChanged, not on item-range notifications.
        emptyObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                viewBinding.setIsEmpty(adapter.getItemCount() == 0);
                viewBinding.emptyView.setText(filterType.emptyTextId);
            }
        };
        adapter.registerAdapterDataObserver(emptyObserver);

        // Selection-count callback from the adapter; it is ignored unless delete mode is on and an
        // action mode exists, then retitles the mode and re-evaluates the delete button.
        adapter.setOnDeleteCountChange(count -> {
            if (isDeleteMode && actionMode != null) {
                actionMode.setTitle(getString(R.string.wizard_report_selected, count));
                refreshDeleteButton(actionMode.getMenu());
            }
        });

        viewBinding.reportsGrid.setAdapter(adapter);
        initViewMode(isGridMode);

        viewBinding.refreshLayout.setOnRefreshListener(this::refresh);

        // The next page starts at the number of items already shown, e.g. 30 loaded items gives
        // request(filterType, 30); the page number passed in is not used.
        loadMoreListener = new LoadMoreScrollListener() {
            @Override
            public void onLoadMore(int current_page) {
                new Handler(Looper.getMainLooper()).post(() -> dataProvider.request(filterType, adapter.getItemCount()));
            }
        };
        viewBinding.reportsGrid.addOnScrollListener(loadMoreListener);

        // Subscribed once per fragment instance; each emitted batch is appended, and errors are
        // only printed.
        if (!reportsSubscribed) {
            reportsSubscribed = true;
            dataProvider
                    .getReportsObservable()
                    .subscribe(reports -> adapter.addAll(reports), Throwable::printStackTrace);
        }

        return viewBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Brings the drawer indicator in line with the restored drawer state after the view is
        // resumed.
        mDrawerToggle.syncState();
        IntentFilter filter = new IntentFilter("com.dalsaren.clashot.UPDATE_REPORT");
        // Registered here and unregistered in onPause, so broadcasts sent while paused are not
        // seen; the refresh below reloads from the start on every resume to make up for that.
        LocalBroadcastManager.getInstance(App.app).registerReceiver(reportUpdateReceiver, filter);
        refresh();
    }

    /**
     * Arguments win only on the first call because they are cleared after reading; e.g.
     * newInstance(PENDING) stores ordinal 2 and shows PENDING once, and a later recreated view
     * falls back to the last filter saved in preferences.
     */
    private ReportsFilterType getStartReportsFilterType() {
        ReportsFilterType type;
        if (getArguments() != null && getArguments().containsKey(FILTER_KEY)) {
            int ordinal = getArguments().getInt(FILTER_KEY);
            getArguments().clear();
            type = ReportsFilterType.values()[ordinal];
        } else {
            type = App.getUserPreferences().getLastReportsFilter();
        }
        return type;
    }

    /**
     * Clearing before requesting offset 0 keeps old items from mixing with the first page, and
     * resetting the scroll listener restarts its paging; loadMoreListener is created in
     * onCreateView, so this needs the view to exist.
     */
    public void refresh() {
        updateTitle();
        adapter.clear();
        dataProvider.request(filterType, 0);
        loadMoreListener.reset();
    }

    /**
     * The new filter is written to preferences only when it differs from the stored one, then the
     * list is reloaded under it.
     */
    @Subscribe
    public void onFilterChange(OnFilterChangeEvent event) {
        if (App.getUserPreferences().getLastReportsFilter() != event.filter) {
            App.getUserPreferences().setLastReportsFilter(event.filter);
        }
        filterType = event.filter;
        refresh();
    }

    private void updateToolbarIcon() {
        if (isGridMode) {
            viewBinding.toolbar.getMenu().findItem(R.id.reports_change_view_action).setIcon(R.drawable.greed_large);
        } else {
            viewBinding.toolbar.getMenu().findItem(R.id.reports_change_view_action).setIcon(R.drawable.greed_small);
        }
    }

    /**
     * Home toggles the filter drawer; switching view mode is ignored while the list is empty; the
     * delete toggle is allowed on a non-empty list or when leaving delete mode. Returning false
     * does not consume the click.
     */
    private void initToolbar() {
        viewBinding.toolbar.inflateMenu(R.menu.action_bar_reports);
        viewBinding.toolbar.setOnMenuItemClickListener((item -> {
            switch (item.getItemId()) {
                case android.R.id.home:
                    if (drawerLayoutController.isDrawerOpen()) {
                        drawerLayoutController.close();
                    } else {
                        drawerLayoutController.open();
                    }
                    break;
                case R.id.reports_change_view_action:
                    if (!adapter.isEmpty())
                        changeViewMode();
                    break;
                case R.id.reports_bar_action_delete:
                    if (isDeleteMode || !adapter.isEmpty()) {
                        setDeleteMode(!isDeleteMode);
                    }
                    break;
            }
            return false;
        }));
    }

    /**
     * ON_HOLD gets a title based on verification, not_on_sale for verified users and online
     * otherwise; every other filter uses its own titleId.
     */
    private void updateTitle() {
        boolean userVerified = App.getUserPreferences().isUserVerified();
        int stringRes = filterType.titleId;
        if (filterType == ReportsFilterType.ON_HOLD) {
            if (userVerified) stringRes = R.string.not_on_sale;
            else stringRes = R.string.online;
        }
        viewBinding.toolbar.setTitle(stringRes);
    }

    @Override
    public void onPause() {
        // Leaving delete mode first ensures no action mode or static flag carries over while the
        // fragment is paused.
        setDeleteMode(false);
        LocalBroadcastManager.getInstance(App.app).unregisterReceiver(reportUpdateReceiver);
        super.onPause();
    }

    private void changeViewMode() {
        initViewMode(!isGridMode);
    }

    /**
     * Only the decoration at index 0 is removed, which holds because this method is the only place
     * shown that adds one, leaving exactly one after each call. Grid mode uses three columns with
     * matching GridSpacingDecoration(3, 1, false); list mode uses vertical dividers.
     */
    private void initViewMode(boolean isGridMode) {
        this.isGridMode = isGridMode;
        updateToolbarIcon();

        if (viewBinding.reportsGrid.getItemDecorationCount() > 0)
            viewBinding.reportsGrid.removeItemDecorationAt(0);

        if (isGridMode) {
            viewBinding.reportsGrid.setLayoutManager(new GridLayoutManager(App.app, 3));
            viewBinding.reportsGrid.addItemDecoration(new GridSpacingDecoration(3, 1, false));
        } else {
            viewBinding.reportsGrid.setLayoutManager(new LinearLayoutManager(App.app));
            viewBinding.reportsGrid.addItemDecoration(new DividerItemDecoration(App.app, DividerItemDecoration.VERTICAL));
        }

        adapter.setGridMode(isGridMode);
    }

    @Override
    public void onDestroyView() {
        // Finishing the mode runs onDestroyActionMode, which clears delete mode in the static flag
        // and the adapter before the view goes away.
        if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
        }
        // The adapter outlives the view, and this observer touches the binding, so it must be
        // detached here.
        adapter.unregisterAdapterDataObserver(emptyObserver);
        super.onDestroyView();
    }

    /**
     * A no-op when the state is unchanged. Entering starts a contextual action mode on the toolbar
     * titled with zero selected; leaving finishes it; the adapter is told the new state in both
     * cases.
     */
    private void setDeleteMode(boolean isDeleteMode) {
        if (isDeleteMode == ReportsFragment.isDeleteMode) return;
        ReportsFragment.isDeleteMode = isDeleteMode;
        if (ReportsFragment.isDeleteMode) {
            actionMode = viewBinding.toolbar.startActionMode(this);
            actionMode.setTitle(getString(R.string.wizard_report_selected, 0));
        } else if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
        }
        adapter.setDeleteMode(ReportsFragment.isDeleteMode);
    }

    /**
     * The contextual delete item is enabled only while the adapter reports that the selection can
     * be deleted.
     */
    private void refreshDeleteButton(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.action_delete_reports);
        menuItem.setEnabled(adapter.canDelete());
    }

    /**
     * Returning true lets the action mode start with the contextual delete menu.
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.action_mode_reports_delete_contextual, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        refreshDeleteButton(menu);
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete_reports:
                deleteReportsWithPopup();
                break;
        }
        return false;
    }

    /**
     * Runs whether the user closes the mode or it is finished in code, so the flag and adapter
     * always leave delete mode together.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        setDeleteMode(false);
    }

    /**
     * Skips the confirmation when the user chose not to see it again; otherwise the left button
     * deletes, the right button only closes, and the checkbox stores the don't-show-again choice.
     */
    private void deleteReportsWithPopup() {
        UserPreferences userPreferences = App.getUserPreferences();
        if (userPreferences.getDontShowPopupDeleteReports()) {
            deleteAndHideSelectedRepors();
        } else {
            PopupMessageFragment.PopupCheckBoxListener checkBoxListener = userPreferences::setDontShowPopupDeleteReports;
            PopupMessageFragment.ButtonClickListener leftButtonClickListener = this::deleteAndHideSelectedRepors;
            PopupMessageFragment.ButtonClickListener rightButtonClickListener = () -> {
            };
            PopupMessageFragment fpm = PopupMessageFragment.newInstance(getActivity(), null,
                    getString(R.string.popup_reports_delete_text),
                    checkBoxListener,
                    getString(R.string.popup_dont_show_again),
                    leftButtonClickListener,
                    getString(R.string.popup_delete_button),
                    rightButtonClickListener,
                    getString(R.string.cancel));
            fpm.show(getChildFragmentManager(), "");
        }
    }

    /**
     * Deletes first so the adapter still knows the selection, then leaves delete mode, which also
     * closes the action mode.
     */
    private void deleteAndHideSelectedRepors() {
        adapter.deleteSelected();
        setDeleteMode(false);
    }

    /**
     * True only while an activity is attached and not finishing.
     */
    protected boolean activityNotNull() {
        return getActivity() != null && !getActivity().isFinishing();
    }

    @Subscribe
    public void onShowProgress(OnShowProgress onShowProgress) {
        // The event may arrive while the fragment is detached, so the spinner is touched only when
        // added.
        if (isAdded())
            viewBinding.refreshLayout.setRefreshing(onShowProgress.isProgressShown);
    }

    @Subscribe
    public void onShowToast(ShowToastEvent showToastEvent) {
        // A toast event is used as a cue to stop a spinner that is still running when there is no
        // internet connection.
        if (viewBinding.refreshLayout.isRefreshing() && !NetworkUtils.isInternetConnection(App.app)) {
            viewBinding.refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Each filter pairs the toolbar title with the empty-list text; ALL and ON_HOLD share the same
     * empty text. The ordinal is what newInstance stores in arguments.
     */
    public enum ReportsFilterType {
        ALL(R.string.all_my_reports, R.string.you_have_no_clashot_photos_yet),
        UNFINISHED(R.string.unfinished, R.string.you_have_no_unfinished_clashot_reports),
        PENDING(R.string.pending, R.string.you_have_no_reports_on_moderation),
        ON_SALE(R.string.on_sale, R.string.you_have_no_photos_on_sale_yet),
        REJECTED(R.string.rejected, R.string.you_have_no_rejected_reports),
        ON_HOLD(R.string.on_hold, R.string.you_have_no_clashot_photos_yet);

        @StringRes
        int titleId;
        @StringRes
        int emptyTextId;

        ReportsFilterType(@StringRes int titleId, @StringRes int emptyTextId) {
            this.titleId = titleId;
            this.emptyTextId = emptyTextId;
        }
    }

    /**
     * A negative localId takes the server path: reports whose saleApprove equals the ON_SALE
     * status open through a feed request, all others are opened directly. Other reports are marked
     * SAVED and then handled by upload status; statuses not listed here do nothing on click.
     */
    private class MyOnItemClickListener implements ReportsAdapter.OnItemClickListener {

        @Override
        public void onItemClick(int position) {
            Report report = adapter.getItem(position);

            if (report.localId < 0) {
                if (report.saleApprove.equals(WizardReportsGetRequest.ReportStatuses.ON_SALE.status)) {
                    openDetailReport(report.serverId);
                } else {
                    App.BUS.post(new OnOpenReportEvent(report));
                }
            } else {
                report.type = Report.ReportType.SAVED;
                if (report.reportStatus == Report.ReportStatus.UPLOADING) {
                    // While uploading, the left button cancels the upload by localId and the right
                    // button leaves it running.
                    PopupMessageFragment fpm = PopupMessageFragment.newInstance(getActivity(),
                            null,
                            getString(R.string.popup_reports_stop_report),
                            null,
                            null,
                            () -> SendReportService.cancel(report.localId),
                            getString(R.string.popup_reports_btn_stop),
                            () -> {
                            },
                            getString(R.string.popup_reports_btn_continue));
                    fpm.show(getChildFragmentManager(), "");
                } else if (report.reportStatus == Report.ReportStatus.UPLOADING_ERROR) {
                    // After a failed upload, the left button starts a fresh upload and the right
                    // button cancels it.
                    PopupMessageFragment fpm = PopupMessageFragment.newInstance(getActivity(),
                            null,
                            getString(R.string.popup_reports_upload_error_text),
                            null,
                            null,
                            () -> restartUpload(report),
                            getString(R.string.popup_reports_upload_error_restart),
                            () -> SendReportService.cancel(report.localId),
                            getString(R.string.popup_reports_upload_error_cancel));
                    fpm.show(getChildFragmentManager(), "");
                } else if (report.reportStatus == Report.ReportStatus.PENDING
                        || report.reportStatus == Report.ReportStatus.NEW) {
                    App.BUS.post(new OnOpenReportEvent(report));
                }
            }
        }

        /**
         * The task is stored in the database first so the id it gets back is set on the task
         * before the service receives it.
         */
        private void restartUpload(Report report) {
            Task task = Task.createReportTask(getActivity(), report, App.getUserPreferences());
            task.id = App.getDatabaseUtils().dbTaskCreate(task);
            SendReportService.enqueue(task);
        }

        /**
         * Shows the spinner while requesting the feed for one report id; on success it stops the
         * spinner and posts a copy of the returned list to open the viewer. Both callbacks check
         * isAdded because the response can arrive after the fragment is detached.
         */
        private void openDetailReport(long reportId) {
            viewBinding.refreshLayout.setRefreshing(true);

            App.getVolleyRequestManager().<ResponseWrapper<List<FeedReport>>>makeRequest(VolleyRequestManager.WebService.REPORT_ITEMS_FEED)
                    .response(FeedReport.LIST_TYPE, response -> {
                        if (isAdded()) {
                            viewBinding.refreshLayout.setRefreshing(false);
                            App.BUS.post(new OnOpenReportsViewerFragmentEvent(new ArrayList<>(response.data)));
                        }
                    })
                    .error(error -> {
                        if (isAdded())
                            viewBinding.refreshLayout.setRefreshing(false);
                    })
                    .post(new FeedReportRequest(reportId), FeedReportRequest.TYPE);

        }
    }
}
