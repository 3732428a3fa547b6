package com.dalsaren.clashot.ui.feeds;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import io.reactivex.Observable;
import pl.charmas.android.reactivelocation2.ReactiveLocationProvider;

/**
 * The device's last known location for ReactiveLocationProvider, whose Google Play services can't
 * be had under Robolectric: it is the one Robolectric's LocationManager holds for GPS.
 */
@Implements(ReactiveLocationProvider.class)
public class ShadowReactiveLocationProvider {

    @Implementation
    protected Observable<Location> getLastKnownLocation() {
        Location location = ((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .getLastKnownLocation(LocationManager.GPS_PROVIDER);
        return location == null ? Observable.empty() : Observable.just(location);
    }
}
