/*
 * Stores reports and their photos through DatabaseUtils, then reads them back by local id and by
 * owner to check what those queries return.
 */
package com.dalsaren.clashot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.dalsaren.clashot.net.models.Report;
import com.dalsaren.clashot.net.models.ReportImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DatabaseUtilsTest {

    private final DatabaseUtils db = App.getDatabaseUtils();

    /**
     * Saves a SAVED report under localId with a fixed title and hashtags, plus one ReportImage per
     * photo Uri, linked to it by reportId.
     */
    private Report saveReport(long localId, String owner, String... photos) {
        Report report = new Report(Report.ReportType.SAVED);
        report.localId = localId;
        report.title = "Harbour at dawn";
        report.owner = owner;
        report.hashtags = new ArrayList<>(Arrays.asList("sea", "dawn"));
        report.thumb = Uri.parse("file:///photos/" + localId + ".jpg");
        db.dbReportCreate(report);
        for (String photo : photos) {
            ReportImage image = new ReportImage();
            image.reportId = localId;
            image.bigTn = Uri.parse(photo);
            image.description = "about " + photo;
            db.dbPhotoCreate(image);
        }
        return report;
    }

    @Test
    public void aReportComesBackWithItsPhotos() {
        saveReport(1000L, "anna", "file:///a.jpg", "file:///b.jpg");

        Report read = db.dbReportGet(1000L);
        assertEquals("Harbour at dawn", read.title);
        assertEquals(Arrays.asList("sea", "dawn"), read.hashtags);
        // Although it was stored as SAVED, the report reads back with status PENDING.
        assertEquals(Report.ReportStatus.PENDING, read.reportStatus);
        // Both photos come back, in the order they were saved.
        assertEquals(2, read.allItems.size());
        assertEquals(Uri.parse("file:///a.jpg"), read.allItems.get(0).bigTn);
        assertEquals("about file:///b.jpg", read.allItems.get(1).description);
        // An id with no stored report gives null.
        assertNull(db.dbReportGet(999L));
    }

    @Test
    public void userReportsAreTheOwnersAndTheAnonymousOnesThatHavePhotos() {
        saveReport(1L, "anna", "file:///a.jpg");
        saveReport(2L, "anonymous", "file:///b.jpg");
        saveReport(3L, "boris", "file:///c.jpg");
        // Anna owns this report, but it has no photos.
        saveReport(4L, "anna");

        Map<Long, Report> reports = db.dbReportGetUserReports("anna");
        // Kept are 1 (anna, with a photo) and 2 (anonymous, with a photo); left out are 3 (boris)
        // and 4 (no photos).
        assertEquals(2, reports.size());
        assertTrue(reports.containsKey(1L) && reports.containsKey(2L));
    }
}
