/*
 * Shared base for social sign-in fragments. Its factory methods build Volley listeners that turn
 * server replies to login, link and unlink into SocialLoginListener or SocialLinkListener
 * callbacks. The start methods post a VolleyRequestBundle through the injected
 * VolleyRequestManager. Other helpers read and write the stored Facebook profile in App's user
 * preferences. A subclass fills a bundle from one of the listener factories plus a matching
 * response Type, then hands it to a start method. Each listener returns early when the fragment is
 * no longer added to its activity.
 */
package com.dalsaren.clashot.social;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalsaren.clashot.App;
import com.dalsaren.clashot.events.OnSocialAccountLinkedEvent;
import com.dalsaren.clashot.events.refactored.OnPopBackStackEvent;
import com.dalsaren.clashot.events.refactored.OnUserLoggedEvent;
import com.dalsaren.clashot.interfaces.SocialLinkListener;
import com.dalsaren.clashot.interfaces.SocialLoginListener;
import com.dalsaren.clashot.net.ClashotError;
import com.dalsaren.clashot.net.VolleyRequestBundle;
import com.dalsaren.clashot.net.VolleyRequestCreator;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.response.BaseResponse;
import com.dalsaren.clashot.net.models.response.LoginResponse;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;
import com.dalsaren.clashot.ui.activities.BaseActivity;
import com.dalsaren.clashot.ui.activities.ClashotActivity;
import com.dalsaren.clashot.ui.fragments.BaseFragment;
import com.dalsaren.clashot.utils.LogUtils;
import com.google.common.reflect.TypeToken;

import java.lang.reflect.Type;

import javax.inject.Inject;

public class BaseSocialAuthFragment extends BaseFragment {
    private static final String LOG_TAG = BaseSocialAuthFragment.class.getSimpleName();

