/*
 * Keeps at most one provider sign-in pending in pendingProvider and pendingListener: signIn sets
 * them and dialogListener takes them when the adapter reports back. Most sign-ins go on through
 * loadProfile, which reads the profile on an io thread and hands an OnProfileLoadedListener a
 * SocialAuthBundle to store in UserPreferences and send to the server. The Twitter token pair
 * lives in preferences and is mirrored in two volatile fields that loadTokensFromPrefs refreshes.
 * Many callbacks check isAdded and drop results that arrive after the fragment is detached.
 */
package com.dalsaren.clashot.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.events.refactored.OnLogOutEvent;
import com.dalsaren.clashot.interfaces.InviteRequestListener;
import com.dalsaren.clashot.interfaces.OnAuthorsReceivedListener;
import com.dalsaren.clashot.interfaces.OnAvatarReceivedListener;
import com.dalsaren.clashot.interfaces.OnFriendsReceivedListener;
import com.dalsaren.clashot.interfaces.OnSocialLoginSuccessListener;
import com.dalsaren.clashot.interfaces.SocialLinkListener;
import com.dalsaren.clashot.interfaces.SocialLoginListener;
import com.dalsaren.clashot.interfaces.SocialUnlinkListener;
import com.dalsaren.clashot.net.ClashotError;
import com.dalsaren.clashot.net.VolleyRequestBundle;
import com.dalsaren.clashot.net.VolleyRequestManager.WebService;
import com.dalsaren.clashot.net.models.InviteFilter;
import com.dalsaren.clashot.net.models.request.AddressBookFriendsListRequest;
import com.dalsaren.clashot.net.models.request.BaseFriendsListRequest;
import com.dalsaren.clashot.net.models.request.FacebookFriendsListRequest;
import com.dalsaren.clashot.net.models.request.FindUsersRequest;
import com.dalsaren.clashot.net.models.request.FollowRequest;
import com.dalsaren.clashot.net.models.request.GooglePlusSocialLoginRequest;
import com.dalsaren.clashot.net.models.request.GoogleResponse;
import com.dalsaren.clashot.net.models.request.InviteFriendRequest;
import com.dalsaren.clashot.net.models.request.InviteFriendRequest.SocialType;
import com.dalsaren.clashot.net.models.request.MultiFollowRequest;
import com.dalsaren.clashot.net.models.request.TwitterFriendsListRequest;
import com.dalsaren.clashot.net.models.request.TwitterSocialLinkRequest;
import com.dalsaren.clashot.net.models.request.TwitterSocialLoginRequest;
import com.dalsaren.clashot.net.models.request.TwitterSocialRegistrationRequest;
import com.dalsaren.clashot.net.models.request.UnlinkSocialRequest;
import com.dalsaren.clashot.net.models.response.BaseResponse;
import com.dalsaren.clashot.net.models.response.FindUserResponse;
import com.dalsaren.clashot.net.models.response.Friend;
import com.dalsaren.clashot.net.models.response.FriendsFollowListResponse;
import com.dalsaren.clashot.net.models.response.FriendsInviteListResponse;
import com.dalsaren.clashot.net.models.response.LoginResponse;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;
import com.dalsaren.clashot.net.models.response.User;
import com.dalsaren.clashot.social.BaseSocialAuthFragment;
import com.dalsaren.clashot.social.SocialAuthBundle;
import com.dalsaren.clashot.utils.ClashotUtils;
import com.dalsaren.clashot.utils.EmailsGetter;
import com.dalsaren.clashot.utils.LogUtils;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.brickred.socialauth.AuthProvider;
import org.brickred.socialauth.Profile;
import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthAdapter.Provider;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.util.AccessGrant;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Headless, retained sibling of FacebookSocialAuthFragment for Twitter and Google+, plus the
 * invite, follow and author-search calls of the invite screens. Provider sign-in goes through one
 * SocialAuthAdapter; after it, the profile is read, stored in preferences and sent to the server,
 * as the Facebook fragment does with its Graph user.
 */
public class SocialAuthFragment extends BaseSocialAuthFragment {
    /**
     * Besides logging, tags the login, link and unlink requests as well.
     */
    private static final String LOG_TAG = SocialAuthFragment.class.getSimpleName();

    public static final String FRAGMENT_TAG = SocialAuthFragment.class.getCanonicalName();

    /**
     * Google+ sign-in resolutions come back with this request code; the host forwards it here.
     */
    private static final int GOOGLE_PLUS_REQUEST_CODE = 1001;

    /**
     * Error message LoginFragment reads as "this Twitter account has no Clashot user yet". It is
     * sent when the Twitter login answer carries no user data.
     */
    private static final String REGISTER_ERROR = "register";

    /**
     * List loads are tagged with the class, so the invite screens can cancel them with
     * volleyRequestManager.cancel(SocialAuthFragment.class). Follow and invite requests use
     * LOG_TAG and are not cancelled that way.
     */
    private static final Class<SocialAuthFragment> LIST_REQUEST_TAG = SocialAuthFragment.class;

    /**
     * Sort order sent only with address-book friend lists.
     */
    private static final String FRIENDS_ORDER = "username";

    // Written by loadTokensFromPrefs, which the activity runs on an io thread.
    private volatile String twitterToken;
    /**
     * Read together with twitterToken; getFriends sends neither unless both are set.
     */
    private volatile String twitterTokenSecret;

    // One sign-in at a time: the provider being signed in and who gets the result.
    private Provider pendingProvider;
    /**
     * Both are cleared together by takePendingListener; a null listener means no sign-in is
     * waiting.
     */
    private OnSocialLoginSuccessListener pendingListener;

