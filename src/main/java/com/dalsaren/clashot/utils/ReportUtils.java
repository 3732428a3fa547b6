/*
 * Helpers bound to one Activity: logcat messages tagged with its class name, a toast posted to its
 * UI thread, and guarded updates to a progress dialog that callers assign.
 */
package com.dalsaren.clashot.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

public class ReportUtils {

	private Activity activity;
	public ProgressDialog progressDialog;

	/**
	 * Passes the class name and exception text to LogUtils.LOGE; any failure while logging is
	 * swallowed.
	 */
	public static void logToFile(String className, Exception e) {
		try {
			LogUtils.LOGE("Exception", "Exception in class " + className + ", "
					+ e.toString());
		} catch (Exception e2) {
		}
	}

	public ReportUtils(Activity activity) {
		this.activity = activity;
	}

	public void reportExceptionToLogcat(String s) {
		LogUtils.LOGE(activity.getClass().getName(), s);
	}

	public void reportInfoToLogcat(String s) {
		LogUtils.LOGI(activity.getClass().getName(), s);
	}

	public void reportDebug(final String msg) {
		// Posting to the UI thread lets this be called from any thread.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void DialogSetProgress(int progress) {
		// Does nothing while no dialog is set or it is not showing.
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.setProgress(progress);
	}

	public void closeProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}
}