    /**
     * Stays null until onCreate has run the injection, so none of the start methods may be called
     * before that.
     */
    @Inject
    VolleyRequestManager volleyRequestManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes right after super.onCreate and needs the host activity to be a
        // BaseActivity, or the cast throws.
        super.onCreate(savedInstanceState);
        ((BaseActivity) getActivity()).inject(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void LogError(String tag, String msg) {
        LogUtils.LOGE(tag, msg);
    }

    /**
     * Used where a failure carries no message, so the log still gets a fixed text.
     */
    public void LogEmptyError(String tag) {
        String error = "Unknown error";
        LogError(tag, error);
    }

    /**
     * A single error listener serves the login, link and unlink requests, since the subclass
     * passes it into each bundle.
     */
    protected Response.ErrorListener getSocialLoginErrorListener(final SocialLoginListener listener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (!BaseSocialAuthFragment.this.isAdded()) {
                    return;
                }
                // A ClashotError carries the server's numeric code and text; any other Volley
                // error is only logged and reported with an empty message.
                if (volleyError instanceof ClashotError) {
                    ClashotError err = (ClashotError) volleyError;
                    // Code 15 with a non-null listener counts as success: the Facebook session is
                    // cleared, success gets null and a linked-account event is posted. With a null
                    // listener it falls through to the logging below.
                    if (err.error == 15) {
                        if (BaseSocialAuthFragment.this instanceof FacebookSocialAuthFragment) {
                            ((FacebookSocialAuthFragment) BaseSocialAuthFragment.this).logoutFromFacebook();
                        }
                        if (listener != null) {
                            listener.success(null);
                            App.BUS.post(new OnSocialAccountLinkedEvent());
                            return;
                        }
                    }
                    // Any other server code passes the server's errorText to fail, and the code
                    // and text are logged.
                    if (listener != null) {
                        listener.fail(err.errorText);
                    }
                    LogUtils.LOGE(LOG_TAG, "err: " + err.error + " text: " + err.errorText);
                } else {
                    LogUtils.LOGE(LOG_TAG, volleyError.toString());
                    if (listener != null) {
                        listener.fail("");
                    }
                }
            }
        };
    }

    /**
     * userBundle is captured at build time and handed back on success, so the caller gets the same
     * profile it sent.
     */
    protected Response.Listener<ResponseWrapper<LoginResponse>> getClashotLoginResponseListener(
            final SocialLoginListener listener, final SocialAuthBundle userBundle) {
        return new Response.Listener<ResponseWrapper<LoginResponse>>() {
            @Override
            public void onResponse(ResponseWrapper<LoginResponse> resp) {
                LoginResponse response = resp.data;
                if (!isAdded()) {
                    return;
                }
                try {
                    // The login data is stored before success fires. Any exception thrown while
                    // storing turns the result into fail(""), so the listener gets exactly one
                    // callback either way.
                    App.getUserPreferences().putLoginInformation(response);
                    if (listener != null) {
                        listener.success(userBundle);
                    }
                } catch (Exception ex) {
                    LogUtils.LOGE(LOG_TAG, ex.getMessage(), ex);
                    if (listener != null) {
                        listener.fail("");
                    }
                }
            }
        };
    }

    /**
     * With error 0 it answers with the Facebook bundle read back from preferences rather than the
     * server reply, so the profile must already be stored before the request starts.
     */
    protected Response.Listener<BaseResponse> getClashotLinkResponseListener(final SocialLoginListener listener) {
        return new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse resp) {
                // A null listener drops the reply entirely, including the linked-account event.
                if (!isAdded() || listener == null) {
                    return;
                }
                if (resp.error == 0) {
                    App.BUS.post(new OnSocialAccountLinkedEvent());
                    listener.success(getFacebookBundle());
                } else {
                    // A null server message becomes "", so fail never sees null here.
                    listener.fail(resp.errorMessage == null ? "" : resp.errorMessage);
                }
            }
        };
    }

    /**
     * With error 0 it clears the local Facebook session before reporting success. A non-zero code
     * passes errorMessage through unchanged, without the null-to-empty mapping the link listener
     * uses.
     */
    protected Response.Listener<BaseResponse> getClashotUnlinkResponseListener(final SocialLinkListener listener) {
        return new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse resp) {
                if (!isAdded() || listener == null) {
                    return;
                }
                if (resp.error == 0) {
                    if (BaseSocialAuthFragment.this instanceof FacebookSocialAuthFragment) {
                        ((FacebookSocialAuthFragment) BaseSocialAuthFragment.this).logoutFromFacebook();
                    }
                    listener.success(null);
                } else {
                    listener.fail(resp.errorMessage);
                }
            }
        };
    }

    /**
     * The three start methods do nothing while the fragment is detached. Their creator's type
     * argument only shapes the Java type; parsing follows the responseType stored in the bundle.
     */
    protected void startClashotSocialLoginRequest(VolleyRequestBundle requestBundle) {
        if (isAdded()) {
            VolleyRequestCreator<ResponseWrapper<LoginResponse>> creator = volleyRequestManager.makeRequest
                    (requestBundle.url);
            startRequest(creator, requestBundle);
        }
    }

    protected void startClashotSocialLinkRequest(VolleyRequestBundle requestBundle) {
        if (isAdded()) {
            VolleyRequestCreator<BaseResponse> creator = volleyRequestManager.makeRequest(requestBundle.url);
            startRequest(creator, requestBundle);
        }
    }

    protected void startClashotSocialUnlinkRequest(VolleyRequestBundle requestBundle) {
        if (isAdded()) {
            VolleyRequestCreator<BaseResponse> creator = volleyRequestManager.makeRequest(requestBundle.url);
            startRequest(creator, requestBundle);
        }
    }

    /**
     * The raw creator lets one helper serve both response types. It sets the error listener, the
     * response type and listener, and the tag, and post comes last with the request body and its
     * type.
     */
    private void startRequest(VolleyRequestCreator requestCreator, VolleyRequestBundle requestBundle) {
        requestCreator.error(requestBundle.errorListener)
                .response(requestBundle.responseType, requestBundle.responseListener)
                .tag(requestBundle.requestTag)
                .post(requestBundle.request, requestBundle.requestType);
    }

    /**
     * The logged-in event is posted and the back stack popped on the UI thread. The host must be a
     * ClashotActivity for the cast inside run.
     */
    public void prepareAppForLoggedState() {
        if (isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    App.BUS.post(new OnUserLoggedEvent(true));
                    ((ClashotActivity) getActivity()).onPopBackStackEvent(new OnPopBackStackEvent());
                }
            });
        }
    }

    /**
     * The listener hears the failure first, and the log entry follows. Both are skipped when the
     * fragment is detached or the listener is null.
     */
    protected void sendEmptyFail(SocialLoginListener listener) {
        if (!isAdded() || listener == null) {
            return;
        }
        listener.fail("");
        LogEmptyError(LOG_TAG);
    }

    protected void sendFail(SocialLoginListener listener, String error) {
        if (!isAdded() || listener == null) {
            return;
        }
        listener.fail(error);
        LogError(LOG_TAG, error);
    }

    /**
     * Only the Facebook subclass can report true: it counts as connected when a non-empty Facebook
     * name is stored.
     */
    public boolean isSocialNetworkConnected() {
        if (this instanceof FacebookSocialAuthFragment) {
            return !App.getUserPreferences().getFacebookName().isEmpty();
        }
        return false;
    }

    /**
     * Rebuilds the profile from the four values that setFacebookBundle stores, so a bundle saved
     * there comes back field for field.
     */
    public SocialAuthBundle getFacebookBundle() {
        return new SocialAuthBundle()
                .setUserName(App.getUserPreferences().getFacebookName())
                .setToken(App.getUserPreferences().getFacebookAccessToken())
                .setUserId(App.getUserPreferences().getFacebookUserId())
                .setUserImage(App.getUserPreferences().getFacebookAvatarUrl());
    }

    public void setFacebookBundle(SocialAuthBundle userBundle) {
        App.getUserPreferences().setFacebookUserId(userBundle.socialUserId);
        App.getUserPreferences().setFacebookName(userBundle.socialUserName);
        App.getUserPreferences().setFacebookAccessToken(userBundle.socialToken);
        App.getUserPreferences().setFacebookAvatarUrl(userBundle.socialUserImage);

    }

    /**
     * The anonymous TypeToken subclasses keep the generic type at runtime, so
     * ResponseWrapper<LoginResponse> reaches the parser with its type argument intact.
     */
    protected Type getBaseResponseType() {
        return new TypeToken<BaseResponse>() {
        }.getType();
    }

    protected Type getLoginResponseType() {
        return new TypeToken<ResponseWrapper<LoginResponse>>() {
        }.getType();
    }
}
