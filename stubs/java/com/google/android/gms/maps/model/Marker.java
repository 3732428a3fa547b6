/*
 * Stand-in for Google Maps' Marker (com.google.android.gms:play-services-maps), not the SDK
 * itself. What GoogleMap's stand-in returns from addMarker; it only holds its position.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng position;

    public Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
