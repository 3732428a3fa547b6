/*
 * Shows one report's details: the author header with a follow toggle, the title with hashtags, the
 * date, view count, category and, when the coordinates are usable, a small map. onCreate injects
 * the request manager. onCreateView then reads the report and author ids from the arguments and
 * starts the info request, whose success callback fills the views through updateViews,
 * updateHashtags and the map setup. Avatar taps, hashtag taps and follow toggles leave through
 * events on App.BUS or follow requests, and map taps open MapActivity.
 */
package com.dalsaren.clashot.ui.reports;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.auth.UserPreferences;
import com.dalsaren.clashot.databinding.FragmentFeedReportDetailsBinding;
import com.dalsaren.clashot.events.OnUserPublicProfileClickEvent;
import com.dalsaren.clashot.net.ClashotError;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.request.FollowRequest;
import com.dalsaren.clashot.net.models.request.GetReportInfoRequest;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;
import com.dalsaren.clashot.ui.activities.BaseActivity;
import com.dalsaren.clashot.ui.activities.MapActivity;
import com.dalsaren.clashot.ui.feeds.search.reports.OnSuggestionClickEvent;
import com.dalsaren.clashot.ui.widgets.ReportShortInfo;
import com.dalsaren.clashot.utils.HashtagUtils;
import com.dalsaren.clashot.utils.TextUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import javax.inject.Inject;

public class ReportDetailsFragment extends Fragment {

    public static final String ARGS_REPORT_ID = "report_id";
    public static final String ARGS_USER_ID = "user_id";

    private FragmentFeedReportDetailsBinding viewBinding;
    private SupportMapFragment mapFragment;

    @Inject
    VolleyRequestManager volleyRequestManager;

    /**
     * Both are refilled from the arguments on each onCreateView; userId is the report author, used
     * by the avatar click, the follow request and the self-follow check.
     */
    private long reportId;
    private long userId;

    /**
     * Use this factory rather than the bare constructor, since onCreateView calls getArguments()
     * and reads from the bundle straight away.
     */
    public static ReportDetailsFragment newInstance(long reportId, long userId) {
        ReportDetailsFragment fragment = new ReportDetailsFragment();
        Bundle args = new Bundle();
        args.putLong(ARGS_REPORT_ID, reportId);
        args.putLong(ARGS_USER_ID, userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseActivity) getActivity()).inject(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = FragmentFeedReportDetailsBinding.inflate(inflater, container, false);

        Bundle args = getArguments();
        reportId = args.getLong(ARGS_REPORT_ID, 0);
        userId = args.getLong(ARGS_USER_ID);

        getReportInfoRequest();
        viewBinding.feedReportDetailsTextHashtagView.setTagsResourceId(R.layout.hashtag_item);

        return viewBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Cancels by the class tag, which every instance of this fragment shares, so requests
        // still pending for this screen are stopped before its views go away.
        volleyRequestManager.cancel(ReportDetailsFragment.class);
        super.onDestroyView();
    }


