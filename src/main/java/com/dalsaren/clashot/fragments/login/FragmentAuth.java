/*
 * Abstract base for the login and registration screens. A volatile canClick flag acts as a button
 * lock, paired with showing or hiding the progress indicator. Social login entry points record an
 * analytics event and then hand off to the social auth fragments. A success posts the logged-in
 * and pop-back-stack events on App.BUS from the UI thread. Helpers turn Volley errors and a
 * missing connection into toast events. Subclasses supply the title and the options menu id.
 */
package com.dalsaren.clashot.fragments.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.auth.UserSession;
import com.dalsaren.clashot.events.ShowToastEvent;
import com.dalsaren.clashot.events.refactored.OnPopBackStackEvent;
import com.dalsaren.clashot.events.refactored.OnUserLoggedEvent;
import com.dalsaren.clashot.fragments.BaseFragmentWithInitializedSocial;
import com.dalsaren.clashot.fragments.ClashotFragments;
import com.dalsaren.clashot.interfaces.FacebookProfileReceivedListener;
import com.dalsaren.clashot.interfaces.OnSocialLoginSuccessListener;
import com.dalsaren.clashot.network.ClashotError;
import com.dalsaren.clashot.social.SocialAuthBundle;
import com.dalsaren.clashot.utils.LogUtils;
import com.dalsaren.clashot.utils.NetworkUtils;
import com.dalsaren.clashot.utils.UiUtils;

import org.brickred.socialauth.AuthProvider;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;

public abstract class FragmentAuth extends BaseFragmentWithInitializedSocial implements View.OnClickListener, OnSocialLoginSuccessListener {

	protected static final String EXTRA_LOGIN_CALLBACK_ACTION = "extra_login_callback_action";

	private static final String LOG_TAG = FragmentAuth.class.getSimpleName();

	/**
	 * Written from UI callbacks and delayed runnables and read by subclasses, hence volatile. True
	 * means the buttons accept clicks.
	 */
	protected volatile boolean canClick = true;

	/**
	 * Three seconds, in the milliseconds that unlockButtonsDelayed hands to postDelayed.
	 */
	protected long UNLOCK_BUTTONS_DELAY_DEFAULT = 3 * 1000L;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		enableHomeButton();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override public void onClick(View v) {

	}

	/**
	 * Runs only while the fragment is attached, since getActivity is null otherwise. The keyboard
	 * is hidden and both events are posted on the UI thread, the logged event first, so listeners
	 * see the login before the fragment is popped.
	 */
	protected void sendEventLoginSuccessAndBack() {
		if (isAdded()) {
			getActivity().runOnUiThread(new Runnable() {
				@Override public void run() {
					UiUtils.hideKeyBoard(getActivity());
					App.BUS.post(new OnUserLoggedEvent(true));
					App.BUS.post(new OnPopBackStackEvent());
				}
			});
		}
	}

