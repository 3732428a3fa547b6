/*
 * Stand-in for Firebase JobDispatcher's JobService (com.firebase:firebase-jobdispatcher), not the
 * library itself. FirebaseJobDispatcher's stand-in makes one instance per job run in this
 * process (no manifest entry needed), calls onCreate and onStartJob on the main thread, and
 * onDestroy once the job is finished. onStopJob is never called by the stand-in.
 */
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {

    FirebaseJobDispatcher dispatcher;
    int retry;
    boolean finished;

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    /** May be called from any thread; needsReschedule schedules a retry after the job's backoff. */
    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        if (dispatcher != null) {
            dispatcher.onJobFinished(this, (Job) job, needsReschedule);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    final void attachContext(Context context) {
        if (getBaseContext() == null) {
            attachBaseContext(context);
        }
    }
}
