/*
 * Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher), not the library
 * itself. Jobs are kept in memory and run in this process: once a job's network constraint is
 * met (checked with ConnectivityManager, re-checked every minute while unmet) a new instance of
 * its JobService gets onStartJob on the main thread. jobFinished(job, true) schedules the job
 * again after its retry backoff. cancel drops a job that has not started yet; a running job is
 * left alone. Jobs do not survive the process.
 */
package com.firebase.jobdispatcher;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseJobDispatcher {

    private static final String TAG = "JobDispatcherStandIn";
    private static final long CONSTRAINT_RECHECK_MILLIS = 60_000L;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> pending = new HashMap<>();

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        this.context = driver.context;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public void mustSchedule(Job job) {
        if (job.recurring) {
            throw new UnsupportedOperationException("Recurring jobs are not supported by this stand-in");
        }
        schedule(job, 0L, 0, job.replaceCurrent);
    }

    public void cancel(String tag) {
        synchronized (pending) {
            Runnable start = pending.remove(tag);
            if (start != null) {
                handler.removeCallbacks(start);
            }
        }
    }

    private void schedule(final Job job, long delayMillis, final int retry, boolean replace) {
        synchronized (pending) {
            Runnable existing = pending.get(job.tag);
            if (existing != null) {
                if (!replace) {
                    return;
                }
                handler.removeCallbacks(existing);
            }
            Runnable start = new Runnable() {
                @Override
                public void run() {
                    synchronized (pending) {
                        if (pending.get(job.tag) != this) {
                            return;
                        }
                        if (!constraintsMet(job)) {
                            handler.postDelayed(this, CONSTRAINT_RECHECK_MILLIS);
                            return;
                        }
                        pending.remove(job.tag);
                    }
                    start(job, retry);
                }
            };
            pending.put(job.tag, start);
            handler.postDelayed(start, delayMillis);
        }
    }

    private void start(Job job, int retry) {
        JobService service;
        try {
            service = job.service.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "Cannot create " + job.service.getName(), e);
            return;
        }
        service.dispatcher = this;
        service.retry = retry;
        service.attachContext(context);
        service.onCreate();
        if (!service.onStartJob(job)) {
            onJobFinished(service, job, false);
        }
    }

    void onJobFinished(final JobService service, final Job job, final boolean needsReschedule) {
        handler.post(() -> {
            if (service.finished) {
                return;
            }
            service.finished = true;
            service.onDestroy();
            if (needsReschedule) {
                int nextRetry = service.retry + 1;
                // A job scheduled again by the app in the meantime takes precedence over the retry.
                schedule(job, job.retryStrategy.delayMillis(nextRetry), nextRetry, false);
            }
        });
    }

    private boolean constraintsMet(Job job) {
        if (job.constraints.length == 0) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return true;
        }
        try {
            NetworkInfo info = cm.getActiveNetworkInfo();
            boolean connected = info != null && info.isConnected();
            for (int constraint : job.constraints) {
                if (constraint == Constraint.ON_ANY_NETWORK && !connected) {
                    return false;
                }
                if (constraint == Constraint.ON_UNMETERED_NETWORK && (!connected || cm.isActiveNetworkMetered())) {
                    return false;
                }
            }
            return true;
        } catch (SecurityException e) {
            // Without ACCESS_NETWORK_STATE the network cannot be checked; the job runs.
            return true;
        }
    }
}
