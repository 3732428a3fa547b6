/*
 * Facebook implementation of Sociable. login gets an access token by reusing, refreshing or
 * requesting one through LoginManager, fetches the profile with UserRequest, stores it through
 * setFacebookBundle, then posts it to the server's Facebook endpoint as either a login or a link.
 * link, unlink and getAvatarUrl are built on that flow: link reuses stored data unless an invite
 * forces a new login, and unlink clears the local session whatever the server answers. invite
 * opens a feed web dialog whose outcome reaches the listener held in inviteRequestListener.
 * callbackManager, created in onCreate, receives login results forwarded from onActivityResult.
 */
package com.dalsaren.clashot.social;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Response;
import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.auth.UserPreferences;
import com.dalsaren.clashot.events.refactored.OnLogOutEvent;
import com.dalsaren.clashot.interfaces.FacebookProfileReceivedListener;
import com.dalsaren.clashot.interfaces.InviteRequestListener;
import com.dalsaren.clashot.interfaces.OnAvatarReceivedListener;
import com.dalsaren.clashot.interfaces.Sociable;
import com.dalsaren.clashot.interfaces.SocialLinkListener;
import com.dalsaren.clashot.interfaces.SocialLoginListener;
import com.dalsaren.clashot.interfaces.SocialUnlinkListener;
import com.dalsaren.clashot.net.VolleyRequestBundle;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.request.FacebookSocialLoginRequest;
import com.dalsaren.clashot.net.models.request.UnlinkSocialRequest;
import com.dalsaren.clashot.social.fb.GetUserCallback;
import com.dalsaren.clashot.social.fb.User;
import com.dalsaren.clashot.social.fb.UserRequest;
import com.dalsaren.clashot.utils.LogUtils;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.internal.WebDialog;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Type;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookSocialAuthFragment extends BaseSocialAuthFragment implements Sociable {
    private static final String EMAIL = "email";
    private static final String USER_POSTS = "user_posts";
    public static final String LOG_TAG = FacebookSocialAuthFragment.class.getSimpleName();
    private static final int FACEBOOK_SHARING_REQUEST_CODE = 555;
    private CallbackManager callbackManager;
    /**
     * Holds the listener of the invite in progress. A new invite replaces it, and it is cleared
     * after success or cancel so each invite is answered once.
     */
    private InviteRequestListener inviteRequestListener;

    public static final String FRAGMENT_TAG = FacebookSocialAuthFragment.class.getCanonicalName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // login registers its Facebook callback on this manager, and onActivityResult feeds it, so
        // it must exist before either runs.
        callbackManager = CallbackManager.Factory.create();
    }

    public void logoutFromFacebook() {
        // Ends the SDK session and clears the stored token, name and user id. The avatar URL stays
        // stored, and the preferences step is skipped when App has no preferences object.
        LoginManager.getInstance().logOut();
        UserPreferences userPreferences = App.getUserPreferences();
        if (userPreferences != null) {
            userPreferences.setFacebookAccessToken(null);
            userPreferences.setFacebookName(null);
            userPreferences.setFacebookUserId(null);
        }
    }

    /**
     * Otto calls this for each OnLogOutEvent posted while the fragment is registered with the bus,
     * so an app logout also drops the Facebook session.
     */
    @Subscribe
    public void onLogoutEvent(OnLogOutEvent evt) {
        LogUtils.LOGE(LOG_TAG, "facebook social auth fragment onLogoutEvent");
        logoutFromFacebook();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The Facebook login activity's result goes to callbackManager first, which invokes the
        // callback registered in login.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * True whenever the SDK holds a token, even an expired one; login checks expiry on its own.
     */
    public boolean isLoggedIn() {
        return AccessToken.getCurrentAccessToken() != null;
    }

    /**
     * Needs a current token, which holds here because the profile is fetched only after a token is
     * available.
     */
    private SocialAuthBundle getSocialBundle(User user) {
        return new SocialAuthBundle()
                .setUserName(user.getName())
                .setUserImage(user.getPicture().toString())
                .setUserId(user.getId())
                .setToken(AccessToken.getCurrentAccessToken().getToken());
    }

    private void updateToken() {
    }

    @Override
    public void login(SocialLoginListener listener, boolean isLinkAction) {
        // One profile callback serves all three token paths. It stores the profile before sending,
        // which the link response listener relies on when it reads the bundle back from
        // preferences.
        GraphRequest.Callback callback = new GetUserCallback(new GetUserCallback.IGetUserResponse() {
            @Override
            public void onCompleted(User user) {
                SocialAuthBundle userBundle = getSocialBundle(user);
                setFacebookBundle(userBundle);
                if (!isLinkAction) {
                    createAndSendClashotLoginRequest(userBundle, listener);
                } else {
                    createAndSendClashotLinkRequest(userBundle, listener);
                }
            }
        }).getCallback();
        // A valid token fetches the profile at once. An expired one is refreshed first, with
        // refresh failures reported as the exception's text. No token at all starts the
        // interactive Facebook login.
        if (isLoggedIn()) {
            if (AccessToken.getCurrentAccessToken().isExpired()) {
                AccessToken.refreshCurrentAccessTokenAsync(new AccessToken.AccessTokenRefreshCallback() {
                    @Override
                    public void OnTokenRefreshed(AccessToken accessToken) {
                        UserRequest.makeUserRequest(callback);
                    }

                    @Override
                    public void OnTokenRefreshFailed(FacebookException exception) {
                        // This failure goes straight to the listener, with no isAdded or null
                        // check.
                        listener.fail(exception.toString());
                    }
                });
            } else {
                UserRequest.makeUserRequest(callback);
            }
        } else {
            // Only a successful login goes on to fetch the profile; a cancel reports "Cancelled",
            // and an error with no exception object reports an empty failure.
            LoginManager.getInstance().registerCallback(callbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            UserRequest.makeUserRequest(callback);
                        }

                        @Override
                        public void onCancel() {
                            sendFail(listener, "Cancelled");
                        }

                        @Override
                        public void onError(FacebookException error) {
                            if (error == null) {
                                sendEmptyFail(listener);
                            } else {
                                error.printStackTrace();
                                sendFail(listener, error.getMessage());
                            }
                        }
                    });
            // Passing the fragment makes the result come back through this fragment's
            // onActivityResult; email and user_posts read permissions are requested.
            LoginManager.getInstance().logInWithReadPermissions
                    (FacebookSocialAuthFragment.this,
                            Arrays.asList(EMAIL, USER_POSTS));
        }
    }

    @Override
    public void link(final SocialLinkListener listener, boolean... isInviteRequest) {
        // Only the first vararg counts. For example, link(l) and link(l, new boolean[0]) give
        // false, while link(l, true) gives true.
        boolean invRequest = isInviteRequest != null && isInviteRequest.length > 0
                && isInviteRequest[0];
        // Already connected and not an invite answers from stored preferences with no network
        // call.
        if (isSocialNetworkConnected() && !invRequest) {
            if (listener != null) {
                listener.success(getFacebookBundle());
            }
        } else {
            // The progress indicator is hidden in success() and fail() below.
            showProgressInActionBar();
            // The true flag makes login send a link request, and this listener adapts its result
            // to the SocialLinkListener.
            login(new FacebookProfileReceivedListener() {
                @Override
                public void success(SocialAuthBundle... userBundle) {
                    // The action bar belongs to the host activity, so it is touched only while
                    // attached.
                    if (isAdded()) {
                        hideProgressFromActionBar();
                    }
                    if (!isAdded() || listener == null) {
                        return;
                    }
                    // A success with no bundle produces no callback to the link listener.
                    if (userBundle != null && userBundle.length > 0) {
                        listener.success(userBundle[0]);
                    }
                }

                @Override
                public void fail(String possibleError) {
                    hideProgressFromActionBar();
                    // Clearing the Facebook session means the next link attempt starts a fresh
                    // login.
                    logoutFromFacebook();
                    sendFail(listener, possibleError);
                }
            }, true);
        }
    }

    @Override
    public void unlink(final SocialUnlinkListener listener) {
        // Nothing is stored and no name is set, so there is nothing to unlink: success is reported
        // without any server call.
        if (!isSocialNetworkConnected() &&
                (App.getUserPreferences().getFacebookName() == null || App.getUserPreferences().getFacebookName
                        ().isEmpty())) {
            if (listener != null) {
                listener.success();
            }
        } else {
            // Whatever the server answers, the local Facebook session is cleared before the caller
            // is told.
            createAndSendClashotUnlinkRequest(new SocialLinkListener() {
                @Override
                public void success(SocialAuthBundle... userBundle) {
                    if (!isAdded()) {
                        return;
                    }
                    logoutFromFacebook();
                    if (listener != null) {
                        listener.success();
                    }
                }

                @Override
                public void fail(String possibleError) {
                    if (!isAdded()) {
                        return;
                    }
                    logoutFromFacebook();
                    if (listener != null) {
                        listener.fail(possibleError);
                    }
                }
            });
        }
    }

    @Override
    public void getAvatarUrl(final OnAvatarReceivedListener listener) {
        // Passes the profile's picture to the listener, which is called here without a null check.
        GraphRequest.Callback callback = new GetUserCallback(new GetUserCallback.IGetUserResponse() {
            @Override
            public void onCompleted(User user) {
                listener.onAvatarReceived(user.getPicture());
            }
        }).getCallback();
        // A direct fetch needs both a stored Facebook name and an SDK token. Otherwise link runs
        // first and the profile is fetched after it succeeds.
        if (isSocialNetworkConnected() && AccessToken.getCurrentAccessToken() != null) {
            if (AccessToken.getCurrentAccessToken().isExpired()) {
                AccessToken.refreshCurrentAccessTokenAsync(new AccessToken.AccessTokenRefreshCallback() {
                    @Override
                    public void OnTokenRefreshed(AccessToken accessToken) {
                        UserRequest.makeUserRequest(callback);
                    }

                    @Override
                    public void OnTokenRefreshFailed(FacebookException exception) {
                        // A token refresh failure reports onError(false).
                        listener.onError(false);
                        exception.printStackTrace();
                    }
                });
            } else {
                UserRequest.makeUserRequest(callback);
            }
        } else {
            link(new SocialLinkListener() {
                @Override
                public void success(SocialAuthBundle... userBundle) {
                    if (!isAdded() || listener == null) {
                        return;
                    }
                    UserRequest.makeUserRequest(callback);
                }

                @Override
                public void fail(String possibleError) {
                    if (!isAdded() || listener == null) {
                        return;
                    }
                    // onError(true) only when the failure text is exactly "back_pressed". For
                    // example, fail("Cancelled") gives onError(false).
                    listener.onError(possibleError.equals("back_pressed"));
                }
            });
        }
    }

    /**
     * Posts the invite to the friend's feed through Facebook's feed dialog; its answer goes to
     * facebookSharingSuccess or facebookSharingFail.
     */
    @Override
    public void invite(InviteRequestListener listener, String...userId) {
        // The listener is kept in a field because the dialog's completion calls
        // facebookSharingSuccess or facebookSharingFail, which take no arguments.
        inviteRequestListener = listener;
        prepareAndShowFacebookNativeDialog(listener, userId);
    }

    private void prepareAndShowFacebookNativeDialog(final InviteRequestListener listener, final String[] userId) {
        new WebDialog.Builder(getActivity(), "feed", getPostDialogParams(userId))
                .setOnCompleteListener((values, error) -> {
                    // It counts as shared only with no error and a post_id in the result. Anything
                    // else, including the user closing the dialog, is treated as a cancel.
                    if (error == null && values != null && values.getString("post_id") != null) {
                        facebookSharingSuccess();
                    } else {
                        facebookSharingFail();
                    }
                }).build().show();
    }

    /**
     * Login and link both post the Facebook user id and token to LOGIN_FACEBOOK. They differ only
     * in reply handling: login parses ResponseWrapper<LoginResponse> and stores the login data,
     * while link parses a BaseResponse and checks for error 0.
     */
    private VolleyRequestBundle getLoginOrLinkRequestBundle(SocialAuthBundle userBundle,
                                                            SocialLoginListener listener, boolean isLinkRequest) {
        // Raw type, because the two branches need listeners of different response types.
        Response.Listener responseListener;
        if (!isLinkRequest) {
            responseListener = getClashotLoginResponseListener(listener, userBundle);
        } else {
            responseListener = getClashotLinkResponseListener(listener);
        }
        Type type = !isLinkRequest ? getLoginResponseType() : getBaseResponseType();
        return new VolleyRequestBundle()
                .setUrl(VolleyRequestManager.WebService.LOGIN_FACEBOOK)
                .setRequest(new FacebookSocialLoginRequest(userBundle.socialUserId, userBundle.socialToken))
                .setRequestType(FacebookSocialLoginRequest.TYPE)
                .setRequestTag(LOG_TAG)
                .setErrorListener(getSocialLoginErrorListener(listener))
                .setResponseListener(responseListener)
                .setResponseType(type);
    }

    @Override
    public VolleyRequestBundle createLoginRequestBundle(SocialAuthBundle userBundle, SocialLoginListener listener) {
        return getLoginOrLinkRequestBundle(userBundle, listener, false);
    }

    @Override
    public VolleyRequestBundle createLinkRequestBundle(SocialAuthBundle userBundle, SocialLoginListener listener) {
        return getLoginOrLinkRequestBundle(userBundle, listener, true);
    }

    /**
     * Unlink posts an UnlinkSocialRequest to UNLINK_FACEBOOK, shares the error listener with login
     * and link, and parses a BaseResponse.
     */
    @Override
    public VolleyRequestBundle createUnlinkRequestBundle(SocialLinkListener listener) {
        return new VolleyRequestBundle()
                .setUrl(VolleyRequestManager.WebService.UNLINK_FACEBOOK)
                .setRequest(new UnlinkSocialRequest())
                .setRequestType(UnlinkSocialRequest.TYPE)
                .setRequestTag(LOG_TAG)
                .setErrorListener(getSocialLoginErrorListener(listener))
                .setResponseListener(getClashotUnlinkResponseListener(listener))
                .setResponseType(getBaseResponseType());
    }

    /**
     * A null bundle fails with an empty message and logs it. If the listener is also null, nothing
     * at all happens.
     */
    private void createAndSendClashotLoginRequest(SocialAuthBundle userBundle, SocialLoginListener
            listener) {

        if (userBundle != null) {
            startClashotSocialLoginRequest(createLoginRequestBundle(userBundle, listener));
        } else if (listener != null) {
            listener.fail("");
            LogUtils.LOGE(LOG_TAG, "nothing received from facebook");
        }
    }

    private void createAndSendClashotLinkRequest(SocialAuthBundle userBundle, SocialLoginListener listener) {
        if (userBundle != null) {
            startClashotSocialLinkRequest(createLinkRequestBundle(userBundle, listener));
        } else if (listener != null) {
            listener.fail("");
            LogUtils.LOGE(LOG_TAG, "nothing received from facebook");
        }
    }

    /**
     * No bundle check is needed here, since unlink sends no profile data.
     */
    private void createAndSendClashotUnlinkRequest(SocialLinkListener listener) {
        startClashotSocialUnlinkRequest(createUnlinkRequestBundle(listener));
    }


    private String getUserNameFromGraphUserJson(JSONObject innerJSONObject, FacebookProfileReceivedListener listener){
        String name = null;
        if (innerJSONObject.has("name")) {
            try {
                name = innerJSONObject.getString("name");
            } catch (JSONException e) {
                sendFail(listener, e.getMessage());
            }
        }
        return name;
    }

    /**
     * With no user id the dialog gets an empty Bundle. Otherwise only the first id becomes "to",
     * and the rest of the post text and link come from string resources.
     */
    private Bundle getPostDialogParams(String...userId) {
        Bundle params;
        if (userId == null || userId.length == 0) {
            params = new Bundle();
        } else {
            params = new Bundle();
            params.putString("to", userId[0]);
            params.putString("app_id", getString(R.string.facebook_app_id));
            params.putString("name", getString(R.string.fb_invite_link_name));
            params.putString("description", getString(R.string.fb_invite_link_description));
            params.putString("link", getString(R.string.fb_invite_link));
            // Gson writes Privacy's public field, so this puts {"value":"everyone"} into the
            // privacy parameter.
            params.putString("privacy", new Gson().toJson(new Privacy()));
        }
        return params;
    }

    /**
     * The stored listener fires once and is then cleared. While the fragment is detached the call
     * is ignored and the listener stays in place.
     */
    public void facebookSharingSuccess() {
        if (isAdded() && inviteRequestListener != null) {
            inviteRequestListener.success();
            inviteRequestListener = null;
        }
    }

    /**
     * Any result other than a posted feed entry ends here as a cancel, under the same one-shot
     * rule as success.
     */
    public void facebookSharingFail() {
        if (isAdded() && inviteRequestListener != null) {
            inviteRequestListener.cancel();
            inviteRequestListener = null;
        }
    }
}
