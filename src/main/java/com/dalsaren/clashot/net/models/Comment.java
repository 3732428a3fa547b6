/*
 * Comment model read from server JSON by Gson and passed between Android components as a
 * Parcelable. LIST_TYPE describes a ResponseWrapper holding a list of comments. Two comments are
 * equal only when both carry the same server id, and a comment still at NONE equals nothing, not
 * even itself.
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

public class Comment implements Parcelable {
    public static final Type LIST_TYPE = new TypeToken<ResponseWrapper<List<Comment>>>() {
    }.getType();
    
    /**
     * Marks a comment that has no server id; the public constructor leaves commentId at this
     * value.
     */
    public static final int NONE = -1;
    
    public long unixtimestamp;
    @SerializedName("comment_id")
    public long commentId = NONE;
    @SerializedName("user_name")
    public String userName;
    @SerializedName("user_id")
    public long userId;
    @SerializedName("avatar")
    public Uri avatar;
    @SerializedName("date_create")
    public String dateCreate;
    @SerializedName("message")
    public String message;
    @SerializedName("mentioned_users")
    public HashMap<Long, String> mentionedUsers;

    /**
     * Until they are set, dateCreate and mentionedUsers stay null and unixtimestamp stays 0.
     */
    public Comment(String userName, long userId, Uri avatar, String message) {
        this.userName = userName;
        this.userId = userId;
        this.avatar = avatar;
        this.message = message;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; moving a field on only one
     * side shifts every later read.
     */
    private Comment(Parcel in) {
        commentId = in.readLong();
        userName = in.readString();
        userId = in.readLong();
        avatar = in.readParcelable(Uri.class.getClassLoader());
        dateCreate = in.readString();
        unixtimestamp= in.readLong();
        message = in.readString();
        // Unchecked cast of the Serializable map; a map written as null comes back as null.
        mentionedUsers= (HashMap<Long, String>) in.readSerializable();
    }
    
    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }
        
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
    
    @Override
    public boolean equals(Object o) {
        return commentId != NONE
                && o instanceof Comment
                && ((Comment) o).commentId == commentId;
    }
    
    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the way Long.hashCode does. Id 5 gives 5. NONE gives -1
        // XOR 0x00000000FFFFFFFF = 0xFFFFFFFF00000000, whose int cast is 0.
        return (int) (commentId ^ (commentId >>> 32));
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
        dest.writeParcelable(avatar, flags);
        dest.writeString(dateCreate);
        dest.writeLong(unixtimestamp);
        dest.writeString(message);
        dest.writeSerializable(mentionedUsers);
    }
    
    
}
