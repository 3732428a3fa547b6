/*
 * Shows a mission page in a WebView and turns taps on certain links into app actions. onCreateView
 * reads the title and the mission and message ids from the arguments, configures the WebView, and
 * loads either the given full URL or one built from the configured host, the device language and
 * the mission path. A tap on a link ending in #participate runs addUserToMissionRequest; on
 * success that chains into getMissionDataRequest and handleGetMissionData, which posts
 * OnParticipateInMissionEvent. A link ending in #not-interested opens a confirmation popup, and
 * one ending in #user_id=N posts a profile event, while progress-bar visibility is driven through
 * OnShowProgressBarEvent posts on App.BUS.
 */
package com.dalsaren.clashot.ui.fragments;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.databinding.FragmentMissionsBinding;
import com.dalsaren.clashot.events.OnNotInterestedEvent;
import com.dalsaren.clashot.events.OnParticipateInMissionEvent;
import com.dalsaren.clashot.events.OnShowProgressBarEvent;
import com.dalsaren.clashot.events.OnUserPublicProfileClickEvent;
import com.dalsaren.clashot.events.ShowToastEvent;
import com.dalsaren.clashot.net.ClashotError;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.messages.GetMissionDataResponse;
import com.dalsaren.clashot.net.models.messages.request.GetMissionDataRequest;
import com.dalsaren.clashot.net.models.request.AddUserToMissionRequest;
import com.dalsaren.clashot.net.models.request.UnstickMessageRequest;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;
import com.dalsaren.clashot.utils.BlockingOnClickListener;
import com.dalsaren.clashot.utils.ClashotUtils;
import com.dalsaren.clashot.utils.TextUtils;
import com.google.gson.reflect.TypeToken;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

public class MissionsFragment extends BaseFragment {
    /**
     * Argument keys. ARGS_MISSION_FULL_URL takes precedence over ARGS_MISSION_URL when it is
     * non-empty.
     */
    public static final String ARGS_MISSION_URL = "mission_url";
    public static final String ARGS_MISSION_FULL_URL = "mission_full_url";
    public static final String ARGS_MISSION_TITLE = "mission_title";
    public static final String ARGS_MISSION_ID = "mission_id";
    public static final String ARGS_MESSAGE_ID = "message_id";
    /**
     * Link suffixes checked with endsWith, so any link URL ending in one of these triggers its
     * action.
     */
    private static final String TAG_PARTICIPATE = "#participate";
    private static final String TAG_NOT_INTERESTED = "#not-interested";

    @Inject
    VolleyRequestManager volleyRequestManager;

    private FragmentMissionsBinding viewBinding;

