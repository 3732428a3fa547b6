/*
 * Abstract base for login and registration screens built on the social-auth fragment. Subclasses
 * supply a title and an options menu resource, and this class replaces the menu with that
 * resource. It starts Facebook, Twitter and Google+ flows, tracking an analytics event for each,
 * and turns social callbacks into either a login-success broadcast or hiding the action-bar
 * progress. A canClick flag, toggled by showAndLock, hideAndUnlock and the unlock helpers, is
 * exposed to subclasses through isButtonsUnlocked.
 */
package com.dalsaren.clashot.ui.login;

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
import com.dalsaren.clashot.auth.UserPreferences;
import com.dalsaren.clashot.events.ShowToastEvent;
import com.dalsaren.clashot.events.refactored.OnPopBackStackEvent;
import com.dalsaren.clashot.events.refactored.OnUserLoggedEvent;
import com.dalsaren.clashot.interfaces.FacebookProfileReceivedListener;
import com.dalsaren.clashot.interfaces.OnSocialLoginSuccessListener;
import com.dalsaren.clashot.net.ClashotError;
import com.dalsaren.clashot.net.api.googleapi.GoogleAnalytics;
import com.dalsaren.clashot.social.SocialAuthBundle;
import com.dalsaren.clashot.ui.fragments.BaseWithInitializedSocialFragment;
import com.dalsaren.clashot.utils.LogUtils;
import com.dalsaren.clashot.utils.NetworkUtils;
import com.dalsaren.clashot.utils.UiUtils;

import org.brickred.socialauth.AuthProvider;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;

public abstract class AuthFragment extends BaseWithInitializedSocialFragment implements View.OnClickListener, OnSocialLoginSuccessListener {

    private static final String TAG = AuthFragment.class.getSimpleName();
    /**
     * Volatile so a change made on one thread, such as the delayed unlock, is visible to reads on
     * other threads.
     */
    protected volatile boolean canClick = true;
    /**
     * Interpreted as milliseconds when passed to unlockButtonsDelayed, so 3000 is three seconds.
     */
    protected static long UNLOCK_BUTTONS_DELAY_DEFAULT = 3000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Does nothing when detached. Otherwise, on the UI thread, it hides the keyboard, announces
     * the login and then asks to pop the back stack, so subscribers learn of the login before the
     * screen closes.
     */
    protected void sendEventLoginSuccessAndBack() {
        if (isAdded()) {
            getActivity().runOnUiThread(() -> {
                UiUtils.hideKeyBoard(getActivity());
                App.BUS.post(new OnUserLoggedEvent(true));
                App.BUS.post(new OnPopBackStackEvent());
            });
        }
    }

    /**
     * get Title string resource id
     **/
    public abstract int getTitle();

    @Override
    public void onClick(View v) {

    }

    /**
     * get Option Menu resource id
     **/
    public abstract int getOptionsMenuId();

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Clearing first drops items inflated earlier, so only the subclass's menu is shown.
        menu.clear();
        inflater.inflate(getOptionsMenuId(), menu);
    }

    protected String charToString(CharSequence charSeq) {
        // Null becomes an empty string, so callers can trim or compare without a null check.
        return charSeq == null ? "" : charSeq.toString();
    }

    @Override
    public void onSocialLoginSuccess(SocialAuthAdapter.Provider provider, AuthProvider authProvider, SocialAuthAdapter adapter) {
        sendEventLoginSuccessAndBack();
    }

    @Override
    public void onSocialLoginCancel() {
        hideProgressFromActionBar();
    }

    @Override
    public void onSocialLoginBackPressed() {
        hideProgressFromActionBar();
    }

    @Override
    public void onSocialLoginError(SocialAuthError err) {
        hideProgressFromActionBar();
    }

    /**
     * Only ClashotError carries server error text; any other VolleyError yields null.
     */
    protected String getVolleyError(VolleyError error) {
        return error instanceof ClashotError ? ((ClashotError)error).errorText : null;
    }

    protected boolean checkInternetWithToast()
    {
        // Returns false when offline, posting a short toast only if attached because the message
        // comes from the activity's resources; returns true otherwise.
        if (!NetworkUtils.isInternetConnection(App.app)) {
            if (isAdded())
                App.BUS.post(new ShowToastEvent(getActivity().getString(R.string.internet_not_available), Toast.LENGTH_SHORT));
            return false;
        }

        return true;
    }

    protected void facebookLogin() {
        GoogleAnalytics.trackFacebookRegistrationStarted(UserPreferences.getUUID(App.app));

        getFacebookSocialAuthFragment().login(new FacebookProfileReceivedListener() {
            @Override
            public void success(SocialAuthBundle... userBundle) {
                // Acts only on a non-empty result, switching the app to logged-in state through
                // the Facebook auth fragment and logging the first bundle.
                if (userBundle != null && userBundle.length > 0) {
                    getFacebookSocialAuthFragment().prepareAppForLoggedState();
                    LogUtils.LOGE(TAG, "success!");
                    LogUtils.LOGE(TAG, userBundle[0].toString());
                }
            }

            @Override
            public void fail(String possibleError) {
                LogUtils.LOGE(TAG, "fail: " + possibleError);
            }
        }, false);
    }

    protected void twitterLogin() {
        GoogleAnalytics.trackTwitterRegistrationStarted(UserPreferences.getUUID(App.app));
        getSocialAuthFragment().twitterLogin(this);
    }

    protected void gplusLogin() {
        getSocialAuthFragment().googlePlusLogin(this);
        GoogleAnalytics.trackGooglePlusRegistrationStarted(UserPreferences.getUUID(App.app));
    }

    protected void twitterRegister() {
        GoogleAnalytics.trackTwitterRegistrationStarted(UserPreferences.getUUID(App.app));
        getSocialAuthFragment().twitterRegistration(this, true);
    }

    protected void unlockButtonsDelayed(View vanchor, long delay) {
        // canClick turns true after delay milliseconds through the view's message queue.
        vanchor.postDelayed(new Runnable() {
            @Override
            public void run() {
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

    protected void hideAndUnlock() {
        hideProgressFromActionBar();
        unlockButtonsNow();
    }

    /**
     * Counterpart of hideAndUnlock: shows the action-bar progress and clears canClick together.
     */
    protected void showAndLock() {
        showProgressInActionBar();
        lockButtons();
    }

    @Override
    public void onPause() {
        // Progress is hidden before pausing so the indicator does not outlive the visible screen.
        hideProgressFromActionBar();
        super.onPause();
    }

}
