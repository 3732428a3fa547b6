/*
 * Builds the invite-friends screen and turns taps on its invite buttons into bus events that open
 * a contacts or search list for the chosen source. The socials view reports a button id into a
 * PublishSubject. A subscription made in onAttach throttles those ids and dispatches each one on
 * the main thread to a per-source handler. Most handlers post OnLoginRequiredEvent for anonymous
 * users; otherwise they check whether the social account is linked, link it if needed, and then
 * post OnOpenContactsEvent with the matching social type. The subscription lives in a
 * CompositeDisposable that is disposed in onDetach.
 */
package com.dalsaren.clashot.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.databinding.ViewInviteFriendsBinding;
import com.dalsaren.clashot.events.refactored.OnLoginRequiredEvent;
import com.dalsaren.clashot.events.refactored.OnOpenContactsEvent;
import com.dalsaren.clashot.interfaces.OnSocialLoginSuccessListener;
import com.dalsaren.clashot.interfaces.SocialLinkListener;
import com.dalsaren.clashot.net.models.request.InviteFriendRequest;
import com.dalsaren.clashot.social.SocialAuthBundle;
import com.dalsaren.clashot.utils.BlockingOnClickListener;
import com.dalsaren.clashot.utils.LogUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

import org.brickred.socialauth.AuthProvider;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;

public class InviteFriendsMenuFragment extends BaseWithInitializedSocialFragment {
    private final static String LOG_TAG = InviteFriendsMenuFragment.class.getSimpleName();

    private ViewInviteFriendsBinding viewBinding;

    /**
     * Holds the button-click subscription from onAttach so that onDetach can dispose it with the
     * fragment's attachment.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Receives raw button ids from the socials view; the subscription in onAttach is the only
     * consumer.
     */
    private PublishSubject<Integer> onButtonClick = PublishSubject.create();

    public InviteFriendsMenuFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        viewBinding = ViewInviteFriendsBinding.inflate(inflater, container, false);

        viewBinding.toolbar.setTitle(R.string.Invite_friends);
        viewBinding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        viewBinding.toolbar.setNavigationOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                // The activity can be null if the fragment is already detached when the tap
                // arrives, so back is only forwarded while attached.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        // Ids are only pushed into the subject here; dispatching is done by the subscription, so
        // nothing runs if onAttach has not subscribed.
        viewBinding.socials.setInviteButtonClickListener(buttonId -> onButtonClick.onNext(buttonId));

        return viewBinding.getRoot();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // throttleLast emits only the latest id in each one-second window: taps on Google then
        // Contacts within the same second run only onContactsClick, at the end of the window. Its
        // timer fires on a background scheduler, so observeOn brings the handlers back to the main
        // thread before they touch views or the bus.
        compositeDisposable.add(onButtonClick
                .throttleLast(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    // Plain indices 0 to 2 and the Facebook and Twitter view ids share one switch;
                    // any other value is ignored.
                    switch (integer) {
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
                }, Throwable::printStackTrace));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Disposing here stops click handling once the fragment leaves its activity.
        compositeDisposable.dispose();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init runs only after the binding is inflated in onCreateView, because viewBinding is
        // null before that.
        viewBinding.socials.init();
    }

    /**
     * Anonymous users get a login prompt; others either open Facebook contacts at once when
     * already connected, or link first and open contacts on success.
     */
    public void onFacebookClick() {
        if (App.getUserPreferences().isUserNotAnonymous()) {
            // Progress is shown before the connection check and hidden on every branch that
            // follows: the connected branch and both link callbacks.
            showProgressInActionBar();
            if (getFacebookSocialAuthFragment().isSocialNetworkConnected()) {
                hideProgressFromActionBar();
                App.BUS.post(new OnOpenContactsEvent(InviteFriendRequest.SocialType.FACEBOOK));
            } else {
                getFacebookSocialAuthFragment().link(new SocialLinkListener() {
                    @Override
                    public void success(SocialAuthBundle... userBundle) {
                        // The link result can arrive after the fragment is removed, so the UI and
                        // bus work only run while it is still added.
                        if (isAdded()) {
                            hideProgressFromActionBar();
                            App.BUS.post(new OnOpenContactsEvent(InviteFriendRequest.SocialType.FACEBOOK));
                        }
                    }

                    @Override
                    public void fail(String possibleError) {
                        if (isAdded()) {
                            hideProgressFromActionBar();
                            // A failed link only hides progress and logs the error; no event is
                            // posted, so nothing opens.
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
     * Follows the same login and link path as Facebook, but checks the connection through the
     * social auth fragment's provider state.
     */
    public void onTwitterClick() {
        if (App.getUserPreferences().isUserNotAnonymous()) {
            if (getSocialAuthFragment().isProviderConnected(SocialAuthAdapter.Provider.TWITTER)) {
                App.BUS.post(new OnOpenContactsEvent(InviteFriendRequest.SocialType.TWITTER_FRIEND));
            } else {
                getSocialAuthFragment().twitterLink(new OnSocialLoginSuccessListener() {
                    @Override
                    public void onSocialLoginSuccess(SocialAuthAdapter.Provider provider,
                                                     AuthProvider authProvider, SocialAuthAdapter adapter) {
                        // Every outcome of the link hides the progress, but only success goes on
                        // to open the Twitter friends list.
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

    /**
     * Mirrors onTwitterClick for the GOOGLEPLUS provider and posts the GOOGLE social type.
     */
    public void onGoogleButtonClick() {
        if (App.getUserPreferences().isUserNotAnonymous()) {
            if (getSocialAuthFragment().isProviderConnected(SocialAuthAdapter.Provider.GOOGLEPLUS)) {
                App.BUS.post(new OnOpenContactsEvent(InviteFriendRequest.SocialType.GOOGLE));
            } else {
                getSocialAuthFragment().googlePlusLink(new OnSocialLoginSuccessListener() {
                    @Override
                    public void onSocialLoginSuccess(SocialAuthAdapter.Provider provider,
                                                     AuthProvider authProvider, SocialAuthAdapter adapter) {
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
        // Nothing happens when no social auth fragment is available, even for a logged-in user.
        if (getSocialAuthFragment() != null) {
            if (App.getUserPreferences().isUserNotAnonymous()) {
                App.BUS.post(new OnOpenContactsEvent(InviteFriendRequest.SocialType.CONTACTS));
            } else {
                App.BUS.post(new OnLoginRequiredEvent());
            }
        }
    }

    /**
     * Search needs no login check, unlike the other sources; it only needs the social auth
     * fragment to be present.
     */
    public void onSearchUsersClick() {
        if (getSocialAuthFragment() != null) {
            App.BUS.post(new OnOpenContactsEvent(InviteFriendRequest.SocialType.SEARCH));
        }
    }
}
