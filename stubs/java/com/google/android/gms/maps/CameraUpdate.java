/*
 * Stand-in for Google Maps' CameraUpdate (com.google.android.gms:play-services-maps), not the SDK
 * itself. A plain value: the target and zoom that GoogleMap's stand-in records.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