    /**
     * Receives every sign-in outcome of the adapter and hands it to the pending listener at most
     * once, since each callback first takes and clears the pending state.
     */
    private final DialogListener dialogListener = new DialogListener() {
        @Override
        public void onComplete(Bundle values) {
            // Read before takePendingListener, which sets pendingProvider to null.
            Provider provider = pendingProvider;
            // Taking the listener before calling it leaves the pending slot free, so a sign-in
            // started from inside the callback becomes the new pending one and is not cleared
            // afterwards.
            OnSocialLoginSuccessListener listener = takePendingListener();
            if (listener != null && isAdded()) {
                // Passes the adapter's current provider, the signed-in AuthProvider that
                // loadProfile reads. After a detach, or once signOutProvider has dropped the
                // pending sign-in, the outcome goes nowhere.
                listener.onSocialLoginSuccess(provider, adapter.getCurrentProvider(), adapter);
            }
        }

        @Override
        public void onError(SocialAuthError error) {
            // The error is logged even when nobody is waiting for it.
            OnSocialLoginSuccessListener listener = takePendingListener();
            LogUtils.LOGE(LOG_TAG, "sign-in error: " + error.getMessage());
            if (listener != null && isAdded()) {
                listener.onSocialLoginError(error);
            }
        }

        // Also reached from onActivityResult when a Google+ resolution is declined.
        @Override
        public void onCancel() {
            OnSocialLoginSuccessListener listener = takePendingListener();
            if (listener != null && isAdded()) {
                listener.onSocialLoginCancel();
            }
        }

        // The back key in the sign-in dialog ends the sign-in as cancel does, but reaches the
        // caller through its own callback.
        @Override
        public void onBack() {
            OnSocialLoginSuccessListener listener = takePendingListener();
            if (listener != null && isAdded()) {
                listener.onSocialLoginBackPressed();
            }
        }
    };

    /**
     * Must be declared after dialogListener: field initializers run in source order, so the
     * adapter would otherwise be built with a null listener.
     */
    private final SocialAuthAdapter adapter = new SocialAuthAdapter(dialogListener);

    /**
     * Runs once a provider has signed in and its profile has been read.
     */
    private interface OnProfileLoadedListener {
        void onProfileLoaded(AuthProvider authProvider, Profile profile, SocialAuthBundle userBundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A declined Google+ resolution cancels the pending sign-in. On RESULT_OK the adapter goes
        // on by itself and reports to dialogListener. The host may forward the same result twice;
        // the second finds nothing pending.
        if (requestCode == GOOGLE_PLUS_REQUEST_CODE && resultCode != Activity.RESULT_OK
                && pendingProvider == Provider.GOOGLEPLUS) {
            // Goes through dialogListener so the pending state is cleared and, while attached, the
            // caller gets onSocialLoginCancel, as for a cancel inside the dialog.
            dialogListener.onCancel();
        }
    }

    /**
     * Ends the provider sessions whenever an app logout event arrives on the bus.
     */
    @Subscribe
    public void onLogoutEvent(OnLogOutEvent evt) {
        // Each call also drops a pending sign-in for that provider without calling its listener;
        // the stored Twitter and Google+ accounts stay in preferences.
        signOutProvider(Provider.TWITTER);
        signOutProvider(Provider.GOOGLEPLUS);
    }

    /**
     * Reads the Twitter token pair kept in preferences. It touches no view, so it may run off the
     * main thread.
     */
    public void loadTokensFromPrefs() {
        UserPreferences userPreferences = App.getUserPreferences();
        // With no preferences object the fields keep whatever they held.
        if (userPreferences != null) {
            twitterToken = userPreferences.getTwitterOauthToken();
            twitterTokenSecret = userPreferences.getTwitterOauthTokenSecret();
        }
    }

    /**
     * Stores a Clashot login. putLoginInformation keeps the Twitter tokens but not the Google+
     * one, so that is stored here too.
     */
    public void putInfoIntoUserSession(LoginResponse response) {
        // A null response stores nothing and leaves the token fields as they were.
        if (response == null) {
            return;
        }
        UserPreferences userPreferences = App.getUserPreferences();
        userPreferences.putLoginInformation(response);
        userPreferences.setGooglePlusToken(response.googleToken);
        // Refreshes the mirrored Twitter token fields from what was just stored.
        loadTokensFromPrefs();
    }

    /**
     * Connected means the stored account name is non-empty, as for Facebook.
     */
    public boolean isProviderConnected(Provider provider) {
        UserPreferences userPreferences = App.getUserPreferences();
        // Only the three providers below can count as connected; any other value falls through the
        // switch and returns false.
        switch (provider) {
            case TWITTER:
                return !userPreferences.getTwitterName().isEmpty();
            case GOOGLEPLUS:
                return !userPreferences.getGPlusName().isEmpty();
            case FACEBOOK:
                return !userPreferences.getFacebookName().isEmpty();
        }
        return false;
    }

    /**
     * Ends the provider session only; the stored account stays linked.
     */
    public void signOutProvider(Provider provider) {
        // Only a sign-in pending for this same provider is dropped, and its listener is never
        // called.
        if (pendingProvider == provider) {
            takePendingListener();
        }
        // The adapter takes the provider's string id, the same form twitterRegistration compares
        // with getProviderId.
        adapter.signOut(App.app, provider.toString());
        // Only the in-memory pair is cleared; the preferences keep it.
        if (provider == Provider.TWITTER) {
            twitterToken = null;
            twitterTokenSecret = null;
        }
    }

    //******************** login, registration and link ********************

    public void twitterLogin(final OnSocialLoginSuccessListener listener) {
        // Flow: the dialog signs in, dialogListener hands the result to the profile listener,
        // loadProfile reads the profile off the main thread, and sendTwitterLoginRequest sends the
        // token pair with no e-mail.
        signIn(Provider.TWITTER, getProfileSignInListener(Provider.TWITTER, listener,
                new OnProfileLoadedListener() {
                    @Override
                    public void onProfileLoaded(AuthProvider authProvider, Profile profile, SocialAuthBundle userBundle) {
                        sendTwitterLoginRequest(authProvider, userBundle, false, null, listener);
                    }
                }));
    }

