/*
 * Parcelable holder for a venue's place. The public constructor sets only the coordinates, so
 * distance, city and country stay null until set some other way. Boxed types let every field be
 * absent, and that absence survives a parcel round trip.
 */
package com.dalsaren.clashot.net.models.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A venue's place: coordinates, and from the search service the distance in whole meters, the
 * city and the country. The Parcel constructor reads the fields in the order writeToParcel writes
 * them.
 */
public class Location implements Parcelable {
    private Double lat;
    private Double lng;
    private Integer distance;
    private String city;
    private String country;

    public Location(Double lat, Double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    protected Location(Parcel in) {
        // readValue returns null when null was written, so a missing coordinate or distance stays
        // null rather than becoming zero.
        lat = (Double) in.readValue(Double.class.getClassLoader());
        lng = (Double) in.readValue(Double.class.getClassLoader());
        distance = (Integer) in.readValue(Integer.class.getClassLoader());
        city = in.readString();
        country = in.readString();
    }

    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public Integer getDistance() {
        return distance;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    @Override
    public int describeContents() {
        // The object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before each value, so null boxed fields can be written. Any
        // change to this order must be mirrored in the Parcel constructor.
        dest.writeValue(lat);
        dest.writeValue(lng);
        dest.writeValue(distance);
        dest.writeString(city);
        dest.writeString(country);
    }
}
