/*
 * A fragment lists the user's locally stored reports in a grid, with an "add" tile at position 0
 * ahead of the reports, and binds to SenderService to start uploads and receive progress
 * callbacks. onStart starts the service if needed and binds once, guarded by mBindRequested, and
 * onStop unbinds. The connection registers this fragment as the service's ServiceCallBacks, and
 * mBound gates each call into mService. Tapping an uploading or failed report opens a popup whose
 * buttons reset the report to NEW or restart its upload; both paths change the Report, redraw its
 * cell and persist it. The adapter built in createAdapter reloads every report from the database
 * in descending key order and shifts indices by one for the add tile.
 */
package com.dalsaren.clashot.fragments.reports;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.dto.Report;
import com.dalsaren.clashot.dto.Task;
import com.dalsaren.clashot.events.OnRefreshReportsEvent;
import com.dalsaren.clashot.events.refactored.OnCreateNewReportEvent;
import com.dalsaren.clashot.fragments.FragmentPopupMessage;
import com.dalsaren.clashot.services.sender.SenderService;
import com.dalsaren.clashot.services.sender.ServiceCallBacks;
import com.google.analytics.tracking.android.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.NoSuchElementException;

public class LocalReports extends BaseReportsFragment implements ServiceCallBacks {

    /**
     * Set in onServiceConnected; it is only used while mBound is true.
     */
    SenderService mService;
    /**
     * True from onServiceConnected until onServiceDisconnected or onStop; every call into mService
     * checks it first.
     */
    boolean       mBound = false;
    /**
     * Records that bindService was called, so onStart binds only once and onStop unbinds only a
     * connection it bound; unbindService on a connection that was never bound throws
     * IllegalArgumentException.
     */
    private boolean mBindRequested = false;

