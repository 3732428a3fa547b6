package com.dalsaren.clashot.net.models.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place of the venue search service, as its answers name it. It travels between screens as a
 * Parcelable: the Parcel constructor reads the fields in the order writeToParcel writes them.
 */
public class Venue implements Parcelable {
    private String id;
    private String name;
    private Location location;

    public Venue(String id, String name) {
        this.id = id;
        this.name = name;
    }

    protected Venue(Parcel in) {
        id = in.readString();
        name = in.readString();
        location = in.readParcelable(Location.class.getClassLoader());
    }

    public static final Creator<Venue> CREATOR = new Creator<Venue>() {
        @Override
        public Venue createFromParcel(Parcel in) {
            return new Venue(in);
        }

        @Override
        public Venue[] newArray(int size) {
            return new Venue[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeParcelable(location, flags);
    }
}
