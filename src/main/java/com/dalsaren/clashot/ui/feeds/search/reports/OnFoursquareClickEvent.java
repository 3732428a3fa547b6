/*
 * Event with a venue id and name; the two-argument constructor leaves latitude and longitude null.
 */
package com.dalsaren.clashot.ui.feeds.search.reports;

public class OnFoursquareClickEvent {
    public String foursquareId, foursquareName, latitude, longitude;

    public OnFoursquareClickEvent(String foursquareId, String foursquareName) {
        this.foursquareId = foursquareId;
        this.foursquareName = foursquareName;
    }

    public OnFoursquareClickEvent(String foursquareId, String foursquareName, String latitude, String longitude) {
        this.foursquareId = foursquareId;
        this.foursquareName = foursquareName;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
