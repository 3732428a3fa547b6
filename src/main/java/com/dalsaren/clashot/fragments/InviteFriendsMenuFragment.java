/*
 * Fragment for the invite-friends menu: an animated view of buttons reports clicks, and the
 * fragment routes each to a handler. Google, Twitter and Facebook handlers share a three-second
 * click throttle through lastClickTime. They send anonymous users to login, post an open-contacts
 * event for an already connected network, and otherwise start linking and post the event once
 * linking succeeds. Every result goes out as an event on App.BUS, not through direct navigation.
 */
package com.dalsaren.clashot.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.activities.BaseActivity;
import com.dalsaren.clashot.auth.UserSession;
import com.dalsaren.clashot.custom.InviteBounceAnimationView;
import com.dalsaren.clashot.events.refactored.OnLoginRequiredEvent;
import com.dalsaren.clashot.events.refactored.OnOpenContactsEvent;
import com.dalsaren.clashot.gson.request.InviteFriendRequest;
import com.dalsaren.clashot.interfaces.InviteButtonClickListener;
import com.dalsaren.clashot.interfaces.OnSocialLoginSuccessListener;
import com.dalsaren.clashot.interfaces.SocialLinkListener;
import com.dalsaren.clashot.social.SocialAuthBundle;
import com.dalsaren.clashot.utils.LogUtils;

import javax.inject.Inject;

import org.brickred.socialauth.AuthProvider;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;

public class InviteFriendsMenuFragment extends BaseFragmentWithInitializedSocial {

    private static final String LOG_TAG = InviteFriendsMenuFragment.class.getSimpleName();

    /**
     * Cast in onAttach, so the host activity must be a BaseActivity or attaching throws
     * ClassCastException.
     */
    private BaseActivity mActivity;

    private View layout;

    /**
     * Filled by the generated inject adapter, not by the constructor, so it is null until
     * injection has run.
     */
    @Inject
    UserSession mUserSession;

    /**
     * Created in onCreateView and initialised in onViewCreated, so it is usable only between those
     * callbacks and the view's destruction.
     */
    InviteBounceAnimationView animationView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mActivity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the XML root are not applied.
        layout = inflater.inflate(R.layout.view_invite_friends, null);

