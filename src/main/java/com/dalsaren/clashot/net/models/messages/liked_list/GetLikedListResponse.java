/*
 * Describes the JSON payload of a liked-users list: Gson fills users from the response body, and
 * TYPE names the wrapped generic type to parse it as. Each LikedUsers entry also implements
 * Parcelable, so it can be written to a Parcel and rebuilt from one. writeToParcel and the private
 * Parcel constructor handle the same seven fields in the same order.
 */
package com.dalsaren.clashot.net.models.messages.liked_list;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.dalsaren.clashot.net.models.response.ResponseWrapper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetLikedListResponse {

    /**
     * Captures ResponseWrapper<GetLikedListResponse> as a full generic Type, which a plain class
     * literal cannot express because of erasure.
     */
    public static final Type TYPE = new TypeToken<ResponseWrapper<GetLikedListResponse>>() {}.getType();

    public LikedUsers[] users;

    public static class LikedUsers implements Parcelable {
        public Uri avatar;
        public String gender;
        public int is_followed;
        public String online;
        public long user_id;
        public String user_name;
        public long unixtimestamp;

        public LikedUsers() {}

        /**
         * Reads fields in exactly the order writeToParcel writes them. Swapping gender and online
         * would silently mix up the two strings, and moving an int next to a long would misread
         * the bytes.
         */
        private LikedUsers(Parcel in) {
            avatar = in.readParcelable(Uri.class.getClassLoader());
            gender = in.readString();
            is_followed = in.readInt();
            online = in.readString();
            user_id = in.readLong();
            user_name = in.readString();
            unixtimestamp = in.readLong();
        }

        public static final Creator<LikedUsers> CREATOR = new Creator<LikedUsers>() {
            @Override
            public LikedUsers createFromParcel(Parcel in) {
                return new LikedUsers(in);
            }

            @Override
            public LikedUsers[] newArray(int size) {
                return new LikedUsers[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            dest.writeParcelable(avatar, flags);
            dest.writeString(gender);
            dest.writeInt(is_followed);
            dest.writeString(online);
            dest.writeLong(user_id);
            dest.writeString(user_name);
            dest.writeLong(unixtimestamp);
        }
    }
}
