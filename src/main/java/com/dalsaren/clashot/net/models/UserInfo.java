/*
 * Profile of a user as the server returns it. Gson parses it through TYPE, and it passes between
 * Android components as a Parcelable. The parcel carries only nine fields. isFollowedInt and
 * background are not written, so they arrive at their defaults after unparcelling.
 */
package com.dalsaren.clashot.net.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalsaren.clashot.net.models.response.ResponseWrapper;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class UserInfo implements Parcelable {
    /**
     * The anonymous TypeToken subclass keeps the generic argument, so Gson can parse the wrapped
     * ResponseWrapper<UserInfo> reply.
     */
    public static final Type TYPE = new TypeToken<ResponseWrapper<UserInfo>>() {
    }.getType();
    @SerializedName("login") public String name;
    @SerializedName("report_total") public int reportsNumber;
    @SerializedName("photos_in_dp") public int photosForSale;
    @SerializedName("followed_count") public int followingNumber;
    @SerializedName("follower_count") public int followersNumber;
    @SerializedName("registration_date") public String registrationDate;
    @SerializedName("expert_status") public String expertStatus;
    /**
     * The raw is_follow value from JSON. It is separate from isFollowed, which is the flag that
     * gets parcelled.
     */
    @SerializedName("is_follow") public byte isFollowedInt;
    public boolean isFollowed;
    public String avatar;
    public String background;

    public UserInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Followers come before following on both
     * sides, so any change must be made in both places.
     */
    private UserInfo(Parcel parcel) {
        name = parcel.readString();
        reportsNumber = parcel.readInt();
        photosForSale = parcel.readInt();
        followersNumber = parcel.readInt();
        followingNumber = parcel.readInt();
        registrationDate = parcel.readString();
        avatar = parcel.readString();
        isFollowed = parcel.readInt() == 1;
        expertStatus = parcel.readString();
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel parcel) {
            return new UserInfo(parcel);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.reportsNumber);
        dest.writeInt(this.photosForSale);
        dest.writeInt(this.followersNumber);
        dest.writeInt(this.followingNumber);
        dest.writeString(this.registrationDate);
        dest.writeString(this.avatar);
        // The boolean is stored as the int 1 or 0, and the reading constructor treats only 1 as
        // true.
        dest.writeInt(this.isFollowed ? 1 : 0);
        dest.writeString(this.expertStatus);
    }
}
