/*
 * Shows the license or membership agreement, fetched from the server, as HTML in a full-screen
 * dialog. newInstance stores the chosen Type in the arguments; onCreate reads it back,
 * onCreateView titles the toolbar from it, and each onResume posts a request to that Type's
 * service with the device language. The returned HTML is loaded into the web view, and links
 * tapped inside it open through an ACTION_VIEW intent. The text is written into user preferences
 * when it arrives and cleared on pause. Requests tagged with the class are cancelled on detach.
 */
package com.dalsaren.clashot.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.databinding.FragmentAgreementBinding;
import com.dalsaren.clashot.net.ClashotError;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.request.GetAgreementRequest;
import com.dalsaren.clashot.net.models.response.GetAgreementResponse;
import com.dalsaren.clashot.ui.activities.ClashotActivity;
import com.dalsaren.clashot.utils.LogUtils;

import java.util.Locale;

import javax.inject.Inject;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;

public class AgreementFragment extends DialogFragment implements View.OnTouchListener {

    /**
     * Argument key under which the agreement Type is stored.
     */
    private static final String EXTRAS_TYPE = "extras_type";
    private static final String LOG_TAG = AgreementFragment.class.getSimpleName();
    private ClashotActivity parentClass;
    private FragmentAgreementBinding viewBinding;
    private Type mType;

    /**
     * Kept in the arguments, the Type survives when the system recreates the fragment, unlike a
     * constructor field.
     */
    public static AgreementFragment newInstance(Type type) {
        AgreementFragment fragment = new AgreementFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRAS_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Inject
    VolleyRequestManager volleyRequestManager;

    public AgreementFragment() {
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host must be a ClashotActivity; the cast throws for any other host, and inject fills
        // the @Inject fields.
        parentClass = (ClashotActivity) activity;
        parentClass.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A frameless light theme makes the dialog cover the whole screen.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        // The arguments exist only when the fragment was made through newInstance.
        mType = (Type) getArguments().getSerializable(EXTRAS_TYPE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_agreement, container, false);
        viewBinding.toolbar.setTitle(mType.titleStringId);
        viewBinding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        viewBinding.toolbar.setNavigationOnClickListener(view -> {
            dismiss();
        });

        initWebView();

        return viewBinding.getRoot();
    }

    private void initWebView() {
        viewBinding.webView.getSettings().setBuiltInZoomControls(true);
        viewBinding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtils.LOGD(LOG_TAG, "onPageStarted url: " + url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.LOGD(LOG_TAG, "url: " + url);
                if (url != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });
        viewBinding.webView.setOnTouchListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The agreement is requested again on each resume.
        getAgreementRequest();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the agreement text stored in preferences when the dialog is paused.
        App.getUserPreferences().setExtrasAgreement(null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape switches the host window to full screen, and portrait forces it out of full
        // screen.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            parentClass.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            parentClass.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            parentClass.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            parentClass.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels pending requests that carry the class tag set in getAgreementRequest, so their
        // callbacks no longer arrive.
        volleyRequestManager.cancel(AgreementFragment.class);
    }

    private void setAgreementText(String agreementText) {
        // A fixed base URL lets relative links in the HTML resolve, and taps on them go through
        // shouldOverrideUrlLoading.
        viewBinding.webView.loadDataWithBaseURL("http://agreement/", agreementText, "text/html", "utf-8", null);
    }

    private void getAgreementRequest() {
        volleyRequestManager.<ResponseWrapper<GetAgreementResponse>>makeRequest(mType.url)
                .response(GetAgreementResponse.TYPE, response -> {
                    // The text is stored in preferences even when the fragment is detached; only
                    // the view updates are guarded by isAdded.
                    String agreement = response.data.agreement;
                    App.getUserPreferences().setExtrasAgreement(agreement);
                    Bundle agreementDataBundle = new Bundle();
                    agreementDataBundle.putString("extras_agreement", agreement);
                    if (isAdded()) {
                        viewBinding.webView.saveState(agreementDataBundle);
                        setAgreementText(agreement);
                    }
                })
                .error(error -> {
                    if (isAdded()) {
                        // Shows the server's error text when the error carries one, otherwise a
                        // generic no-internet message.
                        if (error instanceof ClashotError && ((ClashotError) error).errorText != null) {
                            Toast.makeText(getActivity(), ((ClashotError) error).errorText, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.internet_not_available), Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .tag(AgreementFragment.class)
                .post(new GetAgreementRequest(Locale.getDefault().getLanguage()), GetAgreementRequest.TYPE);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false lets every touch reach the web view itself.
        return false;
    }

    /**
     * Each agreement kind pairs a toolbar title resource with the service that serves its text.
     */
    public enum Type {
        LICENSE(R.string.License_Agreement, VolleyRequestManager.WebService.GET_LICENSE_AGREEMENT),
        MEMBERSHIP(R.string.Membership_Agreement, VolleyRequestManager.WebService.GET_AGREEMENT);

        final int titleStringId;
        final VolleyRequestManager.WebService url;

        Type(int titleStringId, VolleyRequestManager.WebService url) {
            this.titleStringId = titleStringId;
            this.url = url;
        }
    }
}