    /**
     * Copied from the arguments in onCreateView and sent in the unstick, add-user and mission-data
     * requests; Bundle.getLong yields 0 when a key is absent.
     */
    private long messageId;
    private long missionId;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = FragmentMissionsBinding.inflate(inflater, container, false);
        viewBinding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        viewBinding.toolbar.setNavigationOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View view) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        // A missing title argument gives an empty toolbar title.
        if (getArguments() == null || !getArguments().containsKey(ARGS_MISSION_TITLE)) {
            viewBinding.toolbar.setTitle("");
        } else {
            viewBinding.toolbar.setTitle(getArguments().getString(ARGS_MISSION_TITLE));
        }

        // Shown before loading starts; onPageFinished, onReceivedError and onDestroyView post the
        // matching hide event.
        App.BUS.post(new OnShowProgressBarEvent(true));

        messageId = getArguments().getLong(ARGS_MESSAGE_ID);
        missionId = getArguments().getLong(ARGS_MISSION_ID);

        WebSettings webSettings = viewBinding.wvMission.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        // setMixedContentMode exists only from API 21, so older devices keep the WebView's default
        // mixed-content handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        viewBinding.wvMission.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler,
                                                  String host, String realm) {
                // Credentials are supplied only when the challenge comes from the configured app
                // host; any other host falls through to the default WebViewClient handling.
                if (isClashotHost(host)) {
                    handler.proceed("<http-auth-user>", "<http-auth-password>");
                } else {
                    super.onReceivedHttpAuthRequest(view, handler, host, realm);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Page callbacks can arrive after the fragment has been detached; they are ignored
                // then, so no progress or toast events are posted for a screen that is gone.
                if (!isAdded()) return;

                App.BUS.post(new OnShowProgressBarEvent(false));
                hideProgressFromActionBar();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (!isAdded()) return;

                App.BUS.post(new ShowToastEvent(App.app.getResources().getString(R.string.internet_not_available), Toast.LENGTH_LONG));
                App.BUS.post(new OnShowProgressBarEvent(false));
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Runs for each new navigation, including link taps inside the page, so the
                // indicator reappears until that page finishes.
                App.BUS.post(new OnShowProgressBarEvent(true));
            }
        });

        // On finger-up the WebView's last hit test tells which link was touched, and getExtra
        // holds the link URL for anchors. The listener always returns false, so the WebView still
        // processes the touch and follows the link as usual.
        viewBinding.wvMission.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                WebView.HitTestResult hr = viewBinding.wvMission.getHitTestResult();
                if (hr == null) return false;

                String extra = hr.getExtra();

                if (extra == null) return false;

                if (extra.endsWith(TAG_PARTICIPATE)) {
                    addUserToMissionRequest();
                } else if (extra.endsWith(TAG_NOT_INTERESTED)) {
                    onNotInterestedClick();
                } else {
                    // Must match the whole URL: at least one character, then #user_id=, then only
                    // digits. For example 'x/m/5#user_id=42' posts a profile event for 42, while
                    // '...#user_id=42&a=1' does not match; a digit run too large for a long makes
                    // parseLong throw.
                    Pattern p = Pattern.compile(".+#user_id=(\\d+)");
                    Matcher m = p.matcher(extra);

                    if (m.matches()) {
                        long id = Long.parseLong(m.group(1));
                        App.BUS.post(new OnUserPublicProfileClickEvent(id));
                    }
                }
            }
            return false;
        });

        // Without a full URL, the address is built from the configured host, then '/ru' or '/uk'
        // for those device languages, then the mission path; other languages get no prefix. With
        // host H and path '/m/7' on a Russian-language device, the page is H/ru/m/7.
        String full_url = getArguments().getString(ARGS_MISSION_FULL_URL);
        if (TextUtils.isNullOrEmptry(full_url)) {
            StringBuilder sb = new StringBuilder();
            sb.append(ClashotUtils.clashotHost());
            switch (Locale.getDefault().getLanguage()) {
                case "ru":
                    sb.insert(sb.length(), "/ru");
                    break;
                case "uk":
                    sb.insert(sb.length(), "/uk");
                    break;
            }
            sb.append(getArguments().getString(ARGS_MISSION_URL));
            viewBinding.wvMission.loadUrl(sb.toString());
        } else {
            viewBinding.wvMission.loadUrl(full_url);
        }

        return viewBinding.getRoot();
    }

    /**
     * Compares only the host part of the configured host URL, ignoring case; if that URL has no
     * host component, no challenge matches.
     */
    private static boolean isClashotHost(String host) {
        String clashotHost = Uri.parse(ClashotUtils.clashotHost()).getHost();
        return clashotHost != null && clashotHost.equalsIgnoreCase(host);
    }

    /**
     * Formats the mission title into the refuse_mission text. The 'no' callback does nothing,
     * while 'yes' unsticks the message on the server and posts OnNotInterestedEvent without
     * waiting for the request's result.
     */
    private void onNotInterestedClick() {
        String title = getArguments().getString(ARGS_MISSION_TITLE);
        PopupMessageFragment popupMessageFragment = PopupMessageFragment.newInstance(
                getActivity(),
                null,
                String.format(getString(R.string.refuse_mission), title),
                null,
                null,
                () -> {},  // left btn click
                getString(R.string.no),  // left btn text
                () -> {  // right btn click
                    unstickMessageRequest();
                    App.BUS.post(new OnNotInterestedEvent());
                },
                getString(R.string.yes)  // right btn text
        );
        popupMessageFragment.show(getActivity().getSupportFragmentManager(), null);
    }

    /**
     * No response or error handler is attached, so the outcome of this request is not reported to
     * the user.
     */
    private void unstickMessageRequest() {
        volleyRequestManager.makeRequest(VolleyRequestManager.WebService.UNSTICK_MESSAGE)
                .post(new UnstickMessageRequest(messageId), UnstickMessageRequest.TYPE);
    }

    /**
     * Success does not hide the progress indicator, because getMissionDataRequest, started next,
     * keeps it shown until the mission data arrives. On error the indicator is hidden, and the
     * toast shows the server's text when the error is a ClashotError carrying one, otherwise the
     * generic no-connection message.
     */
    private void addUserToMissionRequest() {
        App.BUS.post(new OnShowProgressBarEvent(true));

        volleyRequestManager.<ResponseWrapper<Object>>makeRequest(VolleyRequestManager.WebService.ADD_USER_TO_MISSION)
                .response(new TypeToken<ResponseWrapper<Object>>(){}.getType(), responseWrapper -> {
                    if (!isAdded()) return;

                    getMissionDataRequest();
                })
                .error(error -> {
                    if (!isAdded()) return;

                    App.BUS.post(new OnShowProgressBarEvent(false));

                    if (error instanceof ClashotError && ((ClashotError) error).errorText != null) {
                        Toast.makeText(getActivity(), ((ClashotError) error).errorText, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.internet_not_available), Toast.LENGTH_LONG).show();
                    }
                })
                .post(new AddUserToMissionRequest(missionId, messageId), AddUserToMissionRequest.TYPE);
    }

    private void getMissionDataRequest() {
        App.BUS.post(new OnShowProgressBarEvent(true));

        // Fetches the congratulation texts and keywords for the joined mission and passes them to
        // handleGetMissionData; errors are reported the same way as in addUserToMissionRequest.
        volleyRequestManager.<ResponseWrapper<GetMissionDataResponse>>makeRequest(VolleyRequestManager.WebService.GET_MISSION_DATA)
                .response(GetMissionDataResponse.TYPE, response -> {
                    if (!isAdded()) return;

                    App.BUS.post(new OnShowProgressBarEvent(false));
                    handleGetMissionData(response.data);
                })
                .error(error -> {
                    if (!isAdded()) return;

                    App.BUS.post(new OnShowProgressBarEvent(false));

                    if (error instanceof ClashotError && ((ClashotError) error).errorText != null) {
                        Toast.makeText(getActivity(), ((ClashotError) error).errorText, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.internet_not_available), Toast.LENGTH_LONG).show();
                    }
                })
                .post(new GetMissionDataRequest(missionId), GetMissionDataRequest.TYPE);
    }

    /**
     * Joins the keywords into one HTML string: each keyword is prefixed with ', ', the leading ',
     * ' is cut off, and a green bullet font tag is put in front. For ['sea', 'sky'] this gives ',
     * sea, sky', then 'sea, sky', then the bullet tag followed by 'sea, sky'; an empty array
     * leaves the string empty, with no bullet.
     */
    private void handleGetMissionData(GetMissionDataResponse data) {
        StringBuilder keywords = new StringBuilder();

        if (data.keywords.length != 0) {
            for (String keyword : data.keywords) {
                keywords.append(", ").append(keyword);
            }
            keywords
                    .delete(0, 2)
                    .insert(0,"<font color=\"#74B331\">&#8226; </font>");
        }

        App.BUS.post(new OnParticipateInMissionEvent(data.congratHead, data.congratTitle, data.congratText, keywords.toString()));
    }

    @Override
    public void onDestroyView() {
        // Hides the indicator on leaving, because a page load or request still in flight may have
        // left it shown, and their callbacks return early once the fragment is detached.
        super.onDestroyView();
        App.BUS.post(new OnShowProgressBarEvent(false));
    }
}
