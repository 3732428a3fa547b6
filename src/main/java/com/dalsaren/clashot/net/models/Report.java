/*
 * Holds one photo report, filled by Gson from server JSON through its SerializedName keys and
 * stored with Java serialization. The constructor that takes a type uses one clock reading for the
 * local id, the creation time and the formatted date, and sets the status to PENDING.
 * android.net.Uri does not implement Serializable, so writeObject and readObject move the
 * thumbnail Uri through the stream as a string placed after the default fields.
 * getTotalBytesOfImages opens each image through the app's content resolver, records its size and
 * renumbers its sort order.
 */
package com.dalsaren.clashot.net.models;

import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.net.models.response.ModelRelease;
import com.dalsaren.clashot.utils.FileUtils;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Report implements Serializable {
    private static final long serialVersionUID = 5951259855207869743L;

    /**
     * Actions with reports
     */
    public enum ReportUpdateAction {
        UPDATE_PERCENTS,
        UPDATE_STATUS
    }

    /**
     * Types of report
     */
    public enum ReportType {
        NEW,
        SAVED,
        FROM_WEB
    }

    /**
     * Status of report
     */
    public enum ReportStatus {
        PENDING,
        UPLOADING,
        UPLOADING_ERROR,
        DECLINED,
        APPROVED,
        CACHED,
        EMPTY,
        NEW,
        UPLOAD_ERROR

    }

    /**
     * -1 means the server has not given an id yet; hashCode mixes this in only when it is
     * positive.
     */
    @SerializedName("report_id") public long serverId = -1;
    /**
     * The typed constructor sets this to the creation time in milliseconds, and isLocal treats any
     * positive value as a local report.
     */
    public long localId = -1;
    public ReportType type;
    public ReportStatus reportStatus;
    public boolean saved = true;
    @SerializedName("report_items") public List<ReportImage> allItems = new ArrayList<>();
    public List<ReportActivity> activity = new ArrayList<>();
    public List<String> hashtags = new ArrayList<>();
    @SerializedName("foursquarePlace") public Map<String, String> foursquarePlace = new HashMap<>();

    @SerializedName("gps_lat") public String latitude;
    @SerializedName("gps_long") public String longitude;
    @SerializedName("master_tn") public Uri thumb;
    @SerializedName("report_date") public String reportDate;
    public Long cDateLong = -1L;
    public String title;
    public String hasLocation;
    public String owner;
    @SerializedName("decline_message") public String declineMessage;
    public String status;
    public Integer views;
    public Integer purchased;
    public Float earned;
    public Integer comment;
    public String resell;
    public String saleApprove;
    public String foursquareId;
    public String foursquareName;
    public int width;
    public int height;
    public long timestamp;

    public float uploadProgress = -1;
    public boolean toSale = true;
    public boolean checked = false;
    public String location = "";
    @SerializedName("model_releases") public ArrayList<ModelRelease> modelReleases = new ArrayList<>();

    public Report() {
    }

    public Report(ReportType type) {
        this.type = type;
        // Both fields get the same single reading, so a new report has cDateLong equal to localId.
        this.cDateLong = localId = System.currentTimeMillis();
        this.reportStatus = ReportStatus.PENDING;
        // The pattern gives day.month.year hours:minutes in the device's default locale.
        this.reportDate = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(new
                Date(cDateLong));
    }

    @Override
    public String toString() {
        return "WebId: " + serverId + " ; localid: " + localId + " ; status: " + this.reportStatus;
    }

    /**
     * Default serialization would fail on a non-null Uri, so thumb is nulled for
     * defaultWriteObject and put back in finally even if writing throws. The string follows the
     * default fields and readObject must read it in that same order. Because this is synchronized,
     * getTotalBytesOfImages, which locks the same object, cannot run while thumb is null.
     */
    private synchronized void writeObject(ObjectOutputStream out) throws IOException {
        Uri t = thumb;
        thumb = null;
        try {
            out.defaultWriteObject();
        } finally {
            thumb = t;
        }
        out.writeObject(t != null ? t.toString() : null);
    }

    /**
     * The trailing string is read after the default fields and parsed back into a Uri, and a null
     * string leaves thumb null.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        try {
            String t = (String) in.readObject();
            thumb = t != null ? Uri.parse(t) : null;
        } catch (OptionalDataException e) {
            // Streams written without the trailing thumb value keep the default field data.
        }
    }

    /**
     * For each image this opens bigTn read-only and stores the file size in contentSize. If an
     * IOException or NullPointerException occurs, the old contentSize is kept and still added to
     * the total. sortId is set to the image's list position as a string. Calling this therefore
     * also renumbers the order. For example, images of 100, 200 and 300 bytes return 600 and get
     * sortIds "0", "1" and "2".
     */
    public synchronized long getTotalBytesOfImages() {
        long totalSize = 0;
        int sortId = 0;

        for (ReportImage reportImage : allItems) {
            try (ParcelFileDescriptor fd = App.app.getContentResolver().openFileDescriptor(reportImage.bigTn, "r")) {
                reportImage.contentSize = FileUtils.getFileSize(fd);
            } catch (IOException | NullPointerException e) {
                e.printStackTrace();
            }

            reportImage.sortId = Integer.toString(sortId++);
            totalSize += reportImage.contentSize;
        }

        return totalSize;
    }

    @Override
    public int hashCode() {
        int result = 17;
        // title must not be null here, or this throws NullPointerException. The ids are mixed in
        // only when positive, so the default -1 has no effect on the hash.
        result = 31 * result + title.hashCode();
        if (localId > 0) {
            result = 31 * result + (int) (localId ^ (localId >>> 32));
        }
        if (serverId > 0) {
            result = 31 * result + (int) (serverId ^ (serverId >>> 32));
        }
        return result;
    }

    /**
     * The same positive-localId rule that hashCode uses.
     */
    public boolean isLocal() {
        return localId > 0;
    }

    /**
     * Only UPLOADING_ERROR counts as a warning, not UPLOAD_ERROR.
     */
    public boolean isWarning() {
        return reportStatus == ReportStatus.UPLOADING_ERROR;
    }

    public boolean isUploading() {
        return reportStatus == ReportStatus.UPLOADING;
    }
}
