/*
 * Shows the license or membership agreement, chosen by a Type passed in the arguments, in a
 * WebView inside a ScrollView. On each resume it posts a request carrying the device language and
 * loads the returned HTML, caching it in the activity's user session. Rotating rebuilds the
 * WebView from that cached text and toggles fullscreen and the activity's button row. The host
 * activity must be a ClashotFragments, and the fragment must be created through newInstance so the
 * type argument exists.
 */
package com.dalsaren.clashot.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.gson.request.GetAgreementRequest;
import com.dalsaren.clashot.gson.response.GetAgreementResponse;
import com.dalsaren.clashot.gson.response.ResponseWrapper;
import com.dalsaren.clashot.network.ClashotError;
import com.dalsaren.clashot.network.VolleyRequestManager;
import com.dalsaren.clashot.utils.LogUtils;

import java.util.Locale;

import javax.inject.Inject;

public class FragmentAgreement extends BaseFragment implements View.OnTouchListener {
    private final static String LOG_TAG = FragmentAgreement.class.getSimpleName();
    private final static String EXTRAS_TYPE = "extras_type";
    /**
     * Set by onBackPressed, so that onDetach clears the registration form only when the screen is
     * left some other way.
     */
    public boolean backPressed;

    /**
     * Each constant pairs the action bar title resource with the web service that returns its
     * text.
     */
    public enum Type {
        LICENSE(R.string.License_Agreement, VolleyRequestManager.WebService.GET_LICENSE_AGREEMENT),
        MEMBERSHIP(R.string.Membership_Agreement, VolleyRequestManager.WebService.GET_AGREEMENT);
        final int titleStringId;
        final VolleyRequestManager.WebService url;

        Type(int id, VolleyRequestManager.WebService url) {
            this.titleStringId = id;
            this.url = url;
        }
    }

    @Inject
    VolleyRequestManager volleyRequestManager;

    private Type mType;
    private View mMenu;
    private WebView mAgreementView;
    ClashotFragments parentClass;
    private ScrollView scrollView;
    private WebViewClient mWebViewClient;

    /**
     * The type goes into the arguments bundle rather than a field, so onViewCreated can read it
     * back after the fragment is recreated.
     */
    public static FragmentAgreement newInstance(Type type) {
        FragmentAgreement fragment = new FragmentAgreement();

        Bundle args = new Bundle();
        args.putSerializable(EXTRAS_TYPE, type);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity is not a ClashotFragments.
        parentClass = (ClashotFragments) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        enableHomeButton();
        return inflater.inflate(R.layout.fragment_agreement, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() is null unless the fragment came from newInstance, which would make this
        // line fail.
        mType = (Type) getArguments().getSerializable(EXTRAS_TYPE);
        mMenu = parentClass.findViewById(R.id.buttonrow);
        mAgreementView = (WebView) view.findViewById(R.id.text);
        mAgreementView.getSettings().setBuiltInZoomControls(true);
        mWebViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtils.LOGD(LOG_TAG, "onPageStarted url: " + url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any non-null link is handed to an ACTION_VIEW intent and true is returned, so
                // the WebView itself never navigates away from the agreement.
                boolean b = false;
                LogUtils.LOGD(LOG_TAG, "url: " + url);
                if (url != null) {
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    b = true;
                }
                return b;
            }
        };
        mAgreementView.setWebViewClient(mWebViewClient);
        mAgreementView.setOnTouchListener(this);
        // The layout must place the WebView directly inside a ScrollView, since
        // onConfigurationChanged swaps the child of that parent.
        scrollView = (ScrollView) mAgreementView.getParent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The agreement is fetched again on every resume, not only on first display.
        getActionBar().setTitle(mType.titleStringId);
        parentClass.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        getAgreementRequest();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dropping the cached text ties it to the time the screen is visible, and orientation
        // returns to portrait for the rest of the app.
        parentClass.userSession.setExtrasAgreement(null);
        parentClass.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the button row and goes fullscreen; portrait restores both, and other
        // orientations leave the flags untouched.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mMenu.setVisibility(View.GONE);
            parentClass.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            parentClass.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mMenu.setVisibility(View.VISIBLE);
            parentClass.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            parentClass.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        // The old WebView is replaced by a new one built with the same client and touch listener,
        // and the text comes from the session cache rather than a new request; if no response has
        // arrived yet, that cache holds null.
        scrollView.removeAllViews();
        mAgreementView = new WebView(parentClass);
        mAgreementView.getSettings().setBuiltInZoomControls(true);
        mAgreementView.setWebViewClient(mWebViewClient);
        mAgreementView.setOnTouchListener(this);
        setAgreementText(parentClass.userSession.getExtrasAgreement());
        scrollView.addView(mAgreementView);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels any request still in flight under this class's tag, so its listeners do not run
        // after detaching.
        volleyRequestManager.cancel(FragmentAgreement.class);
        if(!backPressed)
            parentClass.userSession.clearRegistrationForm();
    }

    @Override
    public boolean onBackPressed() {
        // Clears fullscreen and forces portrait before leaving, since onPause runs later and would
        // only reset orientation.
        parentClass.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        parentClass.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        backPressed = true;
        return false;
    }

    private void setAgreementText(String agreementString) {
        // Relative links in the returned HTML resolve against this base URL.
        mAgreementView.loadDataWithBaseURL("http://agreement/", agreementString, "text/html",
                "utf-8", null);
    }

    private void getAgreementRequest() {
        volleyRequestManager.makeRequest(mType.url)
                .response(GetAgreementResponse.TYPE, new Response.Listener<ResponseWrapper<GetAgreementResponse>>() {
                    @Override
                    public void onResponse(ResponseWrapper<GetAgreementResponse> response) {
                        final String agreementText = response.data.agreement;
                        // Caching the text in the session lets onConfigurationChanged redraw it
                        // without another request.
                        parentClass.userSession.setExtrasAgreement(agreementText);
                        final Bundle bundle = new Bundle();
                        bundle.putString("extras_agreement", agreementText);
                        // The response can arrive after the fragment was removed, when the view is
                        // no longer on screen.
                        if (isAdded()) {
                            mAgreementView.saveState(bundle);
                            setAgreementText(agreementText);
                        }
                    }
                })
                .error(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isAdded()) {
                            // A server error with its own text shows that text, and anything else
                            // shows the no-internet message.
                            if (error instanceof ClashotError && ((ClashotError) error).errorText != null) {
                                Toast.makeText(getActivity(), ((ClashotError) error).errorText, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.internet_not_available), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                })
                .tag(FragmentAgreement.class)
                .post(new GetAgreementRequest(Locale.getDefault().getLanguage()), GetAgreementRequest.TYPE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
    	// Returning false leaves the event unconsumed, so the WebView still handles scrolling,
    	// links and zoom.
    	return false;
    }
}