    private void updateViews(ReportShortInfo reportShortInfo) {

        // Building header views
        viewBinding.feedReportDetailsImage.setAvatarURL(reportShortInfo.avatar, R.dimen.feed_report_iv_avatar, R.dimen.feed_report_iv_avatar, R.drawable.circle_avatar_default, R.drawable.circle_avatar_default, true);
        viewBinding.feedReportDetailsImage.setOnClickListener((view) -> App.BUS.post(new OnUserPublicProfileClickEvent(userId)));

        viewBinding.feedReportDetailsName.setText(reportShortInfo.author);

        viewBinding.feedReportDetailsFollow.setChecked(reportShortInfo.isFollowed == 1);
        // By the time this listener runs the toggle has already flipped, so isChecked is the new
        // state: true sends a follow, false an unfollow, and isFollowed is kept in step as 1 or 0.
        viewBinding.feedReportDetailsFollow.setOnClickListener((view) -> {
            followRequest(viewBinding.feedReportDetailsFollow.isChecked());
            reportShortInfo.isFollowed = viewBinding.feedReportDetailsFollow.isChecked() ? 1 : 0;
        });

        // don't allow following the currently logged user
        UserPreferences userPreferences = App.getUserPreferences();
        String loggedUserIdStr = userPreferences.getUserId();
        // Compares the stored logged-in id with the author. For example, a stored "42" and a
        // userId of 42 make isCurrentUser true, so the toggle becomes GONE. A null or empty stored
        // id counts as not the current user.
        boolean isCurrentUser = loggedUserIdStr != null && !loggedUserIdStr.isEmpty() && Long.parseLong(loggedUserIdStr) == userId;
        // The toggle is shown only to a non-anonymous user who is viewing someone else's report.
        viewBinding.feedReportDetailsFollow.setVisibility(userPreferences.isUserNotAnonymous() && !isCurrentUser ? View.VISIBLE : View.GONE);

        // Building middle (main) views
        viewBinding.feedReportDetailsText.setText(reportShortInfo.title);

        updateHashtags(reportShortInfo);

        // Building bottom views
        viewBinding.feedReportDetailsPublishedText.setText(reportShortInfo.date);
        viewBinding.feedReportDetailsViewsText.setText(String.valueOf(reportShortInfo.views));
        viewBinding.feedReportDetailsLocationText.setText(reportShortInfo.location);
        viewBinding.feedReportDetailsCategoryText.setText(reportShortInfo.category);

        String lat = reportShortInfo.latitude;
        String lng = reportShortInfo.longitude;

        // Any one of these conditions hides the location block: a placeholder location text,
        // missing or empty coordinates, hasLocation not exactly "1" (null counts as empty), or a
        // coordinate string containing "999.0".
        if (reportShortInfo.location.equalsIgnoreCase("undefined")
                || reportShortInfo.location.equalsIgnoreCase("\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd ")
                || reportShortInfo.latitude == null || reportShortInfo.longitude == null
                || lat.isEmpty() || lng.isEmpty()
                || !TextUtils.nullToEmpty(reportShortInfo.hasLocation).equals("1")
                || reportShortInfo.latitude.contains("999.0") || reportShortInfo.longitude.contains("999.0")) {
            hideLocation();
        } else {
            LatLng coordinates = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
            initMapFragment();

            Handler handler = new Handler();
            // The map is configured 100 ms after the child transaction is committed, and only if
            // the fragment is still attached, because the posted callback can run after the
            // fragment has been removed.
            handler.postDelayed(() -> {
                if (isAdded()) {
                    setupMapFragment(coordinates);
                }
            }, 100);
        }
    }

    private void updateHashtags(ReportShortInfo reportShortInfo) {

        List<String> textHashtags = HashtagUtils.parseHashtags(reportShortInfo.title);

        // The tag view is hidden only when neither the title nor the report's hashtags list yields
        // any tag.
        if (textHashtags.size() == 0 && reportShortInfo.hashtags.size() <= 0) {
            viewBinding.feedReportDetailsTextHashtagView.setVisibility(View.GONE);
        } else {
            viewBinding.feedReportDetailsTextHashtagView.setVisibility(View.VISIBLE);
            // Clearing first keeps repeated updates from stacking duplicate tags; title tags are
            // then added before the server list.
            viewBinding.feedReportDetailsTextHashtagView.clearTags();
            viewBinding.feedReportDetailsTextHashtagView.setOnTagClickListener((tag) -> App.BUS.post(new OnSuggestionClickEvent(tag)));
            viewBinding.feedReportDetailsTextHashtagView.addTags(textHashtags);
            viewBinding.feedReportDetailsTextHashtagView.addTags(reportShortInfo.hashtags);
        }
    }

    private void setupMapFragment(final LatLng latLng) {
        if (mapFragment != null) {
            mapFragment.getMapAsync((map) -> {
                if (map != null) {
                    map.addMarker(new MarkerOptions().position(latLng));
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                    map.setOnMapClickListener((position) -> openMapFragment(latLng));
                    // Returning true consumes the marker tap, so the map skips its default marker
                    // behaviour and only MapActivity opens.
                    map.setOnMarkerClickListener((marker) -> {
                        openMapFragment(latLng);
                        return true;
                    });
                }
            });
        }
    }

