/*
 * Loads one report from the local database by its id and hands it to a listener. The lookup runs
 * in doInBackground, and the listener gets the result from onPostExecute.
 */
package com.dalsaren.clashot.fragments.create_report;

import com.dalsaren.clashot.DatabaseUtils;
import com.dalsaren.clashot.core.FixedAsyncTask;
import com.dalsaren.clashot.net.models.Report;

public class LoadDBReportTask extends FixedAsyncTask<Long, Void, Report> {

    private final DatabaseUtils dbHelper;
    private final OnCompleteReportLoadingListener onCompleteReportLoadingListener;


    public LoadDBReportTask(OnCompleteReportLoadingListener onCompleteReportLoadingListener, DatabaseUtils dbUtils) {
        this.dbHelper = dbUtils;
        this.onCompleteReportLoadingListener = onCompleteReportLoadingListener;
    }


    @Override
    protected Report doInBackground(Long... params) {
        // Uses only the first id passed to execute, and at least one id is required.
        return dbHelper.dbReportGet(params[0]);
    }


    @Override
    protected void onPostExecute(Report report) {
        onCompleteReportLoadingListener.onCompleteReportLoading(report);
    }

}
