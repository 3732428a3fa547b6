/*
 * Background task that deletes one report from the database unless its status is UPLOADING or its
 * type is 2, then notifies an optional listener.
 */
package com.dalsaren.clashot.utils;

import android.content.Context;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.core.FixedAsyncTask;
import com.dalsaren.clashot.dto.Report;

/**
 * AsyncTask used to delete a Report from database, unless it is uploading or of type 2
 */
public class DeleteDbReportTask extends FixedAsyncTask<Report, Void, Boolean> {

	private final OnDeleteReportsTaskFinishedListener onDeleteReportsTaskFinishedListener;

	public DeleteDbReportTask(
			Context context,
			OnDeleteReportsTaskFinishedListener onDeleteReportsTaskFinishedListener) {
		this.onDeleteReportsTaskFinishedListener = onDeleteReportsTaskFinishedListener;
	}

	@Override
	protected Boolean doInBackground(Report... input) {
		// Only the first argument is used; calling with no reports throws
		// ArrayIndexOutOfBoundsException.
		Report report = input[0];
		if (!report.reportStatus.equals(Report.Status.UPLOADING)
				&& report.type != 2) {
			App.getDatabaseUtils().dbReportDelete(report.localId);
		}
		// True is returned whether or not a deletion happened, so the listener cannot tell the
		// skip case apart.
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// A null listener simply means no notification.
		if (onDeleteReportsTaskFinishedListener != null)
			onDeleteReportsTaskFinishedListener.onDeleteReportsTaskFinished(result);
	}

	public interface OnDeleteReportsTaskFinishedListener {
		void onDeleteReportsTaskFinished(boolean result);
	}

}
