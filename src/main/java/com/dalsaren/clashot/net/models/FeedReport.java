/*
 * Feed entry for one report, filled by Gson from server JSON and passed between components as a
 * Parcelable. LIST_TYPE describes a ResponseWrapper holding a list of reports. writeToParcel and
 * the Parcel constructor walk the fields in the same order. The comment, activity and item lists
 * go through each element type's CREATOR as typed lists, and the place map goes as a Serializable.
 * hashtags is not in the parcel, so an unparceled copy has it null.
 */
package com.dalsaren.clashot.net.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.dalsaren.clashot.net.models.response.ResponseWrapper;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class FeedReport implements Parcelable {

    public static Type LIST_TYPE = new TypeToken<ResponseWrapper<List<FeedReport>>>() {
    }.getType();
    @SerializedName ("report_id")
    public
    long reportId;
    public String title;
    @SerializedName ("report_date")
    public
    String date;
    @SerializedName ("comment")
    public
    int commentsNumber;
    @SerializedName ("likes")
    public
    int likesNumber;
    /**
     * allow_like and in_favorite arrive as ints; no method here turns them into booleans.
     */
    @SerializedName ("allow_like")
    public
    int isNotLiked;
    @SerializedName ("in_favorite")
    public
    int isInCart;
    @SerializedName ("author_name")
    public
    String authorName;
    @SerializedName ("author_avatar")
    public
    Uri authorAvatar;
    @SerializedName ("author_id")
    public
    long authorId;
    @SerializedName ("expert_status")
    public
    String expertStatus;
    @SerializedName ("expert_balance")
    public
    float expertBalance;
    @SerializedName ("unixtimestamp")
    public
    long unixTimestamp;
    public List<ReportActivity> activity;
    @SerializedName ("last_comments")
    public List<Comment> lastComments;
    public List<String> hashtags;
    public List<FeedReportItem> items;
    /**
     * This empty map is only the starting value; unparceling replaces it with whatever was
     * written, null included.
     */
    @SerializedName ("foursquarePlace")
    public
    HashMap<String, String> foursquarePlace = new HashMap<>();

    /**
     * The coordinates stay as the strings the server sent; nothing here parses them.
     */
    @SerializedName ("gps_lat")
    public String latitude;
    @SerializedName ("gps_long")
    public String longitude;

    public String hasLocation;
    public String location;

    /**
     * The only constructor takes a Parcel.
     */
    public FeedReport(Parcel in) {
        reportId = in.readLong();
        title = in.readString();
        date = in.readString();
        commentsNumber = in.readInt();
        likesNumber = in.readInt();
        isNotLiked = in.readInt();
        isInCart = in.readInt();
        authorName = in.readString();
        authorAvatar = in.readParcelable(Uri.class.getClassLoader());
        authorId = in.readLong();
        expertStatus = in.readString();
        expertBalance = in.readFloat();
        unixTimestamp = in.readLong();
        // the lists are still null here, so they are created from the parcel
        lastComments = in.createTypedArrayList(Comment.CREATOR);
        activity = in.createTypedArrayList(ReportActivity.CREATOR);
        items = in.createTypedArrayList(FeedReportItem.CREATOR);
        // Unchecked cast. It must come after the three lists, because writeToParcel writes the map
        // after them.
        foursquarePlace = (HashMap<String, String>) in.readSerializable();
        latitude= in.readString();
        longitude = in.readString();
        hasLocation = in.readString();
        location = in.readString();
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public FeedReport createFromParcel(Parcel in) {
            return new FeedReport(in);
        }

        public FeedReport[] newArray(int size) {
            return new FeedReport[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The avatar Uri is written with the flags passed in, and every step here must keep the
     * constructor's order.
     */
    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeLong(reportId);
        dest.writeString(title);
        dest.writeString(date);
        dest.writeInt(commentsNumber);
        dest.writeInt(likesNumber);
        dest.writeInt(isNotLiked);
        dest.writeInt(isInCart);
        dest.writeString(authorName);
        dest.writeParcelable(authorAvatar, i);
        dest.writeLong(authorId);
        dest.writeString(expertStatus);
        dest.writeFloat(expertBalance);
        dest.writeLong(unixTimestamp);
        dest.writeTypedList(lastComments);
        dest.writeTypedList(activity);
        dest.writeTypedList(items);
        dest.writeSerializable(foursquarePlace);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(hasLocation);
        dest.writeString(location);
    }
}