    /**
     * With newSignIn false the Twitter session of a previous twitterLogin is reused, if there is
     * one. The e-mail sent is the one in the provider profile.
     */
    public void twitterRegistration(final OnSocialLoginSuccessListener listener, boolean newSignIn) {
        // Runs once the profile is read; registration differs from login only by the registration
        // flag and the e-mail.
        final OnProfileLoadedListener register = new OnProfileLoadedListener() {
            @Override
            public void onProfileLoaded(AuthProvider authProvider, Profile profile, SocialAuthBundle userBundle) {
                // The e-mail is sent as the profile gives it, without any check.
                sendTwitterLoginRequest(authProvider, userBundle, true, profile.getEmail(), listener);
            }
        };
        AuthProvider current = adapter.getCurrentProvider();
        // Example: after a twitterLogin whose server answer was the register error, the adapter's
        // current provider is still the Twitter one unless something signed it out, so a call with
        // newSignIn false reads the profile again without opening the dialog. With newSignIn true,
        // or another current provider, a full sign-in runs.
        if (!newSignIn && current != null && Provider.TWITTER.toString().equals(current.getProviderId())) {
            loadProfile(Provider.TWITTER, current, listener, register);
        } else {
            signIn(Provider.TWITTER, getProfileSignInListener(Provider.TWITTER, listener, register));
        }
    }

    /**
     * Google+ goes straight to the Google login service; there is no separate registration call
     * here.
     */
    public void googlePlusLogin(final OnSocialLoginSuccessListener listener) {
        signIn(Provider.GOOGLEPLUS, getProfileSignInListener(Provider.GOOGLEPLUS, listener,
                new OnProfileLoadedListener() {
                    @Override
                    public void onProfileLoaded(AuthProvider authProvider, Profile profile, SocialAuthBundle userBundle) {
                        // The Google+ account is stored before the server call; unlike a link, a
                        // failed login leaves it stored.
                        setGooglePlusBundle(userBundle);
                        // isLink is false, so a failed answer only reports the error to listener.
                        SocialLoginListener loginListener =
                                getProviderResultListener(Provider.GOOGLEPLUS, authProvider, listener, false);
                        // The login body carries the access grant as mapped by getGoogleResponse;
                        // the bundle goes to the login response listener together with the server
                        // answer.
                        startClashotSocialLoginRequest(new VolleyRequestBundle()
                                .setUrl(WebService.LOGIN_GOOGLE)
                                .setRequest(new GooglePlusSocialLoginRequest(getGoogleResponse(authProvider.getAccessGrant())))
                                .setRequestType(GooglePlusSocialLoginRequest.TYPE)
                                .setRequestTag(LOG_TAG)
                                .setErrorListener(getSocialLoginErrorListener(loginListener))
                                .setResponseListener(getClashotLoginResponseListener(loginListener, userBundle))
                                .setResponseType(getLoginResponseType()));
                    }
                }));
    }

    public void twitterLink(final OnSocialLoginSuccessListener listener) {
        signIn(Provider.TWITTER, getProfileSignInListener(Provider.TWITTER, listener,
                new OnProfileLoadedListener() {
                    @Override
                    public void onProfileLoaded(AuthProvider authProvider, Profile profile, SocialAuthBundle userBundle) {
                        // Stored before the server call, as for Facebook; a failed link clears it.
                        setTwitterBundle(userBundle);
                        SocialLinkListener linkListener =
                                getProviderResultListener(Provider.TWITTER, authProvider, listener, true);
                        // The link body sends the key, secret and provider user id that
                        // getSocialBundle read from the grant and profile.
                        startClashotSocialLinkRequest(new VolleyRequestBundle()
                                .setUrl(WebService.LINK_TWITTER)
                                .setRequest(new TwitterSocialLinkRequest(userBundle.socialToken,
                                        userBundle.socialTokenSecret, userBundle.socialUserId))
                                .setRequestType(TwitterSocialLinkRequest.TYPE)
                                .setRequestTag(LOG_TAG)
                                .setErrorListener(getSocialLoginErrorListener(linkListener))
                                .setResponseListener(getClashotLinkResponseListener(linkListener))
                                .setResponseType(getBaseResponseType()));
                    }
                }));
    }

    /**
     * There is no Google+ link service: as with Facebook, the login service links the account
     * when the user is already signed in to Clashot.
     */
    public void googlePlusLink(final OnSocialLoginSuccessListener listener) {
        signIn(Provider.GOOGLEPLUS, getProfileSignInListener(Provider.GOOGLEPLUS, listener,
                new OnProfileLoadedListener() {
                    @Override
                    public void onProfileLoaded(AuthProvider authProvider, Profile profile, SocialAuthBundle userBundle) {
                        setGooglePlusBundle(userBundle);
                        // isLink is true, so a failed answer clears the Google+ account stored
                        // just above.
                        SocialLinkListener linkListener =
                                getProviderResultListener(Provider.GOOGLEPLUS, authProvider, listener, true);
                        // Same url and body as googlePlusLogin, but the answer is parsed as a
                        // BaseResponse and handled by the link response listener.
                        startClashotSocialLinkRequest(new VolleyRequestBundle()
                                .setUrl(WebService.LOGIN_GOOGLE)
                                .setRequest(new GooglePlusSocialLoginRequest(getGoogleResponse(authProvider.getAccessGrant())))
                                .setRequestType(GooglePlusSocialLoginRequest.TYPE)
                                .setRequestTag(LOG_TAG)
                                .setErrorListener(getSocialLoginErrorListener(linkListener))
                                .setResponseListener(getClashotLinkResponseListener(linkListener))
                                .setResponseType(getBaseResponseType()));
                    }
                }));
    }

