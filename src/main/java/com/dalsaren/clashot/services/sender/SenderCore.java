/*
 * Moves a stored report between upload states: new, pending after a cancel, uploading with
 * progress, errored, and finished. Each state is a Single built by getReportObservable. When
 * subscribed, it reads the report, applies the state's changes, writes the report back, and then
 * broadcasts it. Nothing touches the database until the Single is subscribed, and with no
 * scheduler the work runs on the subscribing thread.
 */
package com.dalsaren.clashot.services.sender;

import android.util.Log;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.net.models.Report;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class SenderCore {

    private static final String TAG = SenderCore.class.getName();

    /**
     * Defer makes every subscription re-read the report. If the read returns null, Single.just
     * throws, so the Single errors and neither the update nor onSuccess runs. Steps run in order:
     * modifier, dbReportUpdate on the modifier's result, then onSuccess.
     */
    private static Single<Report> getReportObservable (final long reportId, Function<Report, Report> modifier, Consumer<Report> onSuccess) {
        return Single.defer(() -> Single.just(App.getDatabaseUtils().dbReportGet(reportId)))
                .map(modifier)
                .doOnSuccess(report -> App.getDatabaseUtils().dbReportUpdate(report))
                .doOnSuccess(onSuccess);
    }

    public static Single<Report> setAsNew(long reportId) {
        return getReportObservable(
                reportId,
                report -> {
                    report.uploadProgress = 0;
                    report.serverId = 0;
                    report.reportStatus = Report.ReportStatus.NEW;
                    return report;
                },
                SenderNotifier::sendUpdateReportBroadcast
        );
    }

    public static void removeTask(final long reportId) {
        App.getDatabaseUtils().dbTaskDeleteByReportID(reportId);
    }

    /**
     * removeTask true (a user cancel) also deletes the task rows, while false (a stopped job)
     * keeps them so the job can run again. The Report returned by dbReportRevert is the one stored
     * and broadcast.
     */
    public static Single<Report> setAsCanceled(final long reportId, final boolean removeTask) {
        Log.e(TAG, "setAsCanceled");
        return getReportObservable(
                reportId,
                report -> {
                    report.uploadProgress = 0;
                    report.serverId = 0;
                    report.reportStatus = Report.ReportStatus.PENDING;
                    if (removeTask) {
                        App.getDatabaseUtils().dbTaskDeleteByReportID(report.localId);
                    }
                    return App.getDatabaseUtils().dbReportRevert(report);
                },
                SenderNotifier::sendUpdateReportBroadcast
        );
    }

    /**
     * The task rows are deleted and dbReportRevertWithErrorUpload runs inside the modifier, before
     * getReportObservable writes this in-memory report with status UPLOADING_ERROR.
     */
    public static Single<Report> setAsErrored(final long reportId) {
        Log.e(TAG, "setAsErrored");
        return getReportObservable(
                reportId,
                report -> {
                    report.uploadProgress = 0;
                    report.reportStatus = Report.ReportStatus.UPLOADING_ERROR;
                    report.serverId = 0;
                    App.getDatabaseUtils().dbTaskDeleteByReportID(report.localId);
                    App.getDatabaseUtils().dbReportRevertWithErrorUpload(report.localId);
                    return report;
                },
                SenderNotifier::sendUpdateReportBroadcast
        );
    }

    /**
     * progress is stored as given; enqueue passes 0 when a job is first scheduled.
     */
    public static Single<Report> setAsUploading(final long reportId, final int progress) {
        Log.e(TAG, "setAsUploading");
        return getReportObservable(
                reportId,
                report -> {
                    report.uploadProgress = progress;
                    report.serverId = 0;
                    report.reportStatus = Report.ReportStatus.UPLOADING;
                    return report;
                },
                SenderNotifier::sendUpdateReportBroadcast
        );
    }

    /**
     * The task, photo and report rows are deleted inside the modifier, before the update step. The
     * broadcast carries ACTION_REMOVE so receivers drop the report rather than refresh it.
     */
    public static Single<Report> setAsFinished(final long taskId, final long reportId) {
        Log.e(TAG, "setAsFinished");
        return getReportObservable(
                reportId,
                report -> {
                    report.uploadProgress = 100;
                    report.serverId = 0;
                    report.reportStatus = Report.ReportStatus.UPLOADING;
                    App.getDatabaseUtils().dbTaskDelete(taskId);
                    App.getDatabaseUtils().dbPhotoDeleteReportImages(reportId);
                    App.getDatabaseUtils().dbReportDelete(reportId);
                    return report;
                },
                report -> SenderNotifier.sendUpdateReportBroadcast(report, SendReportService.ACTION_REMOVE)
        );
    }
}
