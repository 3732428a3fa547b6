package com.dalsaren.clashot.events;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Posted when the user joins a mission. The four texts fill the tutor dialog shown afterwards.
 * It is Parcelable so the mission popup can hand it back to ClashotActivity as a result extra.
 */
public class OnParticipateInMissionEvent implements Parcelable {
    public String text1;
    public String text2;
    public String text3;
    public String text4;

    /**
     * All four values are stored as given and may be null.
     */
    public OnParticipateInMissionEvent(String text1, String text2, String text3, String text4) {
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
    }

    private OnParticipateInMissionEvent(Parcel in) {
        text1 = in.readString();
        text2 = in.readString();
        text3 = in.readString();
        text4 = in.readString();
    }

    public static final Creator<OnParticipateInMissionEvent> CREATOR = new Creator<OnParticipateInMissionEvent>() {
        public OnParticipateInMissionEvent createFromParcel(Parcel source) {
            return new OnParticipateInMissionEvent(source);
        }

        public OnParticipateInMissionEvent[] newArray(int size) {
            return new OnParticipateInMissionEvent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text1);
        dest.writeString(text2);
        dest.writeString(text3);
        dest.writeString(text4);
    }
}
