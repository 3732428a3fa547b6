/*
 * Schedules one upload job per report with FirebaseJobDispatcher and runs it, keeping the report's
 * stored state and notification in step through SenderCore and SenderNotifier. enqueue schedules
 * the job and then marks the report uploading at progress 0. onStartJob loads the task and report,
 * starts an RxUploader, and listens to a static cancel subject shared by every job. cancel() marks
 * the report canceled, drops the scheduled job by its tag, and publishes the report id on that
 * subject so a running job stops itself. Each job's two subscriptions are kept per report id so
 * onStopJob can dispose the right pair.
 */
package com.dalsaren.clashot.services.sender;

import android.os.Bundle;
import android.util.Log;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.auth.DevicePreferences;
import com.dalsaren.clashot.net.models.Report;
import com.dalsaren.clashot.net.models.Task;
import com.dalsaren.clashot.utils.NetworkUtils;
import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;

public class SendReportService extends JobService {
    public static final String TAG = "SendReportService";
    /**
     * Lazily created dispatcher shared by every static call; stays null until
     * getFirebaseJobDispatcher is first called.
     */
    private static FirebaseJobDispatcher instance = null;
    public static final String EXTRA_TASK_ID = "com.dalsaren.clashot.EXTRA_TASK_ID";
    public static final String EXTRA_TASK_REPORT_ID = "com.dalsaren.clashot.EXTRA_REPORT_ID";
    public static final String EXTRA_REPORT = "com.dalsaren.clashot.EXTRA_REPORT";
    public static final String EXTRA_ACTION = "com.dalsaren.clashot.EXTRA_ACTION";
    public static final String BROADCAST_ACTION = "com.dalsaren.clashot.UPDATE_REPORT";
    public static final int ACTION_UPDATE = 0;
    public static final int ACTION_REMOVE = 1;

    /**
     * Static, so cancel() can reach jobs started on any service instance; each job filters it down
     * to its own report.
     */
    private static PublishSubject<Long> cancelReportObservable = PublishSubject.create();

    /**
     * Only hold the most recent job's subscriptions, for onDestroy; per-job disposal goes through
     * jobDisposablesByReport.
     */
    private Disposable uploadDisposable;
    private Disposable cancelDisposable;
    /**
     * Keyed by report id; index 0 is the upload subscription and index 1 the cancel subscription.
     */
    private final HashMap<Long, Disposable[]> jobDisposablesByReport = new HashMap<>();

    private RxUploader rxUploader;

    /**
     * Builds the dispatcher on the application context with the Google Play driver, so every
     * caller schedules through the same instance.
     */
    public synchronized static FirebaseJobDispatcher getFirebaseJobDispatcher() {
        if (null == instance) {
            synchronized (SendReportService.class) {
                if (null == instance) {
                    instance = new FirebaseJobDispatcher(new GooglePlayDriver(App.app));
                }
            }
        }
        return instance;
    }

    /**
     * Re-schedules a job for every stored task; a report that already has a job is replaced,
     * because createJob tags jobs by report id and sets replaceCurrent.
     */
    public static void enqueueAll() {
        FirebaseJobDispatcher dispatcher = getFirebaseJobDispatcher();
        ArrayList<Task> taskList = App.getDatabaseUtils().dbTaskGetAll();
        if (!taskList.isEmpty()) {
            for (Task task : taskList) {
                enqueue(dispatcher, task.id, task.reportId);
            }
        }
    }

    public static void enqueue(Task task) {
        enqueue(getFirebaseJobDispatcher(), task.id, task.reportId);
    }

    /**
     * mustSchedule throws if scheduling fails, so the report is only marked uploading once the job
     * is accepted. The Single has no scheduler, so its database work runs on the caller's thread,
     * and on success any old notification for the report is removed.
     */
    private static void enqueue(FirebaseJobDispatcher dispatcher, long taskId, final long reportId) {
        dispatcher.mustSchedule(createJob(dispatcher, taskId, reportId));
        SenderCore.setAsUploading(reportId, 0)
                .subscribe(
                        report -> SenderNotifier.notifyCancelUpload(reportId),
                        Throwable::printStackTrace
                );
    }

    /**
     * The extras carry both ids back to onStartJob and onStopJob, and the tag is the report id as
     * text (report 42 gives tag "42"), which cancel() uses. The wifi-only preference is read here,
     * so a job already scheduled keeps the constraint it was built with until it is enqueued
     * again. The linear retry strategy applies when the job finishes with reschedule set to true.
     */
    public static Job createJob(FirebaseJobDispatcher dispatcher, long taskId, long reportId) {
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_TASK_ID, taskId);
        bundle.putLong(EXTRA_TASK_REPORT_ID, reportId);

