package com.dalsaren.clashot.net.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of a report's recent activity: who liked or commented on it, shown as an avatar in
 * the feed cell.
 */
public class ReportActivity implements Parcelable {

    /**
     * Gson matches the constants by name, so they stay lower case like the server's values.
     */
    public enum Type {
        like,
        comment
    }

    @SerializedName("user_id")
    public long userId;
    @SerializedName("type")
    public Type type;
    @SerializedName("user_name")
    public String username;
    @SerializedName("avatar")
    public Uri avatar;

    public ReportActivity(long userId, Type type, String username, Uri avatar) {
        this.userId = userId;
        this.type = type;
        this.username = username;
        this.avatar = avatar;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    private ReportActivity(Parcel in) {
        userId = in.readLong();
        // -1 stands for a null type.
        int typeOrdinal = in.readInt();
        type = typeOrdinal < 0 ? null : Type.values()[typeOrdinal];
        username = in.readString();
        avatar = in.readParcelable(Uri.class.getClassLoader());
    }

    public static final Creator<ReportActivity> CREATOR = new Creator<ReportActivity>() {
        public ReportActivity createFromParcel(Parcel source) {
            return new ReportActivity(source);
        }

        public ReportActivity[] newArray(int size) {
            return new ReportActivity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeString(username);
        dest.writeParcelable(avatar, flags);
    }
}
