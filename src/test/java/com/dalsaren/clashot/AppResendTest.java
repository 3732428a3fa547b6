/*
 * Checks that an upload task stored in the database before a restart runs when App.onCreate is
 * called again. The report and its task must leave the database, and a success notification must
 * be posted.
 */
package com.dalsaren.clashot;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.dalsaren.clashot.net.models.Report;
import com.dalsaren.clashot.net.models.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppResendTest {

    @Test
    public void aReportLeftQueuedIsUploadedWhenTheAppStartsAgain() throws Exception {
        LogIn.newUser();
        Report report = ReportsTestUser.saved("Queued before the app was closed");
        // The task is stored but not started, so only the restart below can send it.
        App.getDatabaseUtils().dbTaskCreate(Task.createReportTask(App.app, report, App.getUserPreferences()));

        App.app.onCreate(); // the next start of the app's process
        TestApp.await(() -> App.getDatabaseUtils().dbReportGet(report.localId) == null);
        assertNull(App.getDatabaseUtils().dbTaskGetByReportId(report.localId));
        // The upload's notification tells of its success.
        NotificationManager notifications = (NotificationManager) App.app.getSystemService(Context.NOTIFICATION_SERVICE);
        String success = App.app.getString(R.string.service_uploading_report_success);
        // String.valueOf makes a notification without text compare as "null" instead of throwing.
        TestApp.await(() -> shadowOf(notifications).getAllNotifications().stream()
                .anyMatch(n -> success.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))));
    }
}
