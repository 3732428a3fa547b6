/*
 * Comment record that Gson fills from the server and that travels between components as a
 * Parcelable. Identity is the server comment id: equals and hashCode use commentId alone, and NONE
 * marks a comment created locally through the four-argument constructor.
 */
package com.dalsaren.clashot.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalsaren.clashot.gson.response.ResponseWrapper;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class Comment implements Parcelable{
    /**
     * Sentinel commentId for comments that have no server id yet.
     */
    public static final int NONE = -1;

    public static final Type LIST_TYPE = new TypeToken<ResponseWrapper<List<Comment>>>(){}.getType();

    @SerializedName("comment_id") public long commentId = NONE;
    @SerializedName("user_name") public String userName;
    @SerializedName("user_id") public long userId;
    public String avatar;
    @SerializedName("date_create") public String dateCreate;
    @SerializedName("unixtimestamp") public String dateCreateUnix;
    public String message;

    public Comment(String userName, long userId, String avatar, String message) {
        this.userName = userName;
        this.userId = userId;
        this.avatar = avatar;
        this.message = message;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a change to one must be made in
     * the other.
     */
    public Comment(Parcel in){
        commentId = in.readLong();
        userName = in.readString();
        userId = in.readLong();
        avatar = in.readString();
        dateCreate = in.readString();
        dateCreateUnix = in.readString();
        message = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(commentId);
        dest.writeString(userName);
        dest.writeLong(userId);
        dest.writeString(avatar);
        dest.writeString(dateCreate);
        dest.writeString(dateCreateUnix);
        dest.writeString(message);
    }

    public static final Creator CREATOR = new Creator() {
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        // Only comments carrying a real id can be equal, and only when the ids match, e.g. 5 and
        // 5; a comment with NONE is never equal to any object.
        return commentId!=NONE && o instanceof Comment && ((Comment)o).commentId == commentId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the way Long.hashCode does, e.g. 5 gives 5 and NONE
        // (-1) gives 0.
        return (int) (commentId ^ (commentId >>> 32));
    }
}
