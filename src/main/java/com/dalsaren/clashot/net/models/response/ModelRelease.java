/*
 * Model release entry that Gson fills from the server and that Android can pass in a Parcel or by
 * Java serialization. The parcel constructor and writeToParcel must read and write the same seven
 * fields in the same order, and each boolean travels as one byte, where any nonzero value reads as
 * true.
 */
package com.dalsaren.clashot.net.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelRelease implements Parcelable, Serializable {
    @SerializedName("model_release_id")
    public String modelReleaseId;
    @SerializedName("first_name")
    public String firstName;
    @SerializedName("last_name")
    public String lastName;
    public String document;
    @SerializedName("is_linked")
    public boolean isLinked;
    @SerializedName("thumb")
    public String thumb;

    /**
     * It has no SerializedName, so Gson maps it by the key checked, and it goes through the parcel
     * with the other fields.
     */
    public boolean checked;

    /**
     * Reads fields in the order writeToParcel writes them, so any new field must sit at the same
     * position in both.
     */
    protected ModelRelease(Parcel in) {
        modelReleaseId = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        document = in.readString();
        isLinked = in.readByte() != 0;
        thumb = in.readString();
        checked = in.readByte() != 0;
    }

    public static final Creator<ModelRelease> CREATOR = new Creator<ModelRelease>() {
        @Override
        public ModelRelease createFromParcel(Parcel in) {
            return new ModelRelease(in);
        }

        @Override
        public ModelRelease[] newArray(int size) {
            return new ModelRelease[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(modelReleaseId);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(document);
        dest.writeByte((byte) (isLinked ? 1 : 0));
        dest.writeString(thumb);
        dest.writeByte((byte) (checked ? 1 : 0));
    }
}
