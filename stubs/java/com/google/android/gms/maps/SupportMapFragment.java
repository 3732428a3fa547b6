/*
 * Stand-in for Google Maps' SupportMapFragment (com.google.android.gms:play-services-maps), not
 * the SDK itself. It renders no map: its view is an empty FrameLayout. It owns one GoogleMap
 * stand-in that records markers and camera moves; getMap returns it and getMapAsync hands it to
 * the callback on the main thread. A tap on the empty view is reported to the map's click
 * listener at the current camera target.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setOnClickListener(v -> map.dispatchClick());
        return view;
    }

    public GoogleMap getMap() {
        return map;
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}
