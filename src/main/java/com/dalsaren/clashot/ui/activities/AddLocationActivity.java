/*
 * Lets the user pick a venue and returns it to the caller as the EXTRA_LOCATION extra. Device
 * location from the reactive location provider, or the coordinates of a venue passed in the
 * intent, sets the search centre and moves the map. Search text and list actions call
 * requestVenues, which sends a Volley request to the Foursquare search endpoint and fills
 * VenuesAdapter. The flags isSearching, searchCompleted and isGlobalSearch, together with the
 * result count, decide whether the list footer shows and what it says. Tapping a result row
 * finishes the activity with that venue.
 */
package com.dalsaren.clashot.ui.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpHeaderParser;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.databinding.ActivityAddLocationBinding;
import com.dalsaren.clashot.net.ClashotError;
import com.dalsaren.clashot.net.GsonRequest;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.response.FourSquareResponse;
import com.dalsaren.clashot.net.models.response.OneVenueResponse;
import com.dalsaren.clashot.net.models.response.Venue;
import com.dalsaren.clashot.ui.adapters.VenuesAdapter;
import com.dalsaren.clashot.utils.BlockingOnClickListener;
import com.dalsaren.clashot.utils.LogUtils;
import com.dalsaren.clashot.utils.TextUtils;
import com.dalsaren.clashot.utils.UiUtils;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import pl.charmas.android.reactivelocation2.ReactiveLocationProvider;
import pl.charmas.android.reactivelocation2.ReactiveLocationProviderConfiguration;

public class AddLocationActivity extends BaseActivity {

    public static final String EXTRA_LOCATION = "Location";

    private static final String TAG = AddLocationActivity.class.getSimpleName();

    @Inject
    VolleyRequestManager volleyRequestManager;

    SearchView searchView;

    /**
     * Request code passed to the location-settings resolution dialog.
     */
    private int REQUEST_CHECK_SETTINGS = 1001;

    private ActivityAddLocationBinding viewBinding;

    /**
     * Becomes true after the first successful search and is never reset here. Until then the
     * footer stays hidden.
     */
    private boolean searchCompleted;
    /**
     * True while a search request is in flight. The footer is hidden during that time.
     */
    private boolean isSearching;
    /**
     * Once true, searches add intent=global and empty queries are no longer sent. Nothing shown
     * here sets it back to false.
     */
    private boolean isGlobalSearch;
    /**
     * The latest search request. It is kept so the next search can cancel it, and so location
     * events do not start a search after one was already issued.
     */
    private GsonRequest lastRequest;
    private TextView currentResultsView;
    private TextView tryGlobalView;
    private View listFooter;

    private VenuesAdapter adapter;
    private View placeholderView;

    private SupportMapFragment mapFragment;

    /**
     * The last location fix. It is null until the first fix, and footer clicks and query submits
     * search around it.
     */
    private Location location;
    private Venue selectedVenue;

    private int scrollState;

    private Disposable locationUpdatesDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // A window feature has to be requested before super.onCreate and setContentView build the
        // window, so this call must stay first.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);

        viewBinding = DataBindingUtil.setContentView(this, R.layout.activity_add_location);

