/*
 * Stores reports, their photos and upload tasks in a local SQLite database, and converts between
 * those model objects and table rows. The report table keeps hashtags as one comma-joined string,
 * model releases as Gson JSON, and the thumbnail and photo paths as URI or file-path text. Reading
 * a report also loads its photos through a second query, so the report and photo methods call into
 * each other. Each public method opens the database through the shared `concurrentDbAccessProxy`
 * and calls that proxy's `close` before it returns.
 */
package com.dalsaren.clashot;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.dalsaren.clashot.auth.UserPreferences;
import com.dalsaren.clashot.net.models.Report;
import com.dalsaren.clashot.net.models.ReportImage;
import com.dalsaren.clashot.net.models.Task;
import com.dalsaren.clashot.net.models.response.ModelRelease;
import com.dalsaren.clashot.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseUtils extends SQLiteOpenHelper {

    // ----------------
    // Constants
    // ----------------

    private static final String LOG_TAG = DatabaseUtils.class.getSimpleName();

    // Database Version
    private static final int DATABASE_VERSION = 41;

    // Database Name
    private static final String DATABASE_NAME = "dbclashot";

    /**
     * Splits the stored hashtag string on read and joins it on write, so a hashtag that itself
     * contains a comma comes back as two tags.
     */
    private static final String HASHTAG_DIVIDER = ",";

    // Messages
    String create_messages = "CREATE TABLE \"messages\" ("
            + "\"id\" INTEGER PRIMARY KEY  AUTOINCREMENT NOT NULL , "
            + "\"webid\" VARCHAR, "
            + "\"title\" VARCHAR, "
            + "\"descr\" VARCHAR, "
            + "\"cdate\" VARCHAR)";

    // Reports
    String create_reports = "CREATE TABLE \"reports\" ("
            + "\"id\" INTEGER PRIMARY KEY UNIQUE, "
            + "\"web_id\" INTEGER, "
            + "\"hashtags\" VARCHAR, "
            + "\"name\" VARCHAR, "
            + "\"cdate_long\" INTEGER, "
            + "\"cattext\" VARCHAR, "
            + "\"catid\" INTEGER, "
            + "\"cdate\" VARCHAR, "
            + "\"to_sale\" VARCHAR, "
            + "\"tags\" VARCHAR, "
            + "\"thumb\" VARCHAR, "
            + "\"owner\" VARCHAR, "
            + "\"status\" VARCHAR, "
            + "\"upload_progress\" INTEGER DEFAULT -1, "
            + "\"four_square_id\" VARCHAR, "
            + "\"four_square_name\" VARCHAR, "
            + "\"latitude\" VARCHAR, "
            + "\"longitude\" VARCHAR, "
            + "\"modelReleases\" VARCHAR,"
            + "\"resell\" VARCHAR)";

    // Reports Photos
    String create_fotos = "CREATE TABLE \"photos\" ("
            + "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE, "
            + "\"reportid\" INTEGER, "
            + "\"description\" VARCHAR, "
            + "\"sort_id\" INTEGER, "
            + "\"longitude\" VARCHAR, "
            + "\"latitude\" VARCHAR, "
            + "\"source\" VARCHAR, "
            + "\"imagepath\" VARCHAR, "
            + "\"cdate\" INTEGER, "
            + "\"web_id\" INTEGER, "
            + "\"content_size\" INTEGER)";

    // Tasks
    String create_tasks = "CREATE TABLE \"tasks\" ("
            + "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE, "
            + "\"report_id\" INTEGER, "
            + " \"type\" INTEGER, "
            + "\"uploadurl\" VARCHAR, "
            + "\"login\" VARCHAR, "
            + "\"sid\" VARCHAR, "
            + "\"avatar\" VARCHAR, "
            + "\"token\" VARCHAR, "
            + "\"udid\" VARCHAR, "
            + "\"lang\" VARCHAR, "
            + "\"salt\" VARCHAR, "
            + " \"swfu_user_ih\" VARCHAR, "
            + "\"user_id\" VARCHAR)";

    // ----------------
    // Vars
    // ----------------
    private Gson gson = new Gson();

    /**
     * `SQLiteOpenHelper` does not open the database file here; it is created or upgraded on the
     * first `getWritableDatabase` or `getReadableDatabase` call.
     */
    DatabaseUtils(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not yet exist; all four tables are created in one
        // pass.
        db.execSQL(create_fotos);
        db.execSQL(create_messages);
        db.execSQL(create_reports);
        db.execSQL(create_tasks);

        LogUtils.LOGE("DBHelper", "Database created");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every version change takes this path: tasks, photos and reports are dropped and
        // recreated empty, while the messages table and its rows are left untouched.
        db.execSQL("DROP TABLE IF EXISTS tasks");
        db.execSQL(this.create_tasks);

        db.execSQL("DROP TABLE IF EXISTS photos");
        db.execSQL(this.create_fotos);

        db.execSQL("DROP TABLE IF EXISTS reports");
        db.execSQL(this.create_reports);

        LogUtils.LOGE("DBHelper", "Database updated");

    }

    /**
     * Get image object Content Values
     */
    public ContentValues dbPhoto_RI_To_CV(ReportImage rimage) {
        // `dbId` and `sort_id` are not put here, so an insert gets an auto-increment id and a null
        // sort order, and an update keeps the existing sort order.
        ContentValues cv = new ContentValues();

        cv.put("web_id", rimage.reportItemId);
        cv.put("reportid", rimage.reportId);

        cv.put("description", rimage.description);
        cv.put("longitude", rimage.longitude);
        cv.put("latitude", rimage.latitude);
        // Read back with `Source.valueOf`, so the stored text must match an enum constant name.
        cv.put("source", rimage.source.toString());
        cv.put("imagepath", rimage.bigTn.toString());
        cv.put("cdate", rimage.createDate);
        cv.put("content_size", rimage.contentSize);

        return cv;
    }

    /**
     * Read image object from cursor
     */
    public ReportImage dbPhoto_CV_To_RI(Cursor c) {
        // Reads only the row the cursor is on now; the caller must position the cursor first. The
        // method returns null when the cursor is null or holds no rows.
        ReportImage rimage = null;
        if (c != null && c.getCount() > 0) {
            rimage = new ReportImage();
            rimage.dbId = c.getLong(c.getColumnIndex("id"));
            rimage.reportId = c.getLong(c.getColumnIndex("reportid"));
            rimage.description = c.getString(c.getColumnIndex("description"));
            rimage.longitude = c.getString(c.getColumnIndex("longitude"));
            rimage.latitude = c.getString(c.getColumnIndex("latitude"));

            rimage.source = ReportImage.Source.valueOf(c.getString(c.getColumnIndex("source")));

            String imagePath = c.getString(c.getColumnIndex("imagepath"));
            if (new File(imagePath).exists()) {
                rimage.bigTn = Uri.fromFile(new File(imagePath));
            } else {
                rimage.bigTn = Uri.parse(imagePath);
            }

            rimage.createDate = c.getLong(c.getColumnIndex("cdate"));
            rimage.reportItemId = c.getLong(c.getColumnIndex("web_id"));
            rimage.contentSize = c.getLong(c.getColumnIndex("content_size"));

        }

        return rimage;
    }

    /**
     * Create new photo
     */
    public long dbPhotoCreate(ReportImage rimage) {
        SQLiteDatabase sqdb = concurrentDbAccessProxy.getWritableDatabase();

        ContentValues cv = dbPhoto_RI_To_CV(rimage);
        // Returns the new row id, or -1 if `SQLiteDatabase.insert` fails.
        long res = sqdb.insert("photos", null, cv);

        concurrentDbAccessProxy.close();

        return res;
    }

    /**
     * Update photo object
     */
    public long dbPhotoUpdate(ReportImage rimage) {
        SQLiteDatabase sqdb = concurrentDbAccessProxy.getWritableDatabase();

        ContentValues cv = dbPhoto_RI_To_CV(rimage);

        // Matches the row by `dbId`, so the image must have been read from or inserted into this
        // table first. The returned count is 0 when no row has that id.
        long res = sqdb.update("photos", cv, "id=" + rimage.dbId, null);

        concurrentDbAccessProxy.close();

        return res;
    }

    /**
     * Update photo description
     */
    public boolean dbPhotoUpdateDescription(long db_id, String description) {
        SQLiteDatabase sqdb = concurrentDbAccessProxy.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("description", description);

        boolean res = false;

        long rows = sqdb.update("photos", cv, "id=?", new String[]{
                String.valueOf(db_id)
        });
        if (rows != -1) {
            res = true;
        }

        concurrentDbAccessProxy.close();

        return res;
    }

    /**
     * Get all photos by reportid
     */
    public ArrayList<ReportImage> dbPhotoGetAllByReportId(long reportID) {
        SQLiteDatabase sqdb = concurrentDbAccessProxy.getReadableDatabase();
        ArrayList<ReportImage> arrayList = new ArrayList<ReportImage>();

        Cursor c = sqdb.rawQuery("SELECT * FROM photos WHERE reportid=" + reportID, null);

        // On an empty result, `moveToFirst` leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        c.moveToFirst();
        while (c.isAfterLast() == false) {
            ReportImage ri = dbPhoto_CV_To_RI(c);
            arrayList.add(ri);
            c.moveToNext();
        }

        c.close();
        concurrentDbAccessProxy.close();

        return arrayList;
    }

    /**
     * Delete photo by object
     */
    public void dbPhotoDelete(ReportImage ri) {
        SQLiteDatabase sqdb = concurrentDbAccessProxy.getWritableDatabase();
        // The delete and the thumbnail update run in one transaction on the same database object.
        sqdb.beginTransaction();

        sqdb.delete("photos", "id=?", new String[]{
                String.valueOf(ri.dbId)
        });

        // The photo row is removed before the report is reloaded. The report's photos are
        // therefore those left after the delete, and the first of them becomes the new thumbnail.
        // When none are left, the thumbnail is not changed.
        Report report = dbReportGet(ri.reportId);
        if (report != null && report.allItems.size() > 0) {
            dbReportSetThumbnail(report.localId, report.allItems.get(0).bigTn.toString());
        }

        sqdb.setTransactionSuccessful();
        sqdb.endTransaction();

        concurrentDbAccessProxy.close();
    }

    /**
     * Delete all photos related to report
     */
    public void dbPhotoDeleteReportImages(long reportID) {
        SQLiteDatabase sqdb = concurrentDbAccessProxy.getWritableDatabase();
        sqdb.delete("photos", "reportid=?", new String[]{
                String.valueOf(reportID)
        });
        concurrentDbAccessProxy.close();
    }

    /**
     * Clear image web IDs
     *
     * @param reportid - report ID
     */
    public boolean dbPhotoClearWebID(long reportid) {
        SQLiteDatabase sqdb = concurrentDbAccessProxy.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // Resets the upload identity of every photo of the report but keeps them attached, unlike
        // `dbPhotoDetachFromReport`, which also sets `reportid` to -1.
        cv.put("sort_id", -1);
        cv.put("web_id", -1);
        boolean res = false;

        long rows = sqdb.update("photos", cv, "reportid=?", new String[]{
                String.valueOf(reportid)
        });
        if (rows != -1) {
            res = true;
        }
        concurrentDbAccessProxy.close();

        return res;
    }

    /**
     * Remove image report relation and delete all web IDs
     *
     * @param reportid - report ID
     */
    public boolean dbPhotoDetachFromReport(long reportid) {
        SQLiteDatabase sqdb = concurrentDbAccessProxy.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // Photos are kept rather than deleted. A reportid of -1 leaves them outside every report
        // query.
        cv.put("reportid", "-1");
        cv.put("sort_id", -1);
        cv.put("web_id", -1);
        boolean res = false;

        long rows = sqdb.update("photos", cv, "reportid=?", new String[]{
                String.valueOf(reportid)
        });
        if (rows != -1) {
            res = true;
        }
        concurrentDbAccessProxy.close();

        return res;
    }

    /**
     * Update report ID foreign parameter for photo item (report_id)
     *
     * @param report - current raport
     * @param sqdb   - SQDB object
     * @param res    - row ID
     */
    private void dbPhotoUpdateReportID(Report report, SQLiteDatabase sqdb, long res) {
        // Writes each photo's report id and a sort order that follows the list order, 0, 1, 2 and
        // so on. If any update throws, `setTransactionSuccessful` is skipped and `endTransaction`
        // rolls all of them back. The exception is only logged.
        sqdb.beginTransaction();
        int c = 0;
        try {
            for (ReportImage ri : report.allItems) {
                ContentValues rcv = new ContentValues();
                rcv.put("reportid", res);
                rcv.put("sort_id", c);
                sqdb.update("photos", rcv, "id=?", new String[]{
                        String.valueOf(ri.dbId)
                });
                c++;
            }

            sqdb.setTransactionSuccessful();

        } catch (Exception ex) {
            LogUtils.LOGE(this.getClass().getSimpleName(), ex.toString());
        } finally {
            sqdb.endTransaction();
        }
    }

    /**
     * Read report from cursor
     */
    private Report dbReport_CV_To_Report(Cursor c) {
        Report res = null;
        // Returns null when the cursor is null or the current row's id is null. Every report built
        // here is marked `SAVED`.
        if (c != null && !c.isNull(c.getColumnIndex("id"))) {
            res = new Report(Report.ReportType.SAVED);

            res.saved = true;

            res.localId = c.getLong(c.getColumnIndex("id"));
            res.serverId = c.getLong(c.getColumnIndex("web_id"));

            String hashtags = c.getString(c.getColumnIndex("hashtags"));
            // For example, "sea,sun" becomes ["sea", "sun"], and an empty string becomes an empty
            // list instead of [""].
            res.hashtags = hashtags.length() > 0 ? new ArrayList<String>(Arrays.asList(hashtags.split(HASHTAG_DIVIDER)))
                    : new ArrayList<String>();
            res.title = c.getString(c.getColumnIndex("name"));
            res.reportDate = c.getString(c.getColumnIndex("cdate"));
            res.cDateLong = c.getLong(c.getColumnIndex("cdate_long"));

            String thumb = c.getString(c.getColumnIndex("thumb"));
            if (new File(thumb).exists()) {
                res.thumb = Uri.fromFile(new File(thumb));
            } else {
                res.thumb = Uri.parse(thumb);
            }

            res.owner = c.getString(c.getColumnIndex("owner"));
            // `to_sale` is written as 1 or 0, so any other stored value reads as false.
            res.toSale = c.getInt(c.getColumnIndex("to_sale")) == 1;

            // Status text is upper-cased before `valueOf`, so a lower-case stored name still maps
            // to its enum constant.
            res.reportStatus = Report.ReportStatus.valueOf(c.getString(c.getColumnIndex("status")).toUpperCase());
            res.uploadProgress = c.getInt(c.getColumnIndex("upload_progress"));
            // Runs a nested photo query for every report row read, ordered by the photos table's
            // default order.
            res.allItems = dbPhotoGetAllByReportId(res.localId);
            res.foursquareId = c.getString(c.getColumnIndex("four_square_id"));
            res.foursquareName = c.getString(c.getColumnIndex("four_square_name"));

            res.latitude = c.getString(c.getColumnIndex("latitude"));
            res.longitude = c.getString(c.getColumnIndex("longitude"));

            String modelReleases = c.getString(c.getColumnIndex("modelReleases"));
            // Gson turns the JSON array back into a list of `ModelRelease` objects; a null column
            // gives a null list.
            res.modelReleases = gson.fromJson(modelReleases,
                    new TypeToken<ArrayList<ModelRelease>>() {
                    }.getType());

            res.resell = c.getString(c.getColumnIndex("resell"));

        }

        return res;
    }

    /**
     * Get Report Content Values
     */
    private ContentValues dbReport_Report_To_CV(Report report) {
        ContentValues cv = new ContentValues();
        // Includes the local `id`, so an insert uses the report's own `localId` as the primary
        // key.
        cv.put("id", report.localId);
        cv.put("web_id", report.serverId);

        StringBuilder hashtags = new StringBuilder();
        if (report.hashtags.size() > 0) {
            for (String hahstag : report.hashtags) {
                hashtags.append(hahstag).append(HASHTAG_DIVIDER);
            }
            // Removes the trailing divider: ["sea", "sun"] builds "sea,sun," and is stored as
            // "sea,sun". An empty list is stored as "".
            hashtags.deleteCharAt(hashtags.length() - 1);
        }
        cv.put("hashtags", hashtags.toString());

        cv.put("name", report.title);
        cv.put("cdate", report.reportDate);
        cv.put("cdate_long", report.cDateLong);
        cv.put("to_sale", report.toSale ? 1 : 0);
        cv.put("thumb", report.thumb.toString());
        cv.put("owner", report.owner);
        cv.put("status", report.reportStatus.toString());
        // The float progress is rounded to an int, for example 42.6 is stored as 43.
        cv.put("upload_progress", Math.round(report.uploadProgress));
        cv.put("four_square_id", report.foursquareId);
        cv.put("four_square_name", report.foursquareName);
        cv.put("latitude", report.latitude);
        cv.put("longitude", report.longitude);
        String modelReleases = gson.toJson(report.modelReleases);
        cv.put("modelReleases", modelReleases);
        cv.put("resell", report.resell);

        return cv;
    }

    /**
     * CRUD --- CREATE REPORT
     *
     * @param report
     */
    public long dbReportCreate(Report report) {
        SQLiteDatabase sqdb = concurrentDbAccessProxy.getWritableDatabase();
        ContentValues cv = dbReport_Report_To_CV(report);
        // Returns the row id, which equals `localId` when it was set, or -1 on failure.
        long res = sqdb.insert("reports", null, cv);

        concurrentDbAccessProxy.close();
        return res;
    }

    /**
     * CRUD --- UPDATE REPORT
     *
     * @param report
     */
    public boolean dbReportUpdate(Report report) {
        SQLiteDatabase sqdb = concurrentDbAccessProxy.getWritableDatabase();
        ContentValues cv = dbReport_Report_To_CV(report);
        // Always returns true, whether or not a row matched `localId`.
        sqdb.update("reports", cv, "id=" + report.localId, null);

        concurrentDbAccessProxy.close();
        return true;
    }

    /**
     * Update report thumbnail by report id
     *
     * @param reportId - report ID
     * @param path     - path
     */
    public void dbReportSetThumbnail(long reportId, String path) {
        SQLiteDatabase sqdb = concurrentDbAccessProxy.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("thumb", path);
        sqdb.update("reports", cv, "id=?", new String[]{
                String.valueOf(reportId)
        });

        concurrentDbAccessProxy.close();
    }

    /**
     * Get Report by report id
     */
    public Report dbReportGet(long report_id) {
        SQLiteDatabase sqdb = concurrentDbAccessProxy.getReadableDatabase();
        Report report = null;

        // At most the first matching row is read. When nothing matches, null is returned.
        Cursor c = sqdb.rawQuery("SELECT * FROM reports where id='" + report_id + "'", null);
        if (c != null && c.getCount() > 0) {

            if (c.moveToFirst()) {
                report = dbReport_CV_To_Report(c);

                c.close();
            }
        }

        concurrentDbAccessProxy.close();
        return report;
    }

    /**
     * Get reports of the user and anonymous reports that have photos
     *
     * @param userLogin - Search by user's login of owner
     */
    public HashMap<Long, Report> dbReportGetUserReports(String userLogin) {
        SQLiteDatabase sqdb = concurrentDbAccessProxy.getReadableDatabase();
        HashMap<Long, Report> reports = new HashMap<Long, Report>();

        // Loads the given user's reports together with all reports owned by "anonymous".
        Cursor c = sqdb.rawQuery("SELECT * FROM reports WHERE owner=? OR owner='anonymous' order by cdate_long DESC",
                new String[]{String.valueOf(userLogin)});
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();

            while (c.isAfterLast() == false) {
                Report report = dbReport_CV_To_Report(c);

                // Reports with no attached photos are left out of the result, which is keyed by
                // `localId`.
                if (report != null && report.allItems.size() != 0) {
                    reports.put(report.localId, report);
                }

                c.moveToNext();
            }

            c.close();
        }

        concurrentDbAccessProxy.close();
        return reports;
    }

    /**
     * Delete Report by id, detaching its photos
     */
    public void dbReportDelete(long reportID) {
        SQLiteDatabase sqdb = concurrentDbAccessProxy.getWritableDatabase();

        // Photos are detached before the report row is deleted, so no photo row keeps pointing at
        // the removed id.
        dbPhotoDetachFromReport(reportID);

        sqdb.delete("reports", "id=" + reportID, null);
        concurrentDbAccessProxy.close();
    }

    /**
     * Revert report
     */
    public Report dbReportRevert(Report report) {
        // Updates the passed object and returns that same object. Only status, `web_id` and
        // `upload_progress` are written to the row; the other columns keep their stored values.
        report.status = Report.ReportStatus.NEW.toString();
        report.serverId = 0;
        report.uploadProgress = 0f;

        // Photo web ids and sort ids are set to -1, so the next upload treats every photo as new.
        dbPhotoClearWebID(report.localId);
        SQLiteDatabase sqdb = concurrentDbAccessProxy.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("status", report.status);
        cv.put("web_id", report.serverId);
        cv.put("upload_progress", report.uploadProgress);
        sqdb.update("reports", cv, "id=" + report.localId, null);

        concurrentDbAccessProxy.close();
        return report;
    }

    /**
     * Revert report if there was an error while uploading (status UPLOADING_ERROR)
     */
    public void dbReportRevertWithErrorUpload(long reportid) {
        SQLiteDatabase sqdb = concurrentDbAccessProxy.getWritableDatabase();

        ContentValues cv = new ContentValues();
        // Like `dbReportRevert`, but the status is set to `UPLOADING_ERROR` instead of `NEW`, and
        // the photo web ids are cleared after the report row is updated.
        cv.put("status", Report.ReportStatus.UPLOADING_ERROR.toString());
        cv.put("web_id", 0);
        cv.put("upload_progress", 0);
        sqdb.update("reports", cv, "id=" + reportid, null);
        concurrentDbAccessProxy.close();

        dbPhotoClearWebID(reportid);
    }

    /**
     * Get all values from task
     */
    private ContentValues dbTaskGetValuesFromTask(Task task) {
        // `id`, `type` and `avatar` are not written, so an inserted row gets an auto-increment id
        // and null `type` and `avatar` columns.
        ContentValues res = new ContentValues();
        res.put("report_id", task.reportId);
        res.put("uploadurl", task.uploadurl);
        res.put("login", task.login);
        res.put("sid", task.swfu_ssid);
        res.put("token", task.token);
        res.put("udid", task.udid);
        res.put("lang", task.lang);
        res.put("salt", task.salt);
        res.put("swfu_user_ih", task.swfu_user_ih);
        res.put("user_id", task.user_id);
        return res;
    }

    /**
     * Get object task from cursor c
     */
    private Task dbTaskGetTaskFromCursor(Cursor c) {
        Task res = new Task();
        // `getColumnIndexOrThrow` throws `IllegalArgumentException` when a column is missing from
        // the result.
        res.id = c.getLong(c.getColumnIndexOrThrow("id"));
        res.uploadurl = c.getString(c.getColumnIndexOrThrow("uploadurl"));
        res.login = c.getString(c.getColumnIndexOrThrow("login"));
        res.swfu_ssid = c.getString(c.getColumnIndexOrThrow("sid"));
        res.token = c.getString(c.getColumnIndexOrThrow("token"));

        res.udid = c.getString(c.getColumnIndexOrThrow("udid"));
        // Stored records may hold "android_id" as the UDID and session;
        // replace it with the device UUID
        if (res.udid.equals("android_id") || res.swfu_ssid.equals("android_id")) {
            // Both fields get the same device UUID, even when only one of them held the
            // placeholder value.
            String uuid = UserPreferences.getUUID(App.app);
            res.udid = uuid;
            res.swfu_ssid = uuid;
        }

        res.lang = c.getString(c.getColumnIndexOrThrow("lang"));
        res.salt = c.getString(c.getColumnIndexOrThrow("salt"));
        res.swfu_user_ih = c.getString(c.getColumnIndexOrThrow("swfu_user_ih"));
        res.user_id = c.getString(c.getColumnIndexOrThrow("user_id"));

        try {
            // When the `NullPointerException` is caught, `reportId` becomes -1.
            res.reportId = c.getLong(c.getColumnIndexOrThrow("report_id"));
        } catch (NullPointerException e) {
            res.reportId = -1L;
        }

        return res;
    }

    /**
     * Create task with object task
     */
    public long dbTaskCreate(Task task) {
        SQLiteDatabase sqdb = concurrentDbAccessProxy.getWritableDatabase();

        ContentValues cv = dbTaskGetValuesFromTask(task);

        // Returns the new task id, or -1 on failure.
        long res = sqdb.insert("tasks", null, cv);

        concurrentDbAccessProxy.close();
        return res;
    }

    public ArrayList<Task> dbTaskGetAll() {
        SQLiteDatabase sqdb = concurrentDbAccessProxy.getReadableDatabase();
        ArrayList<Task> array = new ArrayList<Task>();

        Cursor c = sqdb.rawQuery("SELECT * FROM tasks", null);
        // An empty table yields an empty list; the cursor is closed in both cases.
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            while (c.isAfterLast() == false) {
                Task task = dbTaskGetTaskFromCursor(c);
                array.add(task);
                c.moveToNext();
            }
        }

        c.close();
        concurrentDbAccessProxy.close();
        return array;
    }

    public Task dbTaskGetByReportId(long reportId) {
        SQLiteDatabase sqdb = concurrentDbAccessProxy.getReadableDatabase();
        Task task = null;
        // If several tasks share a report id, only the first row returned is used. When none
        // match, null is returned.
        Cursor c = sqdb.rawQuery("SELECT * FROM tasks where report_id='" + reportId + "'", null);
        if (c != null && c.getCount() > 0) {
            if (c.moveToFirst()) {
                task = dbTaskGetTaskFromCursor(c);
            }
        }
        c.close();
        concurrentDbAccessProxy.close();
        return task;
    }

    /**
     * Get one task by ID
     */
    public Task dbTaskGet(long id) {
        SQLiteDatabase sqdb = concurrentDbAccessProxy.getReadableDatabase();
        Task res = null;

        // Returns null when no task has this id.
        Cursor c = sqdb.rawQuery("SELECT * FROM tasks where id='" + id + "'", null);
        if (c != null && c.getCount() > 0) {

            if (c.moveToFirst()) {
                res = dbTaskGetTaskFromCursor(c);
            }

        }
        c.close();
        concurrentDbAccessProxy.close();
        return res;
    }

    /**
     * Delete task from DB by report id
     */
    public void dbTaskDeleteByReportID(long report_id) {
        SQLiteDatabase sqdb = concurrentDbAccessProxy.getWritableDatabase();
        // Removes every task linked to the report, not just the first one.
        sqdb.delete("tasks", "report_id=?", new String[]{
                String.valueOf(report_id)
        });
        concurrentDbAccessProxy.close();
    }

    /**
     * Delete task from DB by task id
     */
    public void dbTaskDelete(long id) {
        SQLiteDatabase sqdb = concurrentDbAccessProxy.getWritableDatabase();
        sqdb.delete("tasks", "id=?", new String[]{
                String.valueOf(id)
        });
        concurrentDbAccessProxy.close();
    }

    public void deleteReportPhotos(Set<Long> photoIds) {
        // An empty where clause would delete every photo
        if (photoIds.isEmpty()) {
            return;
        }
        SQLiteDatabase db = concurrentDbAccessProxy.getWritableDatabase();
        StringBuilder where = new StringBuilder();
        // For ids {3, 7} this builds " OR id = 3 OR id = 7", which becomes "id = 3 OR id = 7" once
        // the prefix is removed. Iteration order does not affect the result.
        for (long id : photoIds) {
            where.append(" OR id = ").append(id);
        }
        // Strip the leading " OR "
        where.delete(0, 4);
        db.delete("photos", where.toString(), null);
        concurrentDbAccessProxy.close();
    }

    /**
     * Shared by every public method in this class. Each method fetches the database through it and
     * calls its `close` at the end, including methods that call other methods of this class.
     */
    private DbAccessProxy concurrentDbAccessProxy = new DbAccessProxy() {

        // Shared by all callers through the proxy. Only `close` changes it, and the getters leave
        // it unchanged.
        private final AtomicInteger counter = new AtomicInteger();

        @Override
        public void close() {
            // The helper's own `close` runs only when the decremented value is exactly zero.
            if (counter.decrementAndGet() == 0) {
                DatabaseUtils.this.close();
            }
        }

        @Override
        public SQLiteDatabase getWritableDatabase() {
            return DatabaseUtils.this.getWritableDatabase();
        }

        @Override
        public SQLiteDatabase getReadableDatabase() {
            return DatabaseUtils.this.getReadableDatabase();
        }
    };

    /**
     * Lets the data methods get and release the database through one object instead of calling the
     * helper directly.
     */
    private interface DbAccessProxy {

        public void close();

        SQLiteDatabase getWritableDatabase();

        SQLiteDatabase getReadableDatabase();
    }

}