    /**
     * An account with no stored name unlinks locally, with no server call. After a server unlink
     * the stored account is cleared; the provider session ends either way.
     */
    public void unlink(final SocialUnlinkListener listener, final Provider provider) {
        // Example: unlink(listener, TWITTER) with an empty stored Twitter name clears the Twitter
        // fields and calls success at once; the provider session is not ended on this path.
        if (!isProviderConnected(provider)) {
            clearProviderBundle(provider);
            if (listener != null) {
                listener.success();
            }
            return;
        }
        // Called by the base class's unlink response and error listeners; after a detach neither
        // path touches preferences, the session or listener.
        SocialLinkListener unlinkListener = new SocialLinkListener() {
            @Override
            public void success(SocialAuthBundle... data) {
                if (!isAdded()) {
                    return;
                }
                clearProviderBundle(provider);
                signOutProvider(provider);
                if (listener != null) {
                    listener.success();
                }
            }

            @Override
            public void fail(String message) {
                if (!isAdded()) {
                    return;
                }
                signOutProvider(provider);
                if (listener != null) {
                    listener.fail(message);
                }
            }
        };
        // getUnlinkService chooses the url by provider.
        startClashotSocialUnlinkRequest(new VolleyRequestBundle()
                .setUrl(getUnlinkService(provider))
                .setRequest(new UnlinkSocialRequest())
                .setRequestType(UnlinkSocialRequest.TYPE)
                .setRequestTag(LOG_TAG)
                .setErrorListener(getSocialLoginErrorListener(unlinkListener))
                .setResponseListener(getClashotUnlinkResponseListener(unlinkListener))
                .setResponseType(getBaseResponseType()));
    }

    /**
     * Cancel and back report onError(true), so the caller stays silent; any other failure reports
     * onError(false).
     */
    public void getAvatarUrl(final Provider provider, final OnAvatarReceivedListener listener) {
        // The profile path is used because the avatar comes from the profile image URL stored in
        // the bundle, not from the sign-in result itself.
        signIn(provider, getProfileSignInListener(provider, new OnSocialLoginSuccessListener() {
            @Override
            public void onSocialLoginSuccess(Provider p, AuthProvider authProvider, SocialAuthAdapter a) {
                // Not called: a sign-in goes on to the profile below.
            }

            @Override
            public void onSocialLoginBackPressed() {
                listener.onError(true);
            }

            @Override
            public void onSocialLoginCancel() {
                listener.onError(true);
            }

            @Override
            public void onSocialLoginError(SocialAuthError e) {
                listener.onError(false);
            }
        }, new OnProfileLoadedListener() {
            @Override
            public void onProfileLoaded(AuthProvider authProvider, Profile profile, SocialAuthBundle userBundle) {
                // A profile without an image URL gives onAvatarReceived a null Uri.
                listener.onAvatarReceived(userBundle.socialUserImage == null ? null : Uri.parse(userBundle.socialUserImage));
            }
        }));
    }

    /**
     * Tweets an invite that mentions the friend. Any failure, including a failed sign-in, is
     * reported as cancel.
     */
    public void inviteViaTwitter(final Friend friend, final InviteRequestListener listener) {
        // Unlike the other sign-ins this one skips the profile: the AuthProvider from the dialog
        // is used at once to post.
        signIn(Provider.TWITTER, new OnSocialLoginSuccessListener() {
            @Override
            public void onSocialLoginSuccess(Provider provider, final AuthProvider authProvider, SocialAuthAdapter a) {
                // The screen name wins when non-empty; otherwise the display name is used.
                // Example: an empty screenName and a set name give a message that starts with @
                // followed by the name.
                String screenName = friend.screenName != null && !friend.screenName.isEmpty() ? friend.screenName : friend.name;
                // Without a provider or a name to mention, nothing is posted and the caller gets
                // cancel.
                if (authProvider == null || screenName == null || screenName.isEmpty()) {
                    listener.cancel();
                    return;
                }
                // The mention comes first, then a space and the invite text from resources.
                final String message = "@" + screenName + " " + getString(R.string.ab_invite_body);
                // The post runs on an io thread and the listener is called on the main thread.
                Single.fromCallable(() -> authProvider.updateStatus(message).getStatus())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(status -> {
                            // Twitter answers 200 for a posted status.
                            if (status == 200) {
                                listener.success();
                            } else {
                                LogUtils.LOGE(LOG_TAG, "twitter invite status: " + status);
                                listener.cancel();
                            }
                        }, throwable -> {
                            LogUtils.LOGE(LOG_TAG, throwable.getMessage(), throwable);
                            listener.cancel();
                        });
            }

            @Override
            public void onSocialLoginBackPressed() {
                listener.cancel();
            }

            @Override
            public void onSocialLoginCancel() {
                listener.cancel();
            }

            @Override
            public void onSocialLoginError(SocialAuthError e) {
                listener.cancel();
            }
        });
    }

    //******************** friends, authors, follow and invite ********************

    /**
     * Sends a Facebook or Twitter friends request with the stored token. Twitter without a stored
     * token pair signs in first. A null request or url fails at once.
     */
    public void getFriends(final BaseFriendsListRequest request, final Type type, Provider provider,
                           final WebService url, final OnFriendsReceivedListener listener) {
        // listener must not be null: this early failure calls it at once.
        if (request == null || type == null || url == null) {
            listener.onFriendsRequestFailed();
            return;
        }
        // The request type picks the branch: Facebook takes its token from preferences, Twitter
        // from the mirrored fields or a new sign-in, and any other type is sent as it is.
        if (request instanceof FacebookFriendsListRequest) {
            FacebookFriendsListRequest fbRequest = (FacebookFriendsListRequest) request;
            // A token already set on the request wins over the stored one.
            if (fbRequest.token == null) {
                fbRequest.token = App.getUserPreferences().getFacebookAccessToken();
            }
            sendFriendsRequest(url, request, type, listener, null);
        } else if (request instanceof TwitterFriendsListRequest) {
            final TwitterFriendsListRequest twRequest = (TwitterFriendsListRequest) request;
            // Example: after signOutProvider(TWITTER) both fields are null, this reload restores
            // them from preferences, and the request goes out without a dialog.
            if (twitterToken == null || twitterTokenSecret == null) {
                loadTokensFromPrefs();
            }
            // Both halves must be present; a token without its secret counts as no pair at all.
            if (twitterToken != null && twitterTokenSecret != null) {
                twRequest.token = twitterToken;
                twRequest.tokenSecret = twitterTokenSecret;
                sendFriendsRequest(url, request, type, listener, null);
            } else {
                // With no pair anywhere, a Twitter sign-in runs first; its failures reach the
                // caller as onFriendsRequestFailed.
                signIn(Provider.TWITTER, getProfileSignInListener(Provider.TWITTER,
                        getFriendsSignInListener(listener), new OnProfileLoadedListener() {
                            @Override
                            public void onProfileLoaded(AuthProvider authProvider, Profile profile, SocialAuthBundle userBundle) {
                                // Stores the new account and pair, then refreshes the fields so
                                // later friend requests skip the sign-in.
                                setTwitterBundle(userBundle);
                                loadTokensFromPrefs();
                                twRequest.token = userBundle.socialToken;
                                twRequest.tokenSecret = userBundle.socialTokenSecret;
                                sendFriendsRequest(url, request, type, listener, null);
                            }
                        }));
            }
        } else {
            sendFriendsRequest(url, request, type, listener, null);
        }
    }

