package com.dalsaren.clashot;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for Google Play services, the program on a phone that the play-services libraries (and
 * ReactiveLocationProvider over them) talk to; it is no part of the app and can't be had here.
 * src/test/resources/robolectric.properties applies these shadows to every run: Play services is
 * there, an API client connects as its service answers, the location settings check passes, and
 * the fused location answers with what Android's LocationManager holds: its last known fix, and
 * that fix as the update. Nothing else of Play services is imitated.
 */
public final class PlayServices {

    private PlayServices() {
    }

    /** GoogleApiAvailability answers as on a phone with Play services. */
    @Implements(GoogleApiAvailabilityLight.class)
    public static class Availability {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
            return ConnectionResult.SUCCESS;
        }
    }

    /** A GoogleApiClient's API client, connected as soon as Play services' service would answer. */
    @Implements(BaseGmsClient.class)
    public static class Client {
        @RealObject
        private BaseGmsClient<?> client;
        private boolean connected;

        @Implementation
        protected void connect(BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
            connected = true;
            new Handler(client.getLooper()).post(() -> {
                callbacks.onReportServiceBinding(new ConnectionResult(ConnectionResult.SUCCESS));
                // The client's own callbacks (field zzcj of play-services-basement 16.0.1) tell its GoogleApiClient.
                ReflectionHelpers.<BaseGmsClient.BaseConnectionCallbacks>getField(client, "zzcj").onConnected(null);
            });
        }

        @Implementation
        protected boolean isConnected() {
            return connected;
        }

        @Implementation
        protected void disconnect() {
            connected = false;
        }
    }

    /** LocationServices.FusedLocationApi. */
    @Implements(className = "com.google.android.gms.internal.location.zzq")
    public static class FusedLocation {
        @Implementation
        protected Location getLastLocation(GoogleApiClient client) {
            // The passive provider's last fix is the last of any provider.
            return ((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                    .getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        }

        @Implementation
        protected PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
            Location fix = getLastLocation(client);
            if (fix != null) {
                listener.onLocationChanged(fix);
            }
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }

        @Implementation
        protected PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }
    }

    /** LocationServices.SettingsApi: the settings suit the request. */
    @Implements(className = "com.google.android.gms.internal.location.zzbk")
    public static class Settings {
        @Implementation
        protected PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
            return PendingResults.immediatePendingResult(new LocationSettingsResult(Status.RESULT_SUCCESS));
        }
    }
}