    protected ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast throws ClassCastException unless the binder handed back is a
            // SenderService.LocalBinder.
            SenderService.LocalBinder binder = (SenderService.LocalBinder) service;
            mService = binder.getService();
            // From here on the service can call updateReport and removeReport on this fragment.
            mService.setServiceCallBacks(LocalReports.this);
            mBound = true;
            Log.e("Connected");
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // mService is left pointing at the old instance, but clearing mBound keeps the code
            // from calling it.
            mBound = false;
            Log.e("Disconnected");
        }
    };

    @Override
    public void onReportClick(View view, int position) { //overrides
        // Position 0 is the add tile, so it starts a new report instead of looking one up; any
        // other position maps to report index position - 1 through the adapter's getItem.
        if (position == 0) {
            App.BUS.post(new OnCreateNewReportEvent());
        } else {
            final Report report = mAdapter.getItem(position);
            report.type = 1;

            // The first listener and label pair is the stop button, which resets the report to
            // NEW. The continue button's listener does nothing, so the upload keeps running.
            if (report.reportStatus.equals(Report.Status.UPLOADING)) {
                FragmentPopupMessage fpm = FragmentPopupMessage.newInstance(
                    activity,
                    null,
                    activity.getString(R.string.popup_reports_stop_report),
                    null,
                    null,
                    new FragmentPopupMessage.ButtonClickListener() {
                        @Override
                        public void onButtonClick() {
                            setReportToDefaultState(report);
                        }
                    },
                    activity.getString(R.string.popup_reports_btn_stop),
                    new FragmentPopupMessage.ButtonClickListener() {
                        @Override
                        public void onButtonClick() {
                        }
                    },
                    activity.getString(R.string.popup_reports_btn_continue));


                fpm.show(activity.getSupportFragmentManager(), "");

            } else if (report.reportStatus.equals(Report.Status.UPLOAD_ERROR)) {
                FragmentPopupMessage fpm =
                    FragmentPopupMessage.newInstance(
                        activity,
                        null,
                        activity.getString(R.string.popup_reports_upload_error_text),
                        null,
                        null,
                        new FragmentPopupMessage.ButtonClickListener() {
                            @Override
                            public void onButtonClick() {
                                setReportToUploadState(report);
                            }
                        },
                        activity.getString(R.string.popup_reports_upload_error_restart),
                        new FragmentPopupMessage.ButtonClickListener() {
                            @Override
                            public void onButtonClick() {
                                setReportToDefaultState(report);
                            }
                        },
                        activity.getString(R.string.popup_reports_upload_error_cancel));
                fpm.show(activity.getSupportFragmentManager(), "");
            } else {
                // Reports that are neither uploading nor failed get the base fragment's click
                // handling.
                super.onReportClick(view, position);
            }
        }
    }

    private void setReportToUploadState(Report report) {
        // The guard stops work while the fragment is detached, since activity, mAdapter and the
        // grid are needed below.
        if (isAdded()) {
            // Progress and serverId go back to 0 so the upload starts fresh and the cell shows 0%.
            report.uploadProgress = 0;
            report.reportStatus = Report.getStatus(Report.Status.UPLOADING);
            report.serverId = 0;
            mAdapter.updateReport(report);
            updateUploadProgress(report);
            App.getDatabaseUtils().dbReportUpdate(report);

            Task task = Task.createReportTask(activity, report, userSession);
            // The database id is stored on the task before submission so the service gets the
            // persisted task. When the fragment is not bound, the task is only stored and not
            // submitted here.
            task.id = App.getDatabaseUtils().dbTaskCreate(task);
            if (mBound) {
                mService.submitNewTask(task, true);
            }
        }
    }


    /**
     * Like the upload path, this writes the report back to the database.
     */
    private void setReportToDefaultState(Report report) {
        if (isAdded()) {
            if (mBound && report != null) {
                // The service's work on this report is ended before its fields are reset, so a
                // running upload does not keep reporting progress onto a report that is already
                // NEW.
                mService.terminateReport(report, false);
            }
            report.uploadProgress = 0;
            report.reportStatus = Report.getStatus(Report.Status.NEW);
            report.serverId = 0;
            mAdapter.updateReport(report);
            updateUploadProgress(report);
            App.getDatabaseUtils().dbReportUpdate(report);
        }
    }

    @Override
    public void updateReport(final Report report) {
        if (activityNotNull()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Both branches call updateUploadProgress, which already updates the adapter.
                    // The hidden branch calls mAdapter.updateReport first, behind its own null
                    // check.
                    if (getUserVisibleHint()) {
                        updateUploadProgress(report);
                    } else {
                        if (mAdapter != null) {
                            mAdapter.updateReport(report);
                            updateUploadProgress(report);
                        }
                    }

                }
            });
        }
    }

    @Override
    public void removeReport(final Report report) {
        // The item is removed and the grid redrawn on the UI thread.
        if (activityNotNull()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mAdapter != null) {
                        mAdapter.deleteReportById(report.localId);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
        // Posted right away and regardless of activityNotNull, so listeners may refresh before the
        // queued removal runs.
        App.BUS.post(new OnRefreshReportsEvent());
    }

    /**
     * Updates the adapter's copy of the report, then rebinds only that report's cell if it is on
     * screen, without notifyDataSetChanged.
     */
    public void updateUploadProgress(Report report) {
        if (report != null && mAdapter != null && mGridView != null) {
            mAdapter.updateReport(report);
            // Grid positions count the add tile. For example, list index 4 gives position 5, and
            // an unknown id gives -1, which is always below the first visible position, so no cell
            // is touched.
            int position = mAdapter.getItemPosition(report.localId);
            boolean isVisible = position >= mGridView.getFirstVisiblePosition() && position <= mGridView.getLastVisiblePosition();

            if (isVisible) {
                // Child views are indexed from the first visible cell. If the first visible
                // position is 3 and the report is at 5, child 2 is rebound in place.
                View v = mGridView.getChildAt(position - mGridView.getFirstVisiblePosition());
                mAdapter.getView(position, v, mGridView);
            }
        }
    }

    @Override
    public void deleteSelectedReports() {
        // Matches are collected and removed from the adapter after the loop, because removing them
        // from mAdapter.reports while iterating would throw ConcurrentModificationException.
        ArrayList<Report> temp = new ArrayList<>();
        for (Report report : mAdapter.reports) {
            if (report.checked) {
                // Each checked report's images are deleted before its report row.
                App.getDatabaseUtils().dbPhotoDeleteReportImages(report.localId);
                App.getDatabaseUtils().dbReportDelete(report.localId);
                temp.add(report);
            }
        }

        mAdapter.deleteReports(temp);
        temp.clear();
    }

    public void refreshReport() {
        if (mAdapter != null) {
            mAdapter.clearAdapter();
            // The overridden loadMore ignores its offset and reloads the whole list from the
            // database.
            mAdapter.loadMore(0);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Shows or hides the first-launch tutorial whenever the tab's visibility changes.
        updateEmptyViewText();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateEmptyViewText();
        if (mAdapter != null) {
            // Brings the adapter in line with the database, which may have changed while the
            // fragment was paused.
            mAdapter.harmonizeData(App.getDatabaseUtils().dbReportGetUserReports(userSession.getCurrentDeviceUser()));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The service is enabled first so it runs on its own and not only while this fragment
        // holds a binding.
        if (!SenderService.isRunning(activity)) {
            SenderService.enable(activity);
        }
        if (!mBindRequested) {
            Intent intent = new Intent(activity, SenderService.class);
            activity.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
            mBindRequested = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mBindRequested) {
            activity.unbindService(mConnection);
            mBindRequested = false;
            // unbindService does not trigger onServiceDisconnected, so mBound is cleared here by
            // hand.
            mBound = false;
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        refreshReport();
        if (mBound) {
            // After the reload, the report the service is still uploading is reapplied so its
            // progress shows at once.
            Report report = mService.getLastLoadingReport();
            if (report != null) {
                updateReport(report);
            }
        }

        try {
            // Unregistering then registering leaves exactly one bus registration; the catch prints
            // any failure of either call and keeps the refresh going.
            App.BUS.unregister(this);
            App.BUS.register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateEmptyViewText() {
        if (wizardTutorLayout == null || activity == null) return;
        // The tutorial is hidden and swipe-refresh enabled whenever reports exist. It shows only
        // when the list is empty on first launch.
        if (mAdapter != null && mAdapter.reports.size() > 0) {
            if (wizardTutorLayout.getVisibility() != View.GONE) {
                wizardTutorLayout.setVisibility(View.GONE);
                swipeLayout.setEnabled(true);
            }
        } else if (userSession.getIsAppLaunchedFirstTime()) {
            if (wizardTutorLayout.getVisibility() != View.VISIBLE) {
                swipeLayout.setEnabled(false);
                wizardTutorLayout.setVisibility(View.VISIBLE);
                // The arrow is sized from a third of the screen width. On a 1080 px wide screen, w
                // = 360, so the arrow is 90 by 180 and its top margin is (360 / 100) * 99 = 297
                // after integer division.
                int w = activity.getResources().getDisplayMetrics().widthPixels / 3;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w / 4, w / 2);
                params.setMargins(0, (w / 100) * 99, 0, 0);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                wizardTutorArrow.setLayoutParams(params);
            }
        } else {
            if (wizardTutorLayout.getVisibility() != View.GONE) {
                wizardTutorLayout.setVisibility(View.GONE);
                swipeLayout.setEnabled(true);
            }
        }
    }

    @Override
    public BaseReportsAdapter createAdapter() {
        return new LocalReportsAdapter(activity) {

            // Ignores offset and rebuilds the whole list. Keys {3, 7, 5} are sorted to 7, 5, 3,
            // and the reports are added in that order.
            @Override
            protected void loadMore(int offset) {
                setIsLoading(true);
                // The refresh spinner is on only for this synchronous database read; loading then
                // finishes through the base loadMore(0).
                swipeLayout.setRefreshing(true);
                clearAdapter();
                HashMap<Long, Report> reportList = App.getDatabaseUtils().dbReportGetUserReports(userSession.getCurrentDeviceUser());
                ArrayList<Report> repors = new ArrayList<>();
                List<Long> keys = new ArrayList<>(reportList.keySet());
                Collections.sort(keys, Collections.reverseOrder());
                for (Long key : keys) {
                    repors.add(reportList.get(key));
                }
                addItems(repors);

                setIsLoading(false);
                swipeLayout.setRefreshing(false);
                super.loadMore(0);
            }

            @Override
            public void notifyDataSetChanged() {
                // Rechecks the empty view after every data change, so the tutorial hides once the
                // first report appears.
                super.notifyDataSetChanged();
                updateEmptyViewText();
            }

            @Override
            public Report getItem(int position) {
                // Shifts past the add tile; onReportClick calls this only for positions above 0.
                return reports.get(position - 1);
            }

            @Override
            public int getItemPosition(long reportID) {
                for (int i = 0, size = reports.size(); i < size; i++) {
                    if (reports.get(i).localId == reportID) {
                        return i + 1;
                    }
                }
                return -1;
            }

            @Override
            protected void deleteReportByPosition(int position) {
                // Valid positions run from 1 to getCount() - 1, which covers every report and
                // excludes the add tile.
                if (position < 1 || position >= getCount())
                    throw new NoSuchElementException("Invalid position");
                deleteReportById(reports.get(position - 1).localId);
                notifyDataSetChanged();
            }
        };
    }

}
