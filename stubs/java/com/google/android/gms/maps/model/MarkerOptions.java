/*
 * Stand-in for Google Maps' MarkerOptions (com.google.android.gms:play-services-maps), not the SDK
 * itself. Holds the marker position passed to GoogleMap's stand-in.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
