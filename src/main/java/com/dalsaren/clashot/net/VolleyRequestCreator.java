/*
 * Builds and queues signed POST requests to one web service of the app's mobile API. A caller sets
 * the response type and listener, an error listener and a tag through the chained methods, then
 * calls post or postMultipart. Both check connectivity and serialize the request object to JSON
 * with Gson. They add the app version, language, session id and a signed user_info block to the
 * parameters, then add a GsonRequest or MultipartRequest to the manager's queue. Without a
 * connection they show a toast, may call the error listener, and return null.
 */
package com.dalsaren.clashot.net;

import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.auth.UserPreferences;
import com.dalsaren.clashot.events.ShowToastEvent;
import com.dalsaren.clashot.net.models.request.ErrorNotificable;
import com.dalsaren.clashot.net.models.request.UserInfo;
import com.dalsaren.clashot.utils.ClashotUtils;
import com.dalsaren.clashot.utils.LogUtils;
import com.dalsaren.clashot.utils.NetworkUtils;
import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class VolleyRequestCreator<T> {

    private static final String TAG = "VolleyRequestCreator";
    private VolleyRequestManager volleyRequestManager;
    private final VolleyRequestManager.WebService webService;
    private Response.Listener<T> responseListener;
    private Response.ErrorListener errorListener;
    private Object tag;
    private Type responseType;

    /**
     * Both arguments are required; the listeners, response type and tag start null and are set
     * through the chained methods below.
     */
    public VolleyRequestCreator(VolleyRequestManager volleyRequestManager, VolleyRequestManager.WebService webService) {
        if (webService == null) {
            throw new IllegalArgumentException("webService must not be null.");
        }
        if (volleyRequestManager == null) {
            throw new IllegalArgumentException("volleyRequestManager must not be null.");
        }
        this.volleyRequestManager = volleyRequestManager;
        this.webService = webService;
    }

    /**
     * Both values are handed unchanged to the request built by post or postMultipart, so this is
     * called before either.
     */
    public VolleyRequestCreator<T> response(Type responseType, Response.Listener<T> responseListener) {
        if (responseListener == null) {
            throw new IllegalArgumentException("responseListener must not be null.");
        }
        if (responseType == null) {
            throw new IllegalArgumentException("responseType must not be null.");
        }

        this.responseListener = responseListener;
        this.responseType = responseType;
        return this;
    }

    public VolleyRequestCreator<T> error(Response.ErrorListener errorListener) {
        if (errorListener == null) {
            throw new IllegalArgumentException("errorListener must not be null.");
        }
        this.errorListener = errorListener;
        return this;
    }

    /**
     * Passed to setTag on the queued request, which is the key Volley uses to cancel requests as a
     * group.
     */
    public VolleyRequestCreator<T> tag(Object tag) {
        if (tag == null) {
            throw new IllegalArgumentException("tag must not be null.");
        }
        this.tag = tag;
        return this;
    }

    /**
     * Sends only the common parameters, with no json entry and a signature computed over a null
     * body.
     */
    public GsonRequest<T> post() {
        return post(null, null);
    }

    /**
     * Serializes the request into the "json" form parameter and queues a POST.
     *
     * @return the queued request, or null when there is no internet connection
     */
    @SuppressWarnings("unchecked")
    public GsonRequest<T> post(Object request, Type type) {
        GsonRequest<T> gsonRequest = null;

        // When offline, nothing is queued and null is returned; the toast is always shown, but the
        // error listener is called only for requests implementing ErrorNotificable, and only if
        // one was set.
        if (!NetworkUtils.isInternetConnection(App.app)) {
            App.BUS.post(new ShowToastEvent(App.app.getResources().getString(R.string.internet_not_available), Toast.LENGTH_LONG));
            if (request != null && request instanceof ErrorNotificable) {
                if (errorListener != null) {
                    errorListener.onErrorResponse(new ClashotError(null, 0,
                            App.app.getResources().getString(R.string.internet_not_available)));
                }
            }
        } else {

            Map<String, String> headers = new HashMap<>();

            headers.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

            String json = null;
            Map<String, String> params = new HashMap<>();

            if (request != null) {

                Gson gson = new Gson();
                json = gson.toJson(request, type);

                // An object that serializes to "{}" adds no json field, yet json stays "{}" and is
                // still signed in generateUserInfo; a null request leaves both absent.
                if (json != null && !json.equals("{}")) {
                    params.put("json", json);
                }
            }
            params.put("app_version", App.getAppVersion());
            params.put("lang", Locale.getDefault().getLanguage());

            UserPreferences userPreferences = volleyRequestManager.userPreferences;

            params.put("sid", userPreferences.getSid());

            // user_info is built from the same json string placed in params, so the signature is
            // computed over that exact text.
            String userInfo = generateUserInfo(json);
            params.put("user_info", userInfo);

            LogUtils.LOGD(TAG, "Request to "+ClashotUtils.clashotApiMobileUrl()+webService.getServiceName()
                    +" : " + params.keySet().toString());
            gsonRequest = new GsonRequest<>(Request.Method.POST,
                    ClashotUtils.clashotApiMobileUrl()
                    +webService.getServiceName(), responseType, headers, params,
                    responseListener, errorListener);

            gsonRequest.setTag(tag);
            // Each attempt waits up to 30000 ms, with Volley's default retry count and backoff
            // multiplier.
            DefaultRetryPolicy policy = new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            gsonRequest.setRetryPolicy(policy);

            // The request is returned after it is queued, so callers can keep it, for example to
            // cancel it.
            volleyRequestManager.getRequestQueue().add(gsonRequest);
        }

        return gsonRequest;
    }

    @SuppressWarnings("unchecked")
    public MultipartRequest<T> postMultipart(Object request, Map<String, File> fileParts, Type type) {
        MultipartRequest gsonRequest = null;

        if (!NetworkUtils.isInternetConnection(App.app)) {
            App.BUS.post(new ShowToastEvent(App.app.getResources().getString(R.string.internet_not_available), Toast.LENGTH_LONG));
            if (request != null && request instanceof ErrorNotificable) {
                if (errorListener != null) {
                    errorListener.onErrorResponse(new ClashotError(null, 0,
                            App.app.getResources().getString(R.string.internet_not_available)));
                }
            }
        } else {
            Map<String, String> headers = new HashMap<>();
            // Multipart requests also name the target host and ask for a JSON reply.
            headers.put("X-Clashot-Domain", ClashotUtils.clashotHost());
            headers.put("Accept", "application/json");

            String json = null;
            Map<String, String> params = new HashMap<>();

            if (request != null) {

                Gson gson = new Gson();
                json = gson.toJson(request, type);

                if (json != null && !json.equals("{}")) {
                    params.put("json", json);
                }
            }
            params.put("app_version", App.getAppVersion());
            params.put("lang", Locale.getDefault().getLanguage());

            UserPreferences userPreferences = volleyRequestManager.userPreferences;

            params.put("sid", userPreferences.getSid());

            String userInfo = generateUserInfo(json);
            params.put("user_info", userInfo);
            // Marks the call as carrying files; it is sent as one more text part.
            params.put("upload_file", "1");

            LogUtils.LOGD(TAG, "Request to "+ClashotUtils.clashotApiMobileUrl()+webService.getServiceName()
                    +" : " + params.keySet().toString());
            gsonRequest = new MultipartRequest<>(ClashotUtils.clashotApiMobileUrl()
                    +webService.getServiceName(), responseType, headers, params, fileParts,
                    errorListener, responseListener);

            gsonRequest.setTag(tag);
            DefaultRetryPolicy policy = new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            gsonRequest.setRetryPolicy(policy);

            volleyRequestManager.getRequestQueue().add(gsonRequest);
        }

        return gsonRequest;
    }


    /**
     * Packs the device UUID, the user id and a signature into a UserInfo and serializes it to
     * JSON.
     */
    private String generateUserInfo(String json) {

        UserPreferences userPreferences = volleyRequestManager.userPreferences;

        String uuid = UserPreferences.getUUID(App.app); // static method
        String userId = userPreferences.getUserId();
        String token = userPreferences.getToken();
        String salt = userPreferences.getSalt();
        String signature = null;
        // Without a token no signature is made and the field stays null, which Gson's default
        // settings leave out of the JSON.
        if (token != null) {
            signature = App.sign(userId, token, salt, json);
        }

        UserInfo userInfo = new UserInfo(uuid, userId, signature);
        Gson gson = new Gson();
        return gson.toJson(userInfo);
    }



}