        animationView = (InviteBounceAnimationView) layout.findViewById(R.id.socials);
        animationView.setInviteButtonClickListener(new InviteButtonClickListener() {
            @Override
            public void onInviteButtonClick(Integer buttonId) {
                // Google, contacts and search arrive as plain indices 0, 1 and 2, while Facebook
                // and Twitter arrive as view ids; any other value matches no case and is ignored.
                switch (buttonId) {
                    case 0:
                        onGoogleButtonClick();
                        break;
                    case 1:
                        onContactsClick();
                        break;
                    case 2:
                        onSearchUsersClick();
                        break;
                    case R.id.facebookButton:
                        onFacebookClick();
                        break;
                    case R.id.twitterButton:
                        onTwitterClick();
                        break;
                }
            }
        });

        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView has attached the click listener, so clicks during the animation
        // already reach the handlers.
        animationView.init();
    }

    public void onFacebookClick() {
        if (!canProcessClick()) {
            return;
        }

        LogUtils.LOGD(LOG_TAG, "onFacebookClick");

        if (mUserSession.isUserNotAnonymous()) {

            // The progress indicator is shown before the connection check and hidden on every
            // path: connected, link success and link failure.
            showProgressInActionBar();
            if (getFacebookSocialAuthFragment().isSocialNetworkConnected()) {
                hideProgressFromActionBar();
                App.BUS.post(new OnOpenContactsEvent(InviteFriendRequest.SocialType.FACEBOOK));
            } else {
                getFacebookSocialAuthFragment().link(new SocialLinkListener() {

                    @Override
                    public void success(SocialAuthBundle... userBundle) {
                        // The link callback can arrive after the fragment is removed; the isAdded
                        // check skips UI work and posting in that case.
                        if (isAdded()) {
                            hideProgressFromActionBar();
                            App.BUS.post(new OnOpenContactsEvent(InviteFriendRequest.SocialType.FACEBOOK));
                        }
                    }

                    @Override
                    public void fail(String possibleError) {
                        if (isAdded()) {
                            hideProgressFromActionBar();
                            LogUtils.LOGE(LOG_TAG, possibleError);
                        }
                    }
                });
            }
        } else {
            App.BUS.post(new OnLoginRequiredEvent());
        }
    }

    /**
     * Starts at 0, so the first click passes once elapsed realtime exceeds 3000 ms.
     */
    private long lastClickTime = 0;

    // Ignores repeated clicks within 3 seconds
    private boolean canProcessClick() {
        // Also refuses when there is no social auth fragment, since the handlers call into it. The
        // timestamp changes only when a click is accepted, so rejected clicks do not extend the
        // window: clicks at 10000, 12000 and 13000 ms give accepted, rejected, accepted.
        if (SystemClock.elapsedRealtime() - lastClickTime < 3000 || getSocialAuthFragment() == null) {
            return false;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        return true;
    }

    public void onTwitterClick() {
        if (!canProcessClick()) {
            return;
        }

        LogUtils.LOGD(LOG_TAG, "onTwitterClick");
        if (mUserSession.isUserNotAnonymous()) {
            // Unlike the Facebook path, no progress is shown here before the check; the link
            // callbacks still hide it on every outcome.
            if (getSocialAuthFragment().isProviderConnected(SocialAuthAdapter.Provider.TWITTER)) {
                App.BUS.post(new OnOpenContactsEvent(InviteFriendRequest.SocialType.TWITTER_FRIEND));
            } else {
                // Success is the only outcome that opens the contacts screen; cancel, back press
                // and error just clear the progress indicator.
                getSocialAuthFragment().twitterLink(new OnSocialLoginSuccessListener() {

                    @Override
                    public void onSocialLoginSuccess(SocialAuthAdapter.Provider provider, AuthProvider authProvider, SocialAuthAdapter adapter) {
                        hideProgressFromActionBar();
                        App.BUS.post(new OnOpenContactsEvent(InviteFriendRequest.SocialType.TWITTER_FRIEND));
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
                });
            }
        } else {
            App.BUS.post(new OnLoginRequiredEvent());
        }
    }

    public void onGoogleButtonClick() {
        if (!canProcessClick()) {
            return;
        }

        LogUtils.LOGD(LOG_TAG, "onGoogleClick");
        if (mUserSession.isUserNotAnonymous()) {

            if (getSocialAuthFragment().isProviderConnected(SocialAuthAdapter.Provider.GOOGLEPLUS)) {
                App.BUS.post(new OnOpenContactsEvent(InviteFriendRequest.SocialType.GOOGLE));
            } else {
                // Same callback handling as Twitter: only success posts the GOOGLE open-contacts
                // event.
                getSocialAuthFragment().googlePlusLink(new OnSocialLoginSuccessListener() {

                    @Override
                    public void onSocialLoginSuccess(SocialAuthAdapter.Provider provider, AuthProvider authProvider, SocialAuthAdapter adapter) {
                        hideProgressFromActionBar();
                        App.BUS.post(new OnOpenContactsEvent(InviteFriendRequest.SocialType.GOOGLE));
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
                });
            }
        } else {
            App.BUS.post(new OnLoginRequiredEvent());
        }
    }

    public void onContactsClick() {
        // Contacts and search skip the three-second throttle and only need the social auth
        // fragment to be present.
        if (getSocialAuthFragment() == null) {
            return;
        }

        LogUtils.LOGD(LOG_TAG, "onContactsClick");
        if (mUserSession.isUserNotAnonymous()) {
            // Contacts need no network linking, so a logged-in user goes straight to the contacts
            // screen.
            App.BUS.post(new OnOpenContactsEvent(InviteFriendRequest.SocialType.CONTACTS));
        } else {
            App.BUS.post(new OnLoginRequiredEvent());
        }
    }

    public void onSearchUsersClick() {
        if (getSocialAuthFragment() == null) {
            return;
        }

        LogUtils.LOGD(LOG_TAG, "onSearchClick");
        // User search is posted without a login check, so anonymous users can also reach it.
        App.BUS.post(new OnOpenContactsEvent(InviteFriendRequest.SocialType.SEARCH));
    }
}