        return dispatcher.newJobBuilder()
                .setLifetime(Lifetime.FOREVER)
                .setService(SendReportService.class)
                .setTag(String.valueOf(reportId))
                .setTrigger(Trigger.NOW)
                .setReplaceCurrent(true)
                .setRecurring(false)
                .setRetryStrategy(RetryStrategy.DEFAULT_LINEAR)
                .setExtras(bundle)
                .setConstraints(new DevicePreferences(App.app).getWifiOnly() ? Constraint.ON_UNMETERED_NETWORK : Constraint.ON_ANY_NETWORK)
                .build();
    }

    /**
     * Order matters: the notification is cleared and the report reset with its task deleted; then
     * the scheduled job is dropped; and only then is the id published, so a job that is already
     * running disposes its upload and finishes.
     */
    public static void cancel(final long reportId) {
        Log.e(TAG, "cancel: " + reportId);
        SenderNotifier.notifyCancelUpload(reportId);
        SenderCore.setAsCanceled(reportId, true)
                .subscribe(
                        report -> {
                        },
                        Throwable::printStackTrace
                );
        getFirebaseJobDispatcher().cancel(String.valueOf(reportId));
        cancelReportObservable.onNext(reportId);
    }

    @Override
    public boolean onStartJob(JobParameters job) {
        Log.e(TAG, "onStartJob");
        // Without both ids there is nothing to run, and returning false tells the dispatcher no
        // work is pending.
        if (null != job.getExtras() && job.getExtras().containsKey(EXTRA_TASK_ID) && job.getExtras().containsKey(EXTRA_TASK_REPORT_ID)) {
            long taskId = job.getExtras().getLong(EXTRA_TASK_ID);
            final long reportId = job.getExtras().getLong(EXTRA_TASK_REPORT_ID);
            Task task = App.getDatabaseUtils().dbTaskGet(taskId);
            Report report = App.getDatabaseUtils().dbReportGet(reportId);
            if (task != null && report != null) {
                final RxUploader uploader = new RxUploader(task, report);
                rxUploader = uploader;
                // Created before either subscription so each lambda can dispose the other; slot 0
                // may still be null when a cancel arrives, hence the null checks.
                final Disposable[] jobDisposables = new Disposable[2];
                jobDisposablesByReport.put(reportId, jobDisposables);
                // Subscribed before the upload starts, so a cancel published from now on reaches
                // this job.
                cancelDisposable = jobDisposables[1] = cancelReportObservable
                        .filter(aLong -> aLong == report.localId)
                        .observeOn(Schedulers.io())
                        .subscribeOn(Schedulers.io())
                        .subscribe(reportId1 -> {
                            Log.e(TAG, "OnCancel Called");
                            if (null != jobDisposables[0]) jobDisposables[0].dispose();
                            uploader.setCanceled(reportId1);
                            if (null != jobDisposables[1]) jobDisposables[1].dispose();
                            // Finishing with false means the dispatcher does not retry a canceled
                            // upload.
                            jobFinished(job, false);
                        }, Throwable::printStackTrace);
                uploadDisposable = jobDisposables[0] = uploader
                        .getUploadReportObservable()
                        .observeOn(Schedulers.io())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                () -> jobFinished(job, false),
                                throwable -> {
                                    throwable.printStackTrace();
                                    // With a connection the failure is treated as final: the
                                    // report is marked errored and the job is not retried. Without
                                    // one, the report is put back to uploading and the job is
                                    // rescheduled with the linear backoff.
                                    if (NetworkUtils.isInternetAvailable()) {
                                        uploader.setErrored(report.localId, throwable);
                                        jobFinished(job, false);
                                    } else {
                                        uploader.setStartUploading(report.localId);
                                        jobFinished(job, true);
                                    }
                                }
                        );
                // True means the work goes on asynchronously, and every path above ends with
                // jobFinished.
                return true;
            } else {
                // The task or report row is gone, so the task row for this report is deleted and
                // the job ends.
                SenderCore.removeTask(reportId);
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        Log.e(TAG, "onStopJob");
        // Called when the dispatcher stops a running job, for example when its network constraint
        // is lost. Both subscriptions are disposed and the report is reset to pending with its
        // task kept (removeTask is false). Returning true asks for the job to run again.
        if (null != job.getExtras() && job.getExtras().containsKey(EXTRA_TASK_ID) && job.getExtras().containsKey(EXTRA_TASK_REPORT_ID)) {
            long taskId = job.getExtras().getLong(EXTRA_TASK_ID);
            long reportId = job.getExtras().getLong(EXTRA_TASK_REPORT_ID);
            Disposable[] jobDisposables = jobDisposablesByReport.remove(reportId);
            if (null != jobDisposables) {
                disposeUpload(jobDisposables[0]);
                disposeCancel(jobDisposables[1]);
            }
            SenderCore.setAsCanceled(reportId, false)
                    .subscribe(
                            report -> SenderNotifier.notifySuspendUpload(reportId),
                            Throwable::printStackTrace
                    );
            return true;
        } else {
            return false;
        }
    }

    private void disposeUpload(Disposable uploadDisposable) {
        Log.e(TAG, "Disposing");
        // Skips null and already-disposed handles, so a job that was already canceled can be
        // stopped without error.
        if (null != uploadDisposable && !uploadDisposable.isDisposed()) {
            uploadDisposable.dispose();
        }
    }

    private void disposeCancel(Disposable cancelDisposable) {
        if (null != cancelDisposable && !cancelDisposable.isDisposed()) {
            cancelDisposable.dispose();
        }
    }

    /**
     * Disposes only the fields from the last onStartJob; earlier jobs' subscriptions are reached
     * only through the map in onStopJob.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy");
        if (null != uploadDisposable && !uploadDisposable.isDisposed()) {
            uploadDisposable.dispose();
        }
        if (null != cancelDisposable && !cancelDisposable.isDisposed()) {
            cancelDisposable.dispose();
        }
        if (null != rxUploader) {
            rxUploader.destroy();
        }
    }
}
