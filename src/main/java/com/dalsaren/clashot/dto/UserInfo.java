/*
 * Holds a user's profile, parsed by Gson through TYPE, which wraps it in ResponseWrapper. It can
 * also be passed between Android components as a Parcelable. Writing and reading go field by field
 * in one fixed order.
 */
package com.dalsaren.clashot.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalsaren.clashot.gson.response.ResponseWrapper;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class UserInfo implements Parcelable {
    public static final Type TYPE = new TypeToken<ResponseWrapper<UserInfo>>() {
    }.getType();

    @SerializedName("login")
    public String name;

    @SerializedName("report_total")
    public int reportsNumber;

    @SerializedName("photos_in_dp")
    public int photosForSale;

    @SerializedName("follower_count")
    public int followersNumber;

    @SerializedName("followed_count")
    public int followingNumber;

    /**
     * Gson fills this byte from is_follow. The boolean isFollowed is not derived from it in this
     * class.
     */
    @SerializedName("is_follow")
    public byte isFollowedInt;

    @SerializedName("registration_date")
    public String registrationDate;

    @SerializedName("expert_status")
    public String expertStatus;

    public String avatar, background;
    public boolean isFollowed;

    public UserInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, so changing one without the other shifts
     * every later value. Only the eight values written there are restored, so isFollowedInt,
     * expertStatus and background come back as 0, null and null.
     */
    private UserInfo(Parcel in){
        name = in.readString();
        reportsNumber = in.readInt();
        photosForSale = in.readInt();
        followersNumber = in.readInt();
        followingNumber = in.readInt();
        registrationDate = in.readString();
        avatar = in.readString();
        isFollowed = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(reportsNumber);
        dest.writeInt(photosForSale);
        dest.writeInt(followersNumber);
        dest.writeInt(followingNumber);
        dest.writeString(registrationDate);
        dest.writeString(avatar);
        // The boolean is written as 1 for true and 0 for false, and read back by comparing with 1.
        dest.writeInt(isFollowed ? 1 : 0);
    }

    /**
     * Android reads this static CREATOR field to rebuild instances and arrays from a parcel.
     */
    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