    /**
     * With no e-mails given, the device contacts' addresses are read off the main thread. The
     * first page reads them anew; later pages reuse the ones EmailsGetter cached.
     */
    public void getFriendsFromAddressBook(final WebService url, final int offset, final int limit,
                                          final OnFriendsReceivedListener listener, String... emails) {
        // Caller-given e-mails go straight to the request; the contact map used to fill in names
        // is still taken from EmailsGetter's cache.
        if (emails != null && emails.length > 0) {
            sendAddressBookRequest(url, offset, limit, emails, listener);
            return;
        }
        // getActivity is used next, so a detached fragment stops here and the listener is never
        // called.
        if (!isAdded()) {
            return;
        }
        // Taken on the main thread while attached; the io work then needs only this context.
        final Context context = getActivity().getApplicationContext();
        Single.fromCallable(() -> {
            Map<String, Friend> contacts = EmailsGetter.getContacts();
            // Example: offset 0 reads the device contacts anew; offset 20 reuses the cached map,
            // and reads again only when EmailsGetter has no map yet.
            if (offset == 0 || contacts == null) {
                contacts = EmailsGetter.getNameEmailDetails(context);
            }
            // The map's keys are the e-mail addresses sent to the server.
            return contacts.keySet().toArray(new String[0]);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(addresses -> sendAddressBookRequest(url, offset, limit, addresses, listener),
                        throwable -> {
                            // For example a SecurityException without the contacts permission.
                            LogUtils.LOGE(LOG_TAG, throwable.getMessage(), throwable);
                            if (isAdded()) {
                                listener.onFriendsRequestFailed();
                            }
                        });
    }

    /**
     * The second argument of onAuthorsReceived is the order the list was asked for.
     */
    public void getAuthorsList(WebService url, String query, int offset, final String order,
                               final OnAuthorsReceivedListener listener) {
        // makeRequest starts a builder; response, error and tag configure it, and post sends the
        // body, its result kept for the check below.
        Object sent = App.getVolleyRequestManager().<ResponseWrapper<FindUserResponse>>makeRequest(url)
                .response(FindUserResponse.TYPE, resp -> {
                    if (!isAdded()) {
                        return;
                    }
                    // A missing data block or user array gives an empty author list rather than a
                    // failure.
                    List<User> users = resp.data == null || resp.data.users == null
                            ? Collections.<User>emptyList() : Arrays.asList(resp.data.users);
                    // order is passed back as given, so a null order is reported as null although
                    // the request sent an empty string.
                    listener.onAuthorsReceived(ClashotUtils.usersToAuthors(users), order);
                })
                .error(volleyError -> {
                    logVolleyError(volleyError);
                    if (isAdded()) {
                        listener.onAuthorsReceiveFailed();
                    }
                })
                .tag(LIST_REQUEST_TAG)
                .post(new FindUsersRequest(query, offset, order == null ? "" : order), FindUsersRequest.TYPE);
        if (sent == null) {
            // Offline: post sent nothing and no listener will be called.
            listener.onAuthorsReceiveFailed();
        }
    }

    /**
     * userId must parse as a long, see sendFollowRequest; the answer is only logged.
     */
    public void makeFollowRequest(String userId) {
        sendFollowRequest(WebService.FOLLOW_USER, userId);
    }

    /**
     * Same path as follow, to the unfollow service; no result reaches the caller.
     */
    public void makeUnfollowRequest(String userId) {
        sendFollowRequest(WebService.UNFOLLOW_USER, userId);
    }

    /**
     * The follow service takes an array of ids under the same key as a single id.
     */
    public void makeMultifollowRequest(String[] userIds) {
        // Example: {"12", "", null} becomes {"12"}; an array with no usable id sends nothing.
        // Unlike single follow, ids are not parsed as numbers here.
        String[] ids = withoutEmpty(userIds);
        if (ids.length == 0) {
            return;
        }
        // Posts to the same FOLLOW_USER service as makeFollowRequest, with the MultiFollowRequest
        // body instead.
        App.getVolleyRequestManager().<BaseResponse>makeRequest(WebService.FOLLOW_USER)
                .response(BaseResponse.TYPE, getLogResponseListener(WebService.FOLLOW_USER))
                .error(this::logVolleyError)
                .tag(LOG_TAG)
                .post(new MultiFollowRequest(ids), MultiFollowRequest.TYPE);
    }

    /**
     * Records invites sent outside the app (mail, tweet, Facebook dialog). Null and empty ids, as
     * left in the tail of a mail address array, are dropped.
     */
    public void makeInviteRequest(String[] socialIds, SocialType socialType) {
        String[] ids = withoutEmpty(socialIds);
        // Example: a mail array {"x", null, null} sends only "x"; a null socialType sends nothing.
        if (ids.length == 0 || socialType == null) {
            return;
        }
        // The server gets the ids with the type value of socialType; its answer is only logged.
        App.getVolleyRequestManager().<BaseResponse>makeRequest(WebService.INVITES_INVITE_SOCIAL_FRIEND)
                .response(BaseResponse.TYPE, getLogResponseListener(WebService.INVITES_INVITE_SOCIAL_FRIEND))
                .error(this::logVolleyError)
                .tag(LOG_TAG)
                .post(new InviteFriendRequest(ids, socialType.type), InviteFriendRequest.TYPE);
    }

    //******************** private helpers ********************

    /**
     * A sign-in started while another is pending cancels the earlier one. Nothing starts while
     * the fragment is detached.
     */
    private void signIn(Provider provider, OnSocialLoginSuccessListener listener) {
        // When detached, the listener is never called, so the caller hears nothing of this
        // sign-in.
        if (!isAdded()) {
            return;
        }
        // The earlier caller learns of the replacement through onSocialLoginCancel before the new
        // sign-in is recorded.
        OnSocialLoginSuccessListener previous = takePendingListener();
        if (previous != null) {
            previous.onSocialLoginCancel();
        }
        pendingProvider = provider;
        pendingListener = listener;
        // The adapter opens its sign-in for provider on the host activity and reports through
        // dialogListener.
        adapter.authorize(getActivity(), provider);
    }

    /**
     * Clears both fields and returns the listener, which is null when nothing was pending.
     */
    private OnSocialLoginSuccessListener takePendingListener() {
        OnSocialLoginSuccessListener listener = pendingListener;
        pendingListener = null;
        pendingProvider = null;
        return listener;
    }

    /**
     * Success goes on to read the profile; cancel, back and error go to the caller's listener.
     */
    private OnSocialLoginSuccessListener getProfileSignInListener(final Provider provider,
                                                                  final OnSocialLoginSuccessListener listener,
                                                                  final OnProfileLoadedListener next) {
        // The p passed in is ignored; the provider fixed at creation decides how the profile is
        // read and stored.
        return new OnSocialLoginSuccessListener() {
            @Override
            public void onSocialLoginSuccess(Provider p, AuthProvider authProvider, SocialAuthAdapter a) {
                loadProfile(provider, authProvider, listener, next);
            }

            @Override
            public void onSocialLoginBackPressed() {
                listener.onSocialLoginBackPressed();
            }

            @Override
            public void onSocialLoginCancel() {
                listener.onSocialLoginCancel();
            }

            @Override
            public void onSocialLoginError(SocialAuthError e) {
                listener.onSocialLoginError(e);
            }
        };
    }

    /**
     * getUserProfile is a network call, so it runs on an io thread; next runs on the main thread.
     */
    private void loadProfile(final Provider provider, final AuthProvider authProvider,
                             final OnSocialLoginSuccessListener listener, final OnProfileLoadedListener next) {
        // A null provider is reported as an error at once, on the calling thread, with no profile
        // read.
        if (authProvider == null) {
            listener.onSocialLoginError(new SocialAuthError(provider + ": no signed-in provider", null));
            return;
        }
        // getUserProfile may throw; Single.fromCallable turns that into the error path below.
        Single.fromCallable(authProvider::getUserProfile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(profile -> {
                    // A profile that arrives after a detach is dropped and next never runs.
                    if (isAdded()) {
                        next.onProfileLoaded(authProvider, profile,
                                getSocialBundle(provider, authProvider.getAccessGrant(), profile));
                    }
                }, throwable -> {
                    LogUtils.LOGE(LOG_TAG, throwable.getMessage(), throwable);
                    if (isAdded()) {
                        // SocialAuthError takes an Exception, so any other throwable is wrapped; a
                        // null message becomes the text "null".
                        listener.onSocialLoginError(new SocialAuthError(String.valueOf(throwable.getMessage()),
                                throwable instanceof Exception ? (Exception) throwable : new Exception(throwable)));
                    }
                });
    }

    /**
     * The name kept for Twitter is the screen name (the profile's display name); for Google+ it is
     * the account e-mail.
     */
    private SocialAuthBundle getSocialBundle(Provider provider, AccessGrant grant, Profile profile) {
        // Example: a Twitter profile with a display name and no grant gives a bundle with id, name
        // and image but no token or secret set.
        SocialAuthBundle userBundle = new SocialAuthBundle()
                .setUserId(profile.getValidatedId())
                .setUserName(provider == Provider.GOOGLEPLUS ? profile.getEmail() : profile.getDisplayName())
                .setUserImage(profile.getProfileImageURL());
        if (grant != null) {
            userBundle.setToken(grant.getKey()).setTokenSecret(grant.getSecret());
        }
        return userBundle;
    }

    /**
     * Maps the grant's key and attributes onto the Google+ login body; a null grant gives a
     * response with no field set.
     */
    private GoogleResponse getGoogleResponse(AccessGrant grant) {
        GoogleResponse googleResponse = new GoogleResponse();
        if (grant == null) {
            return googleResponse;
        }
        googleResponse.accessToken = grant.getKey();
        googleResponse.tokenType = getAttribute(grant, "token_type");
        googleResponse.refreshToken = getAttribute(grant, "refresh_token");
        googleResponse.token = getAttribute(grant, "id_token");
        // Example: an expires_in attribute stored as the number 3600 becomes the string "3600" and
        // then 3600; a non-numeric value is logged and expires keeps its initial value.
        String expires = getAttribute(grant, "expires_in");
        if (expires != null) {
            try {
                googleResponse.expires = Integer.parseInt(expires);
            } catch (NumberFormatException e) {
                LogUtils.LOGE(LOG_TAG, "expires_in: " + expires);
            }
        }
        return googleResponse;
    }

    /**
     * Attributes may be of any type; toString turns each into text, and a missing one gives null.
     */
    private static String getAttribute(AccessGrant grant, String key) {
        Object value = grant.getAttribute(key);
        return value == null ? null : value.toString();
    }

    /**
     * Same request as login; registration adds the e-mail. A login answer without user data means
     * the account has no Clashot user yet, reported as the "register" error.
     */
    private void sendTwitterLoginRequest(AuthProvider authProvider, SocialAuthBundle userBundle,
                                         boolean isRegistration, String email,
                                         OnSocialLoginSuccessListener listener) {
        // The token pair is stored before the server call, for login and registration alike; a
        // failed answer does not clear it.
        setTwitterBundle(userBundle);
        final SocialLoginListener loginListener =
                getProviderResultListener(Provider.TWITTER, authProvider, listener, false);
        final Response.Listener<ResponseWrapper<LoginResponse>> clashotLoginListener =
                getClashotLoginResponseListener(loginListener, userBundle);
        Response.Listener<ResponseWrapper<LoginResponse>> responseListener = resp -> {
            if (resp.data == null) {
                sendFail(loginListener, REGISTER_ERROR);
            } else {
                clashotLoginListener.onResponse(resp);
            }
        };
        startClashotSocialLoginRequest(new VolleyRequestBundle()
                .setUrl(WebService.LOGIN_TWITTER)
                .setRequest(isRegistration
                        ? new TwitterSocialRegistrationRequest(userBundle.socialToken, userBundle.socialTokenSecret, email)
                        : new TwitterSocialLoginRequest(userBundle.socialToken, userBundle.socialTokenSecret))
                .setRequestType(isRegistration ? TwitterSocialRegistrationRequest.TYPE : TwitterSocialLoginRequest.TYPE)
                .setRequestTag(LOG_TAG)
                .setErrorListener(getSocialLoginErrorListener(loginListener))
                .setResponseListener(responseListener)
                .setResponseType(getLoginResponseType()));
    }

    /**
     * Turns the server answer into the caller's listener calls. A failed link also clears the
     * account stored before the request.
     */
    private SocialLinkListener getProviderResultListener(final Provider provider, final AuthProvider authProvider,
                                                         final OnSocialLoginSuccessListener listener,
                                                         final boolean isLink) {
        return new SocialLinkListener() {
            @Override
            public void success(SocialAuthBundle... data) {
                // Refreshes the mirrored Twitter fields before the caller hears of success, so a
                // friends request started from its callback finds the stored pair.
                loadTokensFromPrefs();
                listener.onSocialLoginSuccess(provider, authProvider, adapter);
            }

            @Override
            public void fail(String message) {
                if (isLink) {
                    clearProviderBundle(provider);
                }
                // The server message becomes a SocialAuthError with no cause.
                listener.onSocialLoginError(new SocialAuthError(message, null));
            }
        };
    }

    /**
     * Maps every sign-in failure of a friends request to onFriendsRequestFailed, so the caller
     * hears of it the same way as of a failed server call.
     */
    private OnSocialLoginSuccessListener getFriendsSignInListener(final OnFriendsReceivedListener listener) {
        return new OnSocialLoginSuccessListener() {
            @Override
            public void onSocialLoginSuccess(Provider provider, AuthProvider authProvider, SocialAuthAdapter a) {
                // Not called: a sign-in goes on to the profile in getFriends.
            }

            @Override
            public void onSocialLoginBackPressed() {
                listener.onFriendsRequestFailed();
            }

            @Override
            public void onSocialLoginCancel() {
                listener.onFriendsRequestFailed();
            }

            @Override
            public void onSocialLoginError(SocialAuthError e) {
                listener.onFriendsRequestFailed();
            }
        };
    }

    /**
     * A detached fragment drops the request without calling listener.
     */
    private void sendAddressBookRequest(WebService url, int offset, int limit, String[] emails,
                                        OnFriendsReceivedListener listener) {
        if (!isAdded()) {
            return;
        }
        if (emails.length == 0) {
            // No addresses on the device: nothing to ask the server about.
            listener.onFriendsReceived(new ArrayList<Friend>(), getFilter(url));
            return;
        }
        // The contacts map cached by EmailsGetter goes along, keyed by address, so deliverFriends
        // can fill in missing names and pictures.
        sendFriendsRequest(url, new AddressBookFriendsListRequest(offset, limit, emails, FRIENDS_ORDER),
                AddressBookFriendsListRequest.TYPE, listener, EmailsGetter.getContacts());
    }

    /**
     * Follow lists answer with to_follow, invite lists with to_invite. The filter passed on tells
     * which one answered. contacts, when given, fill in names and pictures the server left out.
     */
    private void sendFriendsRequest(WebService url, Object request, Type requestType,
                                    final OnFriendsReceivedListener listener, final Map<String, Friend> contacts) {
        if (!isAdded()) {
            return;
        }
        // isAdded is checked again here because the answer may come after a detach.
        Response.ErrorListener errorListener = volleyError -> {
            logVolleyError(volleyError);
            if (isAdded()) {
                listener.onFriendsRequestFailed();
            }
        };
        Object sent;
        // Example: INVITES_GET_TW_FOLLOWERS parses the answer as a follow list and reports
        // FRIENDS_ON_CLASHOT; any other service parses an invite list.
        if (getFilter(url) == InviteFilter.FRIENDS_ON_CLASHOT) {
            sent = App.getVolleyRequestManager().<ResponseWrapper<FriendsFollowListResponse>>makeRequest(url)
                    .response(FriendsFollowListResponse.TYPE, resp -> deliverFriends(
                            resp.data == null ? null : resp.data.friends, InviteFilter.FRIENDS_ON_CLASHOT, contacts, listener))
                    .error(errorListener)
                    .tag(LIST_REQUEST_TAG)
                    .post(request, requestType);
        } else {
            sent = App.getVolleyRequestManager().<ResponseWrapper<FriendsInviteListResponse>>makeRequest(url)
                    .response(FriendsInviteListResponse.TYPE, resp -> deliverFriends(
                            resp.data == null ? null : resp.data.friends, InviteFilter.FRIENDS_NOT_ON_CLASHOT, contacts, listener))
                    .error(errorListener)
                    .tag(LIST_REQUEST_TAG)
                    .post(request, requestType);
        }
        if (sent == null) {
            // Offline: post sent nothing and no listener will be called.
            listener.onFriendsRequestFailed();
        }
    }

    private void deliverFriends(Friend[] friends, InviteFilter filter, Map<String, Friend> contacts,
                                OnFriendsReceivedListener listener) {
        if (!isAdded()) {
            return;
        }
        // The server array is copied into a fresh ArrayList, so the list handed on is not backed
        // by the array; a null array gives an empty list.
        List<Friend> list = friends == null ? new ArrayList<Friend>() : new ArrayList<>(Arrays.asList(friends));
        // contacts is null for Facebook and Twitter lists, so their friends pass through
        // untouched.
        if (contacts != null) {
            for (Friend friend : list) {
                // Contacts are keyed by e-mail; a friend without e-mail is looked up by its id
                // instead, and when found gets the contact's e-mail.
                Friend contact = contacts.get(friend.email != null ? friend.email : friend.id);
                if (contact == null) {
                    continue;
                }
                // Only missing values are filled in; values from the server are kept. An empty
                // name counts as missing, an empty avatar URL does not.
                if (friend.email == null) {
                    friend.email = contact.email;
                }
                if (friend.name == null || friend.name.isEmpty()) {
                    friend.name = contact.name;
                }
                if (friend.avatarUrl == null) {
                    friend.avatarUrl = contact.avatarUrl;
                }
            }
        }
        listener.onFriendsReceived(list, filter);
    }

    /**
     * Example: INVITES_GET_AB_FOLLOWERS gives FRIENDS_ON_CLASHOT; any service outside the three
     * cases, not only invite lists, gives FRIENDS_NOT_ON_CLASHOT.
     */
    private static InviteFilter getFilter(WebService url) {
        switch (url) {
            case INVITES_GET_FB_FOLLOWERS:
            case INVITES_GET_TW_FOLLOWERS:
            case INVITES_GET_AB_FOLLOWERS:
                return InviteFilter.FRIENDS_ON_CLASHOT;
            default:
                return InviteFilter.FRIENDS_NOT_ON_CLASHOT;
        }
    }

    /**
     * Any provider other than Twitter and Google+ maps to the Facebook unlink service.
     */
    private static WebService getUnlinkService(Provider provider) {
        switch (provider) {
            case TWITTER:
                return WebService.UNLINK_TWITTER;
            case GOOGLEPLUS:
                return WebService.UNLINK_GOOGLEPLUS;
            default:
                return WebService.UNLINK_FACEBOOK;
        }
    }

    /**
     * Example: "42" sends id 42; "abc" or null is logged and nothing is sent.
     */
    private void sendFollowRequest(WebService url, String userId) {
        long id;
        try {
            id = Long.parseLong(userId);
        } catch (NumberFormatException e) {
            LogUtils.LOGE(LOG_TAG, url.getServiceName() + ": bad user id " + userId);
            return;
        }
        App.getVolleyRequestManager().<BaseResponse>makeRequest(url)
                .response(BaseResponse.TYPE, getLogResponseListener(url))
                .error(this::logVolleyError)
                .tag(LOG_TAG)
                .post(new FollowRequest(id), FollowRequest.TYPE);
    }

    /**
     * The answer is only logged; callers of follow and invite get no result.
     */
    private Response.Listener<BaseResponse> getLogResponseListener(final WebService url) {
        return resp -> LogUtils.LOGD(LOG_TAG, url.getServiceName() + " done");
    }

    /**
     * ClashotError's error and errorText fields are logged; any other error is logged through
     * String.valueOf, which also takes null.
     */
    private void logVolleyError(VolleyError volleyError) {
        if (volleyError instanceof ClashotError) {
            ClashotError err = (ClashotError) volleyError;
            LogUtils.LOGE(LOG_TAG, "err: " + err.error + " text: " + err.errorText);
        } else {
            LogUtils.LOGE(LOG_TAG, String.valueOf(volleyError));
        }
    }

    /**
     * A null array gives an empty array; the kept values stay in their order.
     */
    private static String[] withoutEmpty(String[] values) {
        List<String> list = new ArrayList<>();
        if (values != null) {
            for (String value : values) {
                if (value != null && !value.isEmpty()) {
                    list.add(value);
                }
            }
        }
        return list.toArray(new String[0]);
    }

    /**
     * Writes the Twitter id, name and token pair to preferences; the mirrored fields change only
     * when loadTokensFromPrefs runs next.
     */
    private void setTwitterBundle(SocialAuthBundle userBundle) {
        UserPreferences userPreferences = App.getUserPreferences();
        userPreferences.setTwitterUserId(userBundle.socialUserId);
        userPreferences.setTwitterName(userBundle.socialUserName);
        userPreferences.setTwitterOauthToken(userBundle.socialToken);
        userPreferences.setTwitterOauthSecret(userBundle.socialTokenSecret);
    }

    /**
     * Google+ keeps id, name and one token; no secret is stored for it.
     */
    private void setGooglePlusBundle(SocialAuthBundle userBundle) {
        UserPreferences userPreferences = App.getUserPreferences();
        userPreferences.setGooglePlusUserId(userBundle.socialUserId);
        userPreferences.setGooglePlusName(userBundle.socialUserName);
        userPreferences.setGooglePlusToken(userBundle.socialToken);
    }

    /**
     * Facebook's stored account belongs to FacebookSocialAuthFragment and is left alone.
     */
    private void clearProviderBundle(Provider provider) {
        // Unlike signOutProvider, this clears the stored Twitter pair and its mirrored fields
        // together.
        UserPreferences userPreferences = App.getUserPreferences();
        if (provider == Provider.TWITTER) {
            userPreferences.setTwitterUserId(null);
            userPreferences.setTwitterName(null);
            userPreferences.setTwitterOauthToken(null);
            userPreferences.setTwitterOauthSecret(null);
            twitterToken = null;
            twitterTokenSecret = null;
        } else if (provider == Provider.GOOGLEPLUS) {
            userPreferences.setGooglePlusUserId(null);
            userPreferences.setGooglePlusName(null);
            userPreferences.setGooglePlusToken(null);
        }
    }
}
