/*
 * Throttled background cleanup of the attachments folder inside the app cache directory: CLEAN
 * reads a stored timestamp and starts at most one run per hour, and doInBackground empties only
 * the cache child whose path exactly equals the attachments path.
 */
package com.dalsaren.clashot.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.dalsaren.clashot.auth.DevicePreferences;
import com.dalsaren.clashot.utils.FileUtils;
import com.google.analytics.tracking.android.Log;

import java.io.File;

public class CacheCleaner extends AsyncTask {

	Context context;

	public static void CLEAN (Context context) {

		DevicePreferences devicePreferences = new DevicePreferences(context);

		long curr = devicePreferences.getLastCacheClean();

		Log.e("Cache cleaner diff with last start: " + (System.currentTimeMillis() - curr));

		// one hour between cleanups
		long limit = 3600000L;

		// The new timestamp is saved before the task runs, so a run that fails still blocks the
		// next one for an hour; a gap of 3599999 ms skips, 3600000 ms runs.
		if (System.currentTimeMillis() - curr >= limit) {
			Log.e("Starting cache cleaner: " + System.currentTimeMillis());
			devicePreferences.setLastCacheClean(System.currentTimeMillis());
			new CacheCleaner(context).execute();
		}

	}

	public CacheCleaner(Context context) {
		this.context = context;
	}

	@Override
	protected Object doInBackground(Object[] params) {

		File cacheDir = new File(FileUtils.getCacheDir(context));

		String attPath = FileUtils.getAttachmentsDir(context);

		if (cacheDir.exists()){
			for(File f:cacheDir.listFiles()) {
				if (f.getPath().equals(attPath)) {
					FileUtils.cleanDirectory(f);
				}

				Log.e(f.getPath() + " : " + attPath);
			}
		}

		return null;
	}
}
