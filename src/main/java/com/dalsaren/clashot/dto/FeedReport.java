/*
 * Gson-mapped feed report with author data, counters and nested lists of comments, activity
 * entries and items, also passed around as a Parcelable. LIST_TYPE gives the type for parsing a
 * ResponseWrapper holding a list of reports. The parcel constructor and writeToParcel use one
 * fixed field order, and the nested lists rely on the CREATORs of Comment, ReportActivity and
 * FeedReportItem.
 */
package com.dalsaren.clashot.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalsaren.clashot.gson.response.ResponseWrapper;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class FeedReport implements Parcelable {
    public static Type LIST_TYPE = new TypeToken<ResponseWrapper<List<FeedReport>>>(){}.getType();

    @SerializedName("report_id") public long reportId;

    public String title;
    @SerializedName("report_date") public String date;
    @SerializedName("comment") public int commentsNumber;
    @SerializedName("likes") public int likesNumber;
    /**
     * allow_like and in_favorite arrive as numbers and are kept as raw ints.
     */
    @SerializedName("allow_like") public int isNotLiked;
    @SerializedName("in_favorite") public int isInCart;
    @SerializedName("author_name") public String authorName;
    @SerializedName("author_avatar") public String authorAvatar;
    @SerializedName("author_id") public long authorId;
    @SerializedName("expert_status") public String expertStatus;
    @SerializedName("expert_balance") public float expertBalance;
    @SerializedName("unixtimestamp") public long unixTimestamp;
    @SerializedName("last_comments") public List<Comment> lastComments;
    public List<ReportActivity> activity;
    public List<FeedReportItem> items;

    /**
     * Reads each field in the order writeToParcel writes it, so a field added to one method must
     * be added at the same position in the other.
     */
    public FeedReport(Parcel in){
        reportId = in.readLong();
        title = in.readString();
        date = in.readString();
        commentsNumber = in.readInt();
        likesNumber = in.readInt();
        isNotLiked = in.readInt();
        isInCart = in.readInt();
        authorName = in.readString();
        authorAvatar = in.readString();
        authorId = in.readLong();
        expertStatus = in.readString();
        expertBalance = in.readFloat();
        unixTimestamp = in.readLong();
        // the lists are still null here, so they are created from the parcel
        lastComments = in.createTypedArrayList(Comment.CREATOR);
        activity = in.createTypedArrayList(ReportActivity.CREATOR);
        items = in.createTypedArrayList(FeedReportItem.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(reportId);
        dest.writeString(title);
        dest.writeString(date);
        dest.writeInt(commentsNumber);
        dest.writeInt(likesNumber);
        dest.writeInt(isNotLiked);
        dest.writeInt(isInCart);
        dest.writeString(authorName);
        dest.writeString(authorAvatar);
        dest.writeLong(authorId);
        dest.writeString(expertStatus);
        dest.writeFloat(expertBalance);
        dest.writeLong(unixTimestamp);
        // writeTypedList writes -1 for a null list, and createTypedArrayList reads that back as
        // null, so an absent list stays null after the round trip.
        dest.writeTypedList(lastComments);
        dest.writeTypedList(activity);
        dest.writeTypedList(items);
    }

    /**
     * The Creator is raw, so createFromParcel is only typed as FeedReport by its declared return
     * type.
     */
    public static final Creator CREATOR = new Creator() {
        public FeedReport createFromParcel(Parcel in) {
            return new FeedReport(in);
        }

        public FeedReport[] newArray(int size) {
            return new FeedReport[size];
        }
    };
}
