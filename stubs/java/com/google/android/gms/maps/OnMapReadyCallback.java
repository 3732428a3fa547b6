/*
 * Stand-in for Google Maps' OnMapReadyCallback (com.google.android.gms:play-services-maps), not
 * the SDK itself. SupportMapFragment's stand-in calls it with its GoogleMap stand-in.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
