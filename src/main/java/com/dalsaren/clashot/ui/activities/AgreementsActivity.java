/*
 * Fetches the membership agreement as HTML for the device language and displays it in a WebView.
 * Tapping a link whose target ends with "#agree" posts the acceptance. On success, the acceptance
 * is stored as "1" in the user preferences and the activity finishes with RESULT_OK. Both requests
 * show a Snackbar on failure, preferring the server's error text.
 */
package com.dalsaren.clashot.ui.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.databinding.ActivityWebViewBinding;
import com.dalsaren.clashot.net.ClashotError;
import com.dalsaren.clashot.net.GsonRequest;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.request.GetStartupAgreementsRequest;
import com.dalsaren.clashot.net.models.request.SetStartupAgreementsRequest;
import com.dalsaren.clashot.net.models.response.BaseResponse;
import com.dalsaren.clashot.net.models.response.GetStartupAgrResponse;
import com.dalsaren.clashot.utils.BlockingOnClickListener;

import java.util.Locale;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;

public class AgreementsActivity extends BaseActivity {
	private ActivityWebViewBinding viewBinding;

	private static final String TAG_AGREE = "#agree";

	/**
	 * Holds the pending acceptance request so a repeated tap cancels the earlier one before
	 * posting again.
	 */
	private GsonRequest<BaseResponse> gsonRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewBinding = DataBindingUtil.setContentView(this, R.layout.activity_web_view);

		viewBinding.toolbar.setTitle(R.string.Membership_Agreement);
		viewBinding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
		viewBinding.toolbar.setNavigationOnClickListener(new BlockingOnClickListener() {
			@Override
			public void onClick2(View v) {
				onBackPressed();
			}
		});
		// Returning false lets the WebView load navigated links itself instead of handing them to
		// another app.
		viewBinding.webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}
		});
		// On finger-up the hit-test result shows which link was touched; for example, a link
		// ending in "#agree" triggers `agree`. Returning false leaves normal WebView touch
		// handling in place.
		viewBinding.webview.setOnTouchListener((view, motionEvent) -> {
			if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
				WebView.HitTestResult hr = viewBinding.webview.getHitTestResult();
				if (hr != null) {
					String extra = hr.getExtra();
					if (extra != null && extra.endsWith(TAG_AGREE)) {
						agree();
					}
				}
			}
			return false;
		});

		loadAgreements();

	}

	private void agree() {
		// Only one acceptance request is kept in flight at a time.
		if (gsonRequest != null) {
			gsonRequest.cancel();
		}
		setProgressBarIndeterminateVisibility(true);
		gsonRequest = App.getVolleyRequestManager().<BaseResponse>makeRequest(VolleyRequestManager.WebService.SET_MEMBERSHIP_AGREEMENT)
				.response(BaseResponse.TYPE, response -> {
					App.getUserPreferences().setMobileAgree("1");
					setProgressBarIndeterminateVisibility(false);
					setResult(RESULT_OK);
					finish();
				})
				.error(error -> {
					setProgressBarIndeterminateVisibility(false);
					String err = getString(R.string.internet_not_available);
					if (error instanceof ClashotError && ((ClashotError) error).errorText != null) {
						err = ((ClashotError) error).errorText;
					}
					Snackbar.make(viewBinding.getRoot(), err, Snackbar.LENGTH_SHORT).show();
				})
				.post(new SetStartupAgreementsRequest(), SetStartupAgreementsRequest.TYPE);
	}

	private void loadAgreements() {
		// The HTML from `response.data` is loaded with an empty base URL as UTF-8 text.
		App.getVolleyRequestManager().<ResponseWrapper<GetStartupAgrResponse>>makeRequest(VolleyRequestManager.WebService.GET_STARTUP_AGREEMENT)
				.response(GetStartupAgrResponse.TYPE, response -> viewBinding.webview.loadDataWithBaseURL("", response.data.html, "text/html", "utf-8", null))
				.error(error -> {
					String err = getString(R.string.internet_not_available);
					if (error instanceof ClashotError && ((ClashotError) error).errorText != null) {
						err = ((ClashotError) error).errorText;
					}
					Snackbar.make(viewBinding.getRoot(), err, Snackbar.LENGTH_SHORT).show();
				})
				.post(new GetStartupAgreementsRequest(Locale.getDefault().getLanguage()), GetStartupAgreementsRequest.TYPE);
	}
}
