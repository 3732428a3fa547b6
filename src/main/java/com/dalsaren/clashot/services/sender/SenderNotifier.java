/*
 * Shows upload state to the user through status-bar notifications and tells the rest of the app
 * about report changes with local broadcasts. The static methods work from a report id by
 * reloading the report. Instances keep one builder for a single report and update it through the
 * start, progress, suspend, finish and error stages. A notification is identified by tag
 * "com.dalsaren.sender.notification." plus report.hashCode(), with that hash code as its id. So
 * the static cancel and suspend calls reach an instance's notification only when the reloaded
 * Report's hash code matches.
 */
package com.dalsaren.clashot.services.sender;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.annotation.DrawableRes;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.net.models.Report;
import com.dalsaren.clashot.utils.NetworkUtils;

public class SenderNotifier {
    public static final String TAG = "SendReportService";

    private NotificationManager mNotifyManager = (NotificationManager) App.app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Taken from report.hashCode() in the constructor and used with mTag for every notify and
     * cancel from this instance.
     */
    private int mNotificationId;

    private final String mTag;

    /**
     * Reassigned by the suspend and error stages through setSmallIcon, which returns the same
     * builder.
     */
    private NotificationCompat.Builder mBuilder;

    public SenderNotifier(Report report) {
        mNotificationId = report.hashCode();
        mTag = "com.dalsaren.sender.notification." + report.hashCode();
        mBuilder = getBuilder(report);
    }

    public static void sendUpdateReportBroadcast(Report report) {
        sendUpdateReportBroadcast(report, SendReportService.ACTION_UPDATE);
    }

    /**
     * sendBroadcastSync runs the registered receivers before returning, on the calling thread.
     * That thread is the one subscribed to SenderCore's Single.
     */
    public static void sendUpdateReportBroadcast(Report report, int action) {
        Intent intent = new Intent();
        intent.setAction(SendReportService.BROADCAST_ACTION);
        intent.putExtra(SendReportService.EXTRA_ACTION, action);
        intent.putExtra(SendReportService.EXTRA_REPORT, report);
        LocalBroadcastManager.getInstance(App.app).sendBroadcastSync(intent);
    }

    /**
     * Static form for a report id: rebuilds a fresh notification with the suspended text and no
     * progress bar, keeping the normal sync icon.
     */
    static void notifySuspendUpload(final long reportId) {
        Log.e("Notify", "Suspend");
        Report report = App.getDatabaseUtils().dbReportGet(reportId);
        if (report != null) {
            NotificationManager mNotifyManager = (NotificationManager) App.app.getSystemService(Context.NOTIFICATION_SERVICE);
            String mTag = "com.dalsaren.sender.notification." + report.hashCode();

            NotificationCompat.Builder mBuilder = getBuilder(report)
                    .setContentText(App.app.getString(R.string.service_uploading_report_suspended))
                    .setProgress(0, 0, false);

            mNotifyManager.notify(mTag, report.hashCode(), mBuilder.build());
        }
    }

    /**
     * Removes the notification for the reloaded report; if the report row is gone, nothing
     * happens.
     */
    public static void notifyCancelUpload(final long reportId) {
        Log.e("Notify", "Suspend");
        Report report = App.getDatabaseUtils().dbReportGet(reportId);
        if (report != null) {
            NotificationManager mNotifyManager = (NotificationManager) App.app.getSystemService(Context.NOTIFICATION_SERVICE);
            String mTag = "com.dalsaren.sender.notification." + report.hashCode();
            mNotifyManager.cancel(mTag, report.hashCode());
        }
    }

    /**
     * On Android O and later the channel is created on every call with the service tag as its id;
     * creating a channel whose id already exists does not add a second one. Earlier versions pass
     * the same id, but no channel is created. setOnlyAlertOnce stops repeated progress updates
     * from alerting again.
     */
    private static NotificationCompat.Builder getBuilder(Report report) {
        String id = SendReportService.TAG;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel clashotChannel = new NotificationChannel(SendReportService.TAG, "Clashot Channel", NotificationManager.IMPORTANCE_DEFAULT);
            id = clashotChannel.getId();
            ((NotificationManager) App.app.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(clashotChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(App.app, id)
                .setContentTitle(App.app.getString(R.string.service_uploading_report_title, report.title))
                .setLargeIcon(BitmapFactory.decodeResource(App.app.getResources(), R.drawable.launcher_icon))
                .setOnlyAlertOnce(true)
                .setDefaults(-1)
                .setAutoCancel(true)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL);
        return setSmallIcon(builder, R.drawable.ic_notification_sync);
    }

    /**
     * On Lollipop and later the small icon is also tinted with the accent colour; earlier versions
     * only set the icon.
     */
    private static NotificationCompat.Builder setSmallIcon (NotificationCompat.Builder builder, @DrawableRes int resID) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(resID);
            builder.setColor(App.app.getResources().getColor(R.color.accent));
        } else {
            builder.setSmallIcon(resID);
        }
        return builder;
    }

    /**
     * Indeterminate bar, since no byte progress is known yet.
     */
    void notifyStartUpload() {
        Log.e("Notify", "Start");
        mBuilder
                .setContentText(App.app.getString(R.string.service_uploading_report_started))
                .setProgress(100, 0, true);
        mNotifyManager.notify(mTag, mNotificationId, mBuilder.build());
    }

    void notifySuspendUpload() {
        Log.e("Notify", "Suspend");
        mBuilder
                .setContentText(App.app.getString(R.string.service_uploading_report_suspended))
                .setProgress(0, 0, false);
        // Switches to the problem icon; notifyStartUpload and notifyProgressUpload do not switch
        // back.
        mBuilder = setSmallIcon(mBuilder, R.drawable.ic_notification_sync_problem);
        mNotifyManager.notify(mTag, mNotificationId, mBuilder.build());
    }

    void notifyCancelUpload() {
        Log.e("Notify", "Cancel");
        mNotifyManager.cancel(mTag, mNotificationId);
    }

    /**
     * progress is a percentage of a 100 maximum; 40 shows the bar 40 of 100 full and puts 40 into
     * the progress text.
     */
    void notifyProgressUpload(int progress) {
        Log.e("Notify", "Progress: " + progress);
        mBuilder
                .setContentText(App.app.getString(R.string.service_uploading_report_progress, progress))
                .setProgress(100, progress, false);
        mNotifyManager.notify(mTag, mNotificationId, mBuilder.build());
    }

    void notifyFinishUpload() {
        Log.e("Notify", "Complete");
        mBuilder.setContentText(App.app.getString(R.string.service_uploading_report_success))
                .setProgress(0, 0, false);
        mNotifyManager.notify(mTag, mNotificationId, mBuilder.build());
    }

    void notifyErrorUpload(Throwable t) {
        Log.e("Notify", "Error", t);
        String err;
        // With a connection the error text carries the throwable's own message; without one it
        // carries the no-internet string instead.
        if (NetworkUtils.isInternetAvailable()) {
            err = App.app.getString(R.string.service_uploading_report_error, t.getMessage());
        } else {
            err = App.app.getString(R.string.service_uploading_report_error, App.app.getString(R.string.internet_not_available));
        }
        mBuilder
                .setContentText(err)
                .setProgress(0, 0, false);
        mBuilder = setSmallIcon(mBuilder, R.drawable.ic_notification_sync_problem);
        mNotifyManager.notify(mTag, mNotificationId, mBuilder.build());
    }
}
