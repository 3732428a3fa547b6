package com.dalsaren.clashot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import com.dalsaren.clashot.net.models.Report;
import com.dalsaren.clashot.net.models.ReportImage;
import com.dalsaren.clashot.net.models.Task;
import com.dalsaren.clashot.services.sender.SendReportService;
import com.dalsaren.clashot.ui.activities.ClashotActivity;
import com.dalsaren.clashot.ui.new_wizard.NewWizardActivity;
import com.dalsaren.clashot.utils.FileUtils;

import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** For the tests of the reports, the wizard and the upload: photos and reports. */
public final class ReportsTestUser {
    /** The wizard that the activity started (the tutorial and permission requests started before it are passed over). */
    public static NewWizardActivity wizardStartedBy(Activity activity) {
        Intent started;
        do {
            started = shadowOf(activity).getNextStartedActivity();
        } while (started.getAction() != null || !started.getComponent().getClassName().equals(NewWizardActivity.class.getName()));
        // Robolectric's activity manager makes no createPendingResult: these stand for them.
        for (String key : new String[] {NewWizardActivity.EXTRA_PENDING_INTENT_OPEN_LOGIN, NewWizardActivity.EXTRA_PENDING_INTENT_OPEN_REPORTS}) {
            started.putExtra(key, PendingIntent.getActivity(App.app, 0, new Intent(App.app, ClashotActivity.class), PendingIntent.FLAG_IMMUTABLE));
        }
        return Robolectric.buildActivity(NewWizardActivity.class, started).setup().get();
    }

    /** A report with a photo, saved in the database as the wizard saves one. */
    public static Report saved(String title) throws IOException {
        Report report = new Report(Report.ReportType.SAVED);
        report.title = title;
        report.owner = App.getUserPreferences().getCurrentDeviceUser();
        report.resell = "0";
        ReportImage image = new ReportImage();
        image.bigTn = report.thumb = Uri.fromFile(photo("r" + report.localId + ".jpg", 640, 480));
        image.reportId = report.localId = App.getDatabaseUtils().dbReportCreate(report);
        App.getDatabaseUtils().dbPhotoCreate(image);
        return report;
    }

    /** Queues the report's upload as the wizard does. */
    public static void queue(Report report) {
        Task task = Task.createReportTask(App.app, report, App.getUserPreferences());
        task.id = App.getDatabaseUtils().dbTaskCreate(task);
        SendReportService.enqueue(task);
    }

    /** A report uploaded by SendReportService: the server then holds it, on hold. */
    public static Report sent(String title) throws IOException {
        Report report = saved(title);
        queue(report);
        TestApp.await(() -> App.getDatabaseUtils().dbReportGet(report.localId) == null);
        return report;
    }

    /** A plain JPEG of width x height in the app's image storage. */
    public static File photo(String name, int width, int height) throws IOException {
        File file = new File(FileUtils.getImagesStorage(App.app), name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }
}