    private void initMapFragment() {

        viewBinding.feedReportDetailsLocationLabel.setVisibility(View.VISIBLE);
        viewBinding.feedReportDetailsLocationText.setVisibility(View.VISIBLE);
        viewBinding.feedReportDetailsMapRoundedContainer.setVisibility(View.VISIBLE);
        viewBinding.feedReportDetailsMap.setVisibility(View.VISIBLE);

        // Each call creates a fresh map fragment that replaces whatever sits in the
        // feed_report_details_map container.
        mapFragment = SupportMapFragment.newInstance();

        try {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.feed_report_details_map, mapFragment);
            // commitAllowingStateLoss lets the replace go through even after the activity has
            // saved its state. Any other failure is only printed, which leaves mapFragment set but
            // possibly not attached.
            ft.commitAllowingStateLoss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hides the label, text, map and rounded container together; initMapFragment shows the same
     * four views.
     */
    private void hideLocation() {
        viewBinding.feedReportDetailsLocationLabel.setVisibility(View.GONE);
        viewBinding.feedReportDetailsLocationText.setVisibility(View.GONE);
        viewBinding.feedReportDetailsMap.setVisibility(View.GONE);
        viewBinding.feedReportDetailsMapRoundedContainer.setVisibility(View.GONE);
    }

    private void openMapFragment(LatLng latLng) {
        Intent intent = new Intent(getActivity(), MapActivity.class);
        intent.putExtra("extras_location", latLng);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.fade_out);
    }

    private void followRequest(boolean follow) {

        VolleyRequestManager.WebService action = follow ? VolleyRequestManager.WebService.FOLLOW_USER : VolleyRequestManager.WebService.UNFOLLOW_USER;
        FollowRequest request = new FollowRequest(userId);

        volleyRequestManager
                .makeRequest(action)
                .post(request, FollowRequest.TYPE);
    }

    private void getReportInfoRequest() {

        viewBinding.pbLoading.setVisibility(View.VISIBLE);
        viewBinding.rlContent.setVisibility(View.GONE);

        // Cancelling the same tag first keeps an earlier info request from also delivering into
        // these views.
        volleyRequestManager.cancel(ReportDetailsFragment.class);

        volleyRequestManager
                .<ResponseWrapper<ReportShortInfo>>makeRequest(VolleyRequestManager.WebService.REPORT_GET_INFO)
                .response(new TypeToken<ResponseWrapper<ReportShortInfo>>() {
                }.getType(), (response) -> {
                    // Responses that arrive after the fragment is detached are ignored, so the
                    // views are not touched once it has left its activity.
                    if (!(isAdded() && viewBinding.feedReportDetailsImage != null)) return;

                    ReportShortInfo reportShortInfo = response.data;
                    updateViews(reportShortInfo);

                    viewBinding.pbLoading.setVisibility(View.GONE);
                    viewBinding.rlContent.setVisibility(View.VISIBLE);
                })
                .error((error) -> {
                    // Same attached-check as the success path; on failure the content area is
                    // revealed unfilled and a toast explains why.
                    if (!(isAdded() && viewBinding.feedReportDetailsImage != null)) return;

                    viewBinding.pbLoading.setVisibility(View.GONE);
                    viewBinding.rlContent.setVisibility(View.VISIBLE);

                    // The server's errorText is preferred; any other error, or a ClashotError
                    // without text, falls back to the generic no-internet message.
                    if (error instanceof ClashotError && ((ClashotError) error).errorText != null) {
                        Toast.makeText(getActivity(), ((ClashotError) error).errorText, Toast.LENGTH_LONG).show();
                    } else
                        Toast.makeText(getActivity(), getString(R.string.internet_not_available), Toast.LENGTH_LONG).show();
                })
                .tag(ReportDetailsFragment.class)
                .post(new GetReportInfoRequest(reportId), GetReportInfoRequest.TYPE);
    }
}
