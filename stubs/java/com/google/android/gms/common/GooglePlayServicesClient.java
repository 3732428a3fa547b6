/*
 * Stand-in for the old Play Services GooglePlayServicesClient interface
 * (com.google.android.gms.common, removed from Play Services long before 16.0.0), not the SDK
 * itself. Just the client contract and its two callback interfaces, as LocationClient's stand-in
 * uses them.
 */
package com.google.android.gms.common;

import android.os.Bundle;

public interface GooglePlayServicesClient {

    void connect();

    void disconnect();

    boolean isConnected();

    interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onDisconnected();
    }

    interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