        viewBinding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        viewBinding.toolbar.setNavigationOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                UiUtils.hideKeyBoard(AddLocationActivity.this);
                onBackPressed();
            }
        });

        viewBinding.toolbar.setTitle(R.string.add_location);

        // volleyRequestManager is filled here, so it has to happen before requestVenueById below
        // or any search can run.
        inject(this);

        setProgressBarIndeterminateVisibility(false);

        mapFragment = SupportMapFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, mapFragment).commitAllowingStateLoss();

        View header = LayoutInflater.from(this).inflate(R.layout.lv_header_location,
                viewBinding.listView, false);
        listFooter = LayoutInflater.from(this).inflate(R.layout.lv_footer_location,
                viewBinding.listView, false);


        placeholderView = listFooter.findViewById(R.id.placeholder);
        currentResultsView = (TextView) listFooter.findViewById(R.id.tv_current);
        tryGlobalView = (TextView) listFooter.findViewById(R.id.tv_try_global);

        listFooter.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                String query = searchView.getQuery().toString();
                // The footer click repeats the current query as a global search. Empty text is
                // ignored.
                if (!TextUtils.isNullOrEmptry(query)) {
                    isGlobalSearch = true;
                    requestVenues(location, query);
                }
            }
        });


        searchView = (SearchView) header.findViewById(R.id.search_place);
        searchView.setIconified(false);

        // Returning true swallows the close action while the query is empty, so the search field
        // stays expanded. With text present, false lets the default close behaviour clear it.
        searchView.setOnCloseListener(() ->
                searchView.getQuery().length() <= 0);


        searchView.clearFocus();

        viewBinding.listView.addHeaderView(header);

        viewBinding.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int newState) {
                scrollState = newState;
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only a finger-driven scroll removes focus from the search field, not a fling or
                // an idle state.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && searchView != null) {
                    searchView.clearFocus();
                }
            }
        });

        adapter = new VenuesAdapter(this, new ArrayList<>());
        viewBinding.listView.setAdapter(adapter);

        viewBinding.listView.setOnItemClickListener((adapterView, view, position, id) -> {
            int footerCount = viewBinding.listView.getFooterViewsCount();
            int headerCount = viewBinding.listView.getHeaderViewsCount();

            // Positions count the header rows first. With 1 header and 3 venues, position 0 is the
            // header and is rejected, and positions 1 to 3 map to adapter items 0 to 2 through
            // position - headerCount.
            if (position < adapter.getCount() + footerCount + headerCount && position > headerCount - 1) {
                Venue v = adapter.getItem(position - headerCount);
                setResult(Activity.RESULT_OK, new Intent().putExtra(AddLocationActivity.EXTRA_LOCATION, v));
                finish();
            }
        });

        if (getIntent().hasExtra(AddLocationActivity.EXTRA_LOCATION)) {
            selectedVenue = getIntent().getParcelableExtra(AddLocationActivity.EXTRA_LOCATION);

            // Shows the preselected venue's name without submitting it, so no search starts from
            // this.
            searchView.setQuery(selectedVenue != null
                    ? TextUtils.nullToEmpty(selectedVenue.getName()) : "", false);

            // A venue passed in with an id but no coordinates is loaded in full, so the map can
            // show it and search around it.
            if (selectedVenue != null && selectedVenue.getLocation() == null && !TextUtils.isNullOrEmptry(selectedVenue.getId())) {
                requestVenueById(selectedVenue.getId());
            }
        }

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting empty text in global mode sends nothing. The return value of true
                // marks the submit as handled in every case.
                if (!isGlobalSearch || !TextUtils.isNullOrEmptry(query)) {
                    requestVenues(location, query);
                    UiUtils.hideKeyBoard(AddLocationActivity.this);
                }

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                updateListFooter();

                boolean accepted = false;

                // Clearing the text in local mode reloads the nearby venues with an empty query.
                // Only this case reports the change as handled.
                if (newText.length() == 0 && !isGlobalSearch) {
                    requestVenues(location, newText);
                    accepted = true;
                }

                return accepted;
            }
        });

        updateListFooter();

        RxPermissions rxPermissions = new RxPermissions(this);
        // The permission result is ignored here. The check below reads the permission state at
        // this moment, so a grant given later in the dialog does not start this location chain.
        // onResume reads the last known location when fine location is granted.
        rxPermissions.request(android.Manifest.permission.ACCESS_FINE_LOCATION).subscribe();

        // Asks for at most 5 high-accuracy fixes, requested every 100 ms.
        final LocationRequest locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setNumUpdates(5)
                .setInterval(100);

        final ReactiveLocationProvider locationProvider = new ReactiveLocationProvider(getApplicationContext(),
                ReactiveLocationProviderConfiguration
                        .builder()
                        .setRetryOnConnectionSuspended(true)
                        .build());

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {

            // Checks the device location settings first. If a resolution is required, the system
            // dialog is shown, and the flatMap still goes on to request updates whatever the
            // settings result was.
            locationUpdatesDisposable = locationProvider.checkLocationSettings(
                    new LocationSettingsRequest.Builder()
                            .addLocationRequest(locationRequest)
                            .setAlwaysShow(true)
                            .build()
            ).doOnNext(locationSettingsResult -> {
                Status status = locationSettingsResult.getStatus();
                if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                    try {
                        status.startResolutionForResult(this, REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException th) {
                        Log.e("MainActivity", "Error opening settings activity.", th);
                    }
                }
            }).flatMap(locationSettingsResult -> locationProvider.getUpdatedLocation(locationRequest))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(location -> {
                        // As in onResume, a preselected venue with coordinates supplies the location.
                        if (selectedVenue == null || selectedVenue.getLocation() == null)
                            onLocationChangedEvent(location);
                    }, throwable -> throwable.printStackTrace());
        }

    }

    /**
     * The footer is added only once, even when updateListFooter calls this repeatedly.
     */
    private void addFooter() {
        if (viewBinding.listView.getFooterViewsCount() == 0) {
            viewBinding.listView.addFooterView(listFooter);
        }
    }

    private void removeFooter() {
        if (viewBinding.listView.getFooterViewsCount() > 0) {
            viewBinding.listView.removeFooterView(listFooter);
        }
    }

    /**
     * Chooses the footer state. It is hidden before the first finished search, during a search,
     * and for an empty query in local mode. Otherwise it shows: no results in global mode gives
     * "no_locations_found", a hidden try-global line and a disabled footer; no results in local
     * mode gives "no_results_current_location" with try-global visible; results in local mode give
     * "based_on_your_location" with try-global visible.
     */
    private void updateListFooter() {
        if (!searchCompleted) {
            removeFooter();
        } else if (isSearching) {
            removeFooter();
        } else {
            if (searchView.getQuery().length() == 0 && !isGlobalSearch) {
                removeFooter();
            } else {
                addFooter();
                boolean placeholderVisible = adapter.getCount() == 0;

                // A global search that found venues needs no footer
                if (placeholderVisible || !isGlobalSearch) {
                    placeholderView.setVisibility(placeholderVisible ? View.VISIBLE : View.GONE);
                    tryGlobalView.setVisibility(placeholderVisible && isGlobalSearch ? View.GONE : View.VISIBLE);
                    currentResultsView.setText(placeholderVisible ? isGlobalSearch ? R.string.no_locations_found : R.string.no_results_current_location : R.string.based_on_your_location);
                    listFooter.setEnabled(!placeholderVisible || !isGlobalSearch);
                } else {
                    removeFooter();
                }
            }
        }
    }

    /**
     * setMyLocationEnabled needs a location permission. The filter below only lets the last-known
     * lookup go ahead when fine location is granted.
     */
    @SuppressLint("MissingPermission")
    @Override
    protected void onResume() {
        super.onResume();

        getMapObservable()
                .doOnSuccess(map -> {
                    // The blue my-location layer is shown only when no venue was passed in.
                    map.setMyLocationEnabled(selectedVenue == null);
                    showSelectedVenue(map);

                })
                .filter(map -> {
                    boolean valid = false;

                    // A preselected venue with coordinates becomes the location directly, and the
                    // filter returns false so the last known device location cannot replace it.
                    if (selectedVenue != null && selectedVenue.getLocation() != null) {
                        changeLocation(selectedVenue.getLocation());
                    } else
                        valid = new RxPermissions(this).isGranted(android.Manifest.permission.ACCESS_FINE_LOCATION);

                    return valid;
                })
                .flatMapObservable(map -> new ReactiveLocationProvider(this).getLastKnownLocation())
                .subscribe(this::onLocationChangedEvent, Throwable::printStackTrace);
    }

    /**
     * Only the first fix moves the camera and may start a search. Later fixes just replace the
     * stored location that submits and footer clicks use.
     */
    private void onLocationChangedEvent(Location location) {
        if (this.location == null) {
            if (location != null && selectedVenue == null) {
                // The camera is not moved when a venue was preselected, so the camera stays on
                // that venue's marker.
                mapFragment.getMapAsync(googleMap ->
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                                new LatLng(location.getLatitude(), location.getLongitude()), 15)));
            }

            // A first fix does not override a search that was already issued. It searches with the
            // current text, or an empty query.
            if (lastRequest == null)
                requestVenues(location, searchView != null ? searchView.getQuery().toString() : "");
        }

        this.location = location;
    }

    private Single<GoogleMap> getMapObservable() {
        // Turns the asynchronous map callback into a Single. The result is dropped if the
        // subscriber has already disposed, and a null map becomes an error so the chain in
        // onResume ends.
        return Single.create(e -> mapFragment.getMapAsync(map -> {
            if (!e.isDisposed()) {
                if (map != null) {
                    e.onSuccess(map);
                } else {
                    e.onError(new NullPointerException("Map Is Null"));
                }
            }
        }));
    }

    private void showSelectedVenue(GoogleMap map) {
        if (selectedVenue != null && selectedVenue.getLocation() != null) {
            LatLng latLng = new LatLng(selectedVenue.getLocation().getLat(),
                    selectedVenue.getLocation().getLng());
            // Clears earlier markers so only the selected venue is marked, then zooms to level 15
            // on it.
            map.clear();
            map.addMarker(new MarkerOptions().position(latLng));
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Converts the venue model's coordinates into an android Location with an empty provider name,
     * so it can go through the same path as device fixes.
     */
    private void changeLocation(com.dalsaren.clashot.net.models.response.Location location) {
        if (location != null) {
            double lat = location.getLat();
            double lang = location.getLng();
            Location loc = new Location("");
            loc.setLatitude(lat);
            loc.setLongitude(lang);
            onLocationChangedEvent(loc);
        }
    }

    private void requestVenueById(String venueId) {
        Uri.Builder uriBuilder =
                Uri.parse(VolleyRequestManager.WebService.FOURSQUARE_SEARCH_VENUE_FULL.getServiceName())
                        .buildUpon();

        // The venue id is appended as the last path segment, after the query parameters are set.
        uriBuilder.appendQueryParameter("client_id", "YOUR_FOURSQUARE_CLIENT_ID")
                .appendQueryParameter("client_secret", "YOUR_FOURSQUARE_CLIENT_SECRET")
                .appendQueryParameter("v", "20141204")
                .appendPath(venueId);

        GsonRequest<OneVenueResponse> gsonRequest = new GsonRequest<>(Request.Method.GET,
                uriBuilder.build().toString(),
                OneVenueResponse.TYPE,
                null,
                null,
                (OneVenueResponse response) -> {
                    // Stores the fetched venue as the selection. When it has coordinates, the map
                    // shows its marker and the coordinates become the location once the map is
                    // ready.
                    if (response != null) {
                        Venue selectedVenue = response.getResponse().getVenue();
                        this.selectedVenue = selectedVenue;
                        com.dalsaren.clashot.net.models.response.Location location = selectedVenue.getLocation();
                        if (location != null) {
                            mapFragment.getMapAsync(googleMap -> {
                                showSelectedVenue(googleMap);
                                changeLocation(location);
                            });
                        }
                    }

                }, (error) -> {
            if (error instanceof ClashotError && ((ClashotError) error).errorText != null) {
                Toast.makeText(AddLocationActivity.this, ((ClashotError) error).errorText,
                        Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, getString(R.string.internet_not_available),
                        Toast.LENGTH_LONG).show();
            }
            try {
                // Logs the error body decoded as UTF-8 when there is one. Otherwise it logs "error
                // " followed by the error's string form.
                String errorString =
                        error != null && error.networkResponse != null ?
                                new String(error.networkResponse.data, "UTF-8") : "error "
                                + String.valueOf(error);
                LogUtils.LOGD(TAG, errorString);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });

        // The tag lets the tag-based cancel in onDestroy reach this request.
        gsonRequest.setTag(TAG);
        // Uses a 30000 ms timeout with Volley's default retry count and backoff multiplier.
        gsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        volleyRequestManager.addRequest(gsonRequest);
    }

    private void requestVenues(Location location, String query) {
        // A request needs either search text or a location. If both are missing nothing happens,
        // and the previous request keeps running.
        if (!TextUtils.isNullOrEmptry(query) || location != null) {
            if (lastRequest != null) {
                lastRequest.cancel();
            }

            setProgressBarIndeterminateVisibility(true);
            Uri.Builder uriBuilder =
                    Uri.parse(VolleyRequestManager.WebService.FOURSQUARE_SEARCH_FULL.getServiceName())
                            .buildUpon();

            uriBuilder.appendQueryParameter("client_id", "YOUR_FOURSQUARE_CLIENT_ID")
                    .appendQueryParameter("client_secret", "YOUR_FOURSQUARE_CLIENT_SECRET")
                    .appendQueryParameter("v", "20141204")
                    .appendQueryParameter("query", query)
                    .appendQueryParameter("locale", Locale.getDefault().getLanguage());

            // The centre is sent as "lat,lng", for example "52.5,13.4". With no location the
            // search switches to global mode for good: location null with query "cafe" sends
            // intent=global, while a known location with query "" searches near that point.
            if (location != null) {
                uriBuilder.appendQueryParameter("ll",
                        String.valueOf(location.getLatitude()) + "," + location.getLongitude());
            } else {
                isGlobalSearch = true;
            }

            if (!isGlobalSearch || !TextUtils.isNullOrEmptry(query)) {
                if (isGlobalSearch) {
                    uriBuilder.appendQueryParameter("intent", "global");
                }

                // The footer is hidden while the request is in flight.
                isSearching = true;
                updateListFooter();

                Map<String, String> headers = new HashMap<>();
                headers.put("Accept-Language", Locale.getDefault().getLanguage());

                GsonRequest<FourSquareResponse> gsonRequest = new GsonRequest<>(Request.Method.GET,
                        uriBuilder.build().toString(),
                        FourSquareResponse.TYPE,
                        headers,
                        new HashMap<>(),
                        (FourSquareResponse response) -> {
                            setProgressBarIndeterminateVisibility(false);

                            // A meta error type from the service is shown, but the venues in the
                            // same response are still listed.
                            String error = response.getMeta().getErrorType();

                            if (error != null)
                                Toast.makeText(this, error, Toast.LENGTH_LONG).show();

                            // Replaces the list contents rather than appending, and tells the
                            // adapter whether the results are global.
                            adapter.clear();
                            adapter.addAll(response.getResponse().getVenues());
                            adapter.setGlobal(isGlobalSearch);
                            adapter.notifyDataSetChanged();

                            isSearching = false;
                            searchCompleted = true;
                            updateListFooter();

                        }, (error) -> {
                    setProgressBarIndeterminateVisibility(false);

                    if (error instanceof ClashotError && ((ClashotError) error).errorText != null) {
                        Toast.makeText(AddLocationActivity.this, ((ClashotError) error).errorText,
                                Toast.LENGTH_LONG).show();
                    } else {
                        // Without a ClashotError message, the error body is decoded with the
                        // charset from the response headers and parsed as a service response, so
                        // its meta error detail can be shown. If there is no body, the generic
                        // no-internet text is shown instead.
                        if (error.networkResponse != null && error.networkResponse.data != null) {
                            try {
                                String responseData =
                                        new String(error.networkResponse.data,
                                                HttpHeaderParser.parseCharset(error.networkResponse.headers));

                                FourSquareResponse apiResponse =
                                        new Gson().fromJson(responseData, FourSquareResponse.class);

                                Toast.makeText(this,
                                        apiResponse != null ? apiResponse.getMeta().getErrorDetail()
                                                : getString(R.string.internet_not_available), Toast.LENGTH_LONG).show();
                            } catch (UnsupportedEncodingException | JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(this, getString(R.string.internet_not_available),
                                    Toast.LENGTH_LONG).show();
                        }
                    }

                    // searchCompleted is left unchanged, so a failed first search keeps the footer
                    // hidden.
                    isSearching = false;
                    updateListFooter();
                });

                gsonRequest.setTag(TAG);
                gsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                volleyRequestManager.addRequest(gsonRequest);
                // The request is stored after it is queued, so the next call can cancel it.
                lastRequest = gsonRequest;
            }
        }
    }

    @Override
    protected void onDestroy() {

        // Cancels every queued request tagged with TAG and stops the location updates, so their
        // callbacks no longer reach this activity once it is destroyed.
        volleyRequestManager.cancel(TAG);

        if (locationUpdatesDisposable != null) {
            locationUpdatesDisposable.dispose();
        }

        super.onDestroy();
    }
}