	@Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clears items added by the activity or by other fragments, so only the subclass menu from
		// getOptionsMenuId shows.
		menu.clear();
		inflater.inflate(getOptionsMenuId(), menu);
	}

	protected String charToString(CharSequence cs) {
		// Turns null text into an empty string, so callers can compare or trim without a null
		// check.
		return (cs == null ? "" : cs.toString());
	}

	/**
	 * A social login reported through the adapter counts as success for any provider and goes
	 * straight to the logged-in event and back navigation.
	 */
	@Override public void onSocialLoginSuccess(SocialAuthAdapter.Provider provider, AuthProvider authProvider, SocialAuthAdapter adapter) {
		sendEventLoginSuccessAndBack();
	}

	/**
	 * Cancel, back and error only remove the progress indicator. None of them changes canClick, so
	 * buttons locked by a subclass stay locked until it unlocks them.
	 */
	@Override public void onSocialLoginCancel() {
		hideProgressFromActionBar();
	}

	@Override public void onSocialLoginBackPressed() {
		hideProgressFromActionBar();
	}

	@Override public void onSocialLoginError(SocialAuthError err) {
		hideProgressFromActionBar();
	}

	/**
	 * Only ClashotError carries server text. Any other Volley error gives null, and
	 * postVolleyErrorToast then shows nothing.
	 */
	protected String getVolleyError(VolleyError err) {
		if (err instanceof ClashotError) {
			return ((ClashotError) err).errorText;
		}
		return null;
	}

	protected void postVolleyErrorToast(final VolleyError err) {
		if (isAdded()) {
			getActivity().runOnUiThread(new Runnable() {
				@Override public void run() {
					String err_str = getVolleyError(err);
					if (err_str != null) {
						App.BUS.post(new ShowToastEvent(err_str, Toast.LENGTH_SHORT));
					}
				}
			});
		}
	}

	protected boolean checkInternetWithToast() {
		// The check uses the application context, so it also runs while detached. The toast needs
		// the activity for its string and is skipped when detached, but false is returned either
		// way.
		boolean available = NetworkUtils.checkConnection(App.app);
		if (!available) {
			if (isAdded()) {
				App.BUS.post(new ShowToastEvent(getActivity().getString(R.string.internet_not_available), Toast.LENGTH_SHORT));
			}
			return false;
		}

		return true;
	}

	/**
	 * Records the start in analytics, then logs in through the Facebook auth fragment. A non-empty
	 * bundle array moves the app into the logged-in state, while a failure is only logged.
	 */
	protected void facebookLogin() {

		((ClashotFragments) getActivity()).analytics.trackFacebookRegistrationStarted(UserSession.getUUID(App.app));

		getFacebookSocialAuthFragment().login(new FacebookProfileReceivedListener() {
			@Override public void success(SocialAuthBundle... socialAuthBundles) {
				if (socialAuthBundles != null && socialAuthBundles.length > 0) {
					getFacebookSocialAuthFragment().prepareAppForLoggedState();
					LogUtils.LOGE(LOG_TAG, "success!");
					LogUtils.LOGE(LOG_TAG, socialAuthBundles[0].toString());
				}
			}

			@Override public void fail(String possibleError) {
				LogUtils.LOGE(LOG_TAG, "fail: " + possibleError);
			}
		}, false);
	}

	/**
	 * Twitter and Google Plus pass this fragment as the OnSocialLoginSuccessListener, so their
	 * results arrive in the onSocialLogin callbacks above.
	 */
	protected void twitterLogin() {
		((ClashotFragments) getActivity()).analytics.trackTwitterRegistrationStarted(UserSession.getUUID(App.app));
		getSocialAuthFragment().twitterLogin(FragmentAuth.this);
	}

	protected void gplusLogin() {
		getSocialAuthFragment().googlePlusLogin(FragmentAuth.this);
		((ClashotFragments) getActivity()).analytics.trackGooglePlusRegistrationStarted(UserSession.getUUID(App.app));
	}

	protected void twitterRegister() {
		((ClashotFragments) getActivity()).analytics.trackTwitterRegistrationStarted(UserSession.getUUID(App.app));
		getSocialAuthFragment().twitterRegistration(FragmentAuth.this, true);
	}

	public abstract int getTitle();

	/**
	 * Re-enables clicks after delay milliseconds through a runnable posted on v's message queue.
	 * For example, UNLOCK_BUTTONS_DELAY_DEFAULT gives three seconds.
	 */
	protected void unlockButtonsDelayed(View v, long delay) {
		v.postDelayed(new Runnable() {
			@Override public void run() {
				canClick = true;
			}
		}, delay);
	}

	protected void unlockButtonsNow() {
		canClick = true;
	}

	protected void lockButtons() {
		canClick = false;
	}

	protected boolean isButtonsUnlocked() {
		return canClick;
	}

	public abstract int getOptionsMenuId();

	protected String getLogTag() {
		return getClass().getSimpleName();
	}

	/**
	 * Pairs with showAndLock: call showAndLock when a request starts and this when it ends, so the
	 * progress indicator and canClick change together.
	 */
	protected void hideAndUnlock() {
		hideProgressFromActionBar();
		unlockButtonsNow();
	}

	protected void showAndLock() {
		showProgressInActionBar();
		lockButtons();
	}

	/**
	 * Removes the progress indicator on pause, so it does not outlive this screen.
	 */
	@Override public void onPause() {
		hideProgressFromActionBar();
		super.onPause();
	}

	/**
	 * Leaving by back also unlocks the buttons. The base class result decides whether the back
	 * press is consumed.
	 */
	@Override public boolean onBackPressed() {
		hideAndUnlock();
		return super.onBackPressed();
	}
}
