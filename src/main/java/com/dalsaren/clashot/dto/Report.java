/*
 * Holds one report as exchanged with the server through Gson and as kept locally through Java
 * serialization. A static table built once maps each Status to a ReportStatus carrying its
 * lowercase code, icon and label resource, and a second table maps those codes back to Status, so
 * getStatus can resolve either a code string or an enum value. The int constructor records how a
 * report was created and, only for REPORT_TYPE_NEW, stamps its ids, date and NEW status.
 */
package com.dalsaren.clashot.dto;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.gson.response.ResponseWrapper;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class Report implements Serializable {
	
	private static final long serialVersionUID = 5951259855207869743L;

	public enum Status { PENDING, UPLOADING, DECLINED, APPROVED, CACHED, EMPTY, NEW, UPLOAD_ERROR }
	
	public static final int REPORT_TYPE_NEW = 0;
	public static final int REPORT_TYPE_FROM_DB = 1;
	public static final int REPORT_TYPE_FROM_WEB = 2;
	
	/**
	 * Gson needs this reflective Type to deserialize a generic ResponseWrapper whose payload is a
	 * list of reports, because erasure drops the type arguments from a plain class literal.
	 */
	public static final Type REPORT_LIST_TYPE = new TypeToken<ResponseWrapper<List<Report>>>() {}.getType();
	
	private static final HashMap<Status, ReportStatus> statuses = new HashMap<>();
	private static final HashMap<String, Status> statusNames;
	
	static {
		// PENDING shares the icon and label of APPROVED, so the two look the same on screen.
		statuses.put(Status.PENDING, new ReportStatus(Status.PENDING, "pending", R.drawable.report_icon_aproved, R.string.Report_Accepted));
		statuses.put(Status.UPLOADING, new ReportStatus(Status.UPLOADING, "uploading", R.drawable.uploadanimation, R.string.Uploading));
		statuses.put(Status.DECLINED, new ReportStatus(Status.DECLINED, "declined", R.drawable.report_icon_declined, R.string.Declined));
		statuses.put(Status.APPROVED, new ReportStatus(Status.APPROVED, "approved", R.drawable.report_icon_aproved, R.string.Report_Accepted));
		statuses.put(Status.CACHED, new ReportStatus(Status.CACHED, "cached", R.drawable.report_icon_cashed, R.string.Cached));
		statuses.put(Status.EMPTY, new ReportStatus(Status.EMPTY, "empty", R.drawable.report_icon_notfinished, R.string.Empty));
		statuses.put(Status.NEW, new ReportStatus(Status.NEW, "new", R.drawable.report_icon_notfinished, R.string.New));
		statuses.put(Status.UPLOAD_ERROR, new ReportStatus(Status.UPLOAD_ERROR, "upload_error", android.R.drawable.ic_dialog_alert, R.string.UploadError));

		// Codes here must match the strings given to each ReportStatus above, or getStatus(String)
		// returns null for the missing code.
		statusNames = new HashMap<>();
		statusNames.put("pending", Status.PENDING);
		statusNames.put("uploading", Status.UPLOADING);
		statusNames.put("declined", Status.DECLINED);
		statusNames.put("approved", Status.APPROVED);
		statusNames.put("cached", Status.CACHED);
		statusNames.put("empty", Status.EMPTY);
		statusNames.put("new", Status.NEW);
		statusNames.put("upload_error", Status.UPLOAD_ERROR);
	}
	
	/**
	 * Two-step lookup from code to Status, then from Status to ReportStatus. An unknown or null
	 * name gives a null Status, and HashMap.get(null) then returns null, so callers get null
	 * rather than an exception.
	 */
	public static ReportStatus getStatus(String name) {
		return statuses.get(statusNames.get(name));
	}
	
	/**
	 * Hands out the shared instance from the table, so every report with that status holds the
	 * same object until it is deserialized.
	 */
	public static ReportStatus getStatus(Status status) {
		return statuses.get(status);
	}
	
	
	public Report() {
		
	}
	
	
	public Report(int report_type) {
		this.type = report_type;
		
		// Reports of type REPORT_TYPE_FROM_DB or REPORT_TYPE_FROM_WEB skip this, keeping localId
		// and cDateLong at -1 and reportStatus null.
		if (report_type == REPORT_TYPE_NEW) {
			// Both fields take the same creation time in milliseconds, so a new report's local id
			// equals its creation time.
			this.localId = this.cDateLong = System.currentTimeMillis();
			this.reportStatus = getStatus(Status.NEW);
			// Formats that same instant as two-digit day, month, hour and minute with a four-digit
			// year, in the device's default locale.
			this.reportDate = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(new Date(cDateLong));
		}
	}
	
    /**
     * Stays -1 when the JSON lacks report_id or the report was built locally.
     */
    @SerializedName("report_id")
    public long serverId = -1;

    @SerializedName("allow_like")
    public int allowLike = -1;

    @SerializedName("favorites_count")
    public int favoritesCount = 0;

    @SerializedName("author_name")
    public String authorName = "";

    @SerializedName("author_avatar")
    public String authorAvatar = "";

    public long localId = -1;
	
	public boolean saved = true;

    @SerializedName("author_id")
    public long authorId;

    @SerializedName("items")
    public List<ReportImage> allItems = new ArrayList<>();

    public List<ReportActivity> activity = new ArrayList<>();
	
	public Long cDateLong = (long) -1;
	
	/**
	 * Has no SerializedName, so the server's status code lands in web_status instead;
	 * getStatus(String) turns such a code into a ReportStatus.
	 */
	public ReportStatus reportStatus;
	
	public float uploadProgress = -1;
	public boolean toSale = true;
	public boolean checked = false;
	public Integer index = -1;

	public String location = "";

    @SerializedName("report_date")
    public String reportDate;

    public String categoryText;

    @SerializedName("category_id")
    public int categoryId;

    @SerializedName("status")
    public String web_status;

    public Integer views;

    public Integer likes;

    public Integer comment;

    @SerializedName("is_followed")
    public byte is_followed;

    public int type;

    public String title, description, owner;

    @SerializedName("master_tn")
    public String thumb;

    @SerializedName("in_favorite")
    public int inFavorite;

    @SerializedName("expert_status")
    public String expertStatus;

    @SerializedName("expert_balance")
    public float expertBalance;

    @SerializedName("unixtimestamp")
    public long unixTimeStamp;

    @SerializedName("last_comments")
    public ArrayList<Comment> lastComments;
}
