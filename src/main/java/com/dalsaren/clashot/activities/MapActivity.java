/*
 * Shows one location, passed in the launching intent, as a marker on a Google map inside a
 * full-screen activity. onCreate reads the location first, then adds the map fragment, then
 * schedules the marker and camera work, and finally sizes a placeholder view to match the action
 * bar. The map and action-bar steps are posted to the main-thread queue, because neither the
 * fragment's map nor the action bar's height is ready during onCreate. Leaving the screen, by back
 * or by the up button, always uses the same slide-down exit animation.
 */
package com.dalsaren.clashot.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalsaren.clashot.R;
import com.facebook.AppEventsLogger;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapActivity extends FragmentActivity {

    /**
     * Intent extra key under which the caller must put a parcelable LatLng.
     */
    public static final String EXTRAS_LOCATION = "extras_location";

    private SupportMapFragment mapFragment;
    private Handler handler = new Handler();
    private LatLng location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        // A missing extras bundle makes this line throw, so callers must always supply
        // EXTRAS_LOCATION.
        location = ((LatLng)getIntent().getExtras().getParcelable(EXTRAS_LOCATION));

        initMapFragment();
        setupMapFragment();
        setupActionBarStub();
    }

    private void setupActionBarStub() {
        final View actionBarStub = findViewById(R.id.action_bar_stub);
        // Posting to the view defers the work until after layout, when getActionBar().getHeight()
        // returns a real value instead of zero.
        actionBarStub.post(new Runnable() {
            @Override
            public void run() {
                // The activity may already be closing by the time the posted task runs, so the
                // check skips touching the action bar in that case.
                if (!MapActivity.this.isFinishing()) {
                    int actionBarHeight = getActionBar().getHeight();
                    getActionBar().setTitle(R.string.feed_report_details_map_title);
                    getActionBar().setDisplayHomeAsUpEnabled(true);

                    // Gives the placeholder the action bar's exact height, so content below it in
                    // the RelativeLayout starts under the bar.
                    actionBarStub.setLayoutParams(new RelativeLayout
                            .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, actionBarHeight));
                }
            }
        });
    }

    private void initMapFragment() {
        mapFragment = SupportMapFragment.newInstance();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.map_fragment_container, mapFragment);
        ft.commit();
    }

    private void setupMapFragment() {
        // The fragment transaction commits asynchronously, so the map is read in a later
        // main-thread message rather than right after commit.
        handler.post(new Runnable() {
            @Override
            public void run() {
                GoogleMap googleMap = mapFragment.getMap();
                // When getMap() still returns null, no marker or camera move happens and nothing
                // retries.
                if (googleMap != null) {
                    googleMap.addMarker(new MarkerOptions().position(location));
                    // Zoom level 13 is applied together with the centring, in one animated camera
                    // move to the marker.
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 13));
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // An enter animation of 0 means the returning screen appears without animation while this
        // one slides down.
        overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                // The up button reuses the back path, so it gets the same transition.
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();

        AppEventsLogger.activateApp(getApplicationContext(), getApplicationContext().getString(R.string.app_id));
    }
}
