/*
 * Shows one location, passed as a LatLng in the launching Intent's extras, as a marker on a Google
 * map. onCreate reads the location, places a new SupportMapFragment in the container, and then
 * posts getMapAsync to the main-thread handler so the map is configured after onCreate returns.
 * Back navigation slides the screen out to the bottom.
 */
package com.dalsaren.clashot.ui.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.databinding.ActivityMapBinding;
import com.dalsaren.clashot.utils.BlockingOnClickListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapActivity extends FragmentActivity {

    /**
     * Extras key for the LatLng parcelable; onCreate reads it directly, so launchers must supply
     * it.
     */
    public static final String EXTRAS_LOCATION = "extras_location";

    private LatLng location;

    private ActivityMapBinding viewBinding;

    private Handler handler = new Handler();

    private SupportMapFragment mapFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = DataBindingUtil.setContentView(this, R.layout.activity_map);
        this.location = getIntent().getExtras().getParcelable(EXTRAS_LOCATION);
        viewBinding.toolbar.setTitle(R.string.feed_report_details_map_title);
        viewBinding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        viewBinding.toolbar.setNavigationOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                MapActivity.this.onBackPressed();
            }
        });

        initMapFragment();
        setupMapFragment();
    }

    private void initMapFragment() {
        mapFragment = SupportMapFragment.newInstance();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.map_fragment_container, mapFragment);
        // Commits even if state was already saved, accepting that the transaction may be lost
        // instead of throwing.
        ft.commitAllowingStateLoss();
    }

    private void setupMapFragment() {
        // Once the map is ready, drops a marker at the location and animates the camera to it at
        // zoom level 13.
        handler.post(() -> mapFragment.getMapAsync(map -> {
            if (map != null) {
                map.addMarker(new MarkerOptions().position(this.location));
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(this.location, 13));
            }
        }));
    }

    @Override
    public void onBackPressed() {
        // The exit animation is set before super, so the closing activity slides down.
        overridePendingTransition(0, R.anim.slide_out_to_bottom);
        super.onBackPressed();
    }
}
