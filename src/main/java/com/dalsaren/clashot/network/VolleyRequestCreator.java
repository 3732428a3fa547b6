/*
 * Fluent builder for one call to a WebService method. The response, error and tag methods store
 * the callbacks and tag; then post or multipartPost builds the request, adds the standard
 * parameters and queues it on the manager's RequestQueue. Both send methods read the stored fields
 * at call time, so response, error and tag must be called first to take effect. Every request
 * carries a user_info JSON with a signature computed from the session and the request JSON.
 */
package com.dalsaren.clashot.network;

import android.os.Build;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.auth.UserSession;
import com.dalsaren.clashot.events.ShowToastEvent;
import com.dalsaren.clashot.gson.request.UserInfo;
import com.dalsaren.clashot.utils.ClashotUtils;
import com.dalsaren.clashot.utils.LogUtils;
import com.dalsaren.clashot.utils.NetworkUtils;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class VolleyRequestCreator<T> {
    private static final String TAG = "VolleyRequestCreator";
    private VolleyRequestManager volleyRequestManager;
    private final VolleyRequestManager.WebService webService;
    private Object tag;
    private Response.Listener<T> responseListener;
    private Response.ErrorListener errorListener;
    private Type responseType;

    /**
     * Both arguments are required; checking here makes a bad creator fail at construction rather
     * than when sending.
     */
    public VolleyRequestCreator(VolleyRequestManager volleyRequestManager, final VolleyRequestManager.WebService webService) {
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
     * The type Gson decodes into and the listener are required together.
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

    public VolleyRequestCreator<T> tag(Object tag) {
        if (tag == null) {
            throw new IllegalArgumentException("tag must not be null.");
        }
        this.tag = tag;
        return this;
    }

    /**
     * Sends only the standard parameters, with no json part.
     */
    public GsonRequest<T> post() {
        return this.post(null, null);
    }

    public GsonRequest<T> post(Object requestData, Type requestType) {
        GsonRequest<T> request = null;
        // When offline, a toast event is posted on the bus, nothing is queued and null is
        // returned, so callers must handle a null result.
        if (!NetworkUtils.checkConnection(App.app)) {
            App.BUS.post(new ShowToastEvent(App.app.getResources().getString(R.string.internet_not_available), Toast.LENGTH_LONG));
        } else {
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

            Map<String, String> params = new HashMap<String, String>();
            String json = null;

            // The json parameter is left out when there is no data or when the data serializes to
            // an empty object. Gson omits null fields by default, so an object whose fields are
            // all null also gives {}. generateUserInfo still receives that {} string.
            if (requestData != null) {
                json = new Gson().toJson(requestData, requestType);
                if (json != null && !json.equals("{}")) {
                    params.put("json", json);
                }
            }

            params.put("app_version", App.getAppVersion());
            params.put("lang", Locale.getDefault().getLanguage());
            params.put("sid", volleyRequestManager.userSession.getSid());
            params.put("user_info", generateUserInfo(json));
            // Avoids repeating the maker's name: with manufacturer Maker, model "Maker Z1" gives
            // "Maker Z1", and model "Z1" also gives "Maker Z1".
            params.put("dev_type", Build.MODEL.startsWith(Build.MANUFACTURER) ? Build.MODEL : Build.MANUFACTURER + " " + Build.MODEL);

            // The session id is kept out of the log.
            Map<String, String> loggedParams = new HashMap<String, String>(params);
            loggedParams.remove("sid");
            LogUtils.LOGD(TAG, "Request to " + ClashotUtils.clashotApiMobileUrl() + webService.getServiceName() + " : " + loggedParams.toString());
            request = new GsonRequest<T>(Request.Method.POST, ClashotUtils.clashotApiMobileUrl() + webService.getServiceName(), responseType, headers, params, responseListener, errorListener);
            request.setTag(tag);
            // 30 second timeout per attempt, with Volley's default retry count and backoff
            // multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Queued only after the tag and retry policy are set; the same object is returned so
            // the caller can keep or cancel it.
            volleyRequestManager.requestQueue.add(request);
        }
        return request;
    }

    /**
     * Unlike post, this path does no connectivity check, sends no sid and keeps the default retry
     * policy. It also puts json whenever requestData is non-null, even when the JSON is {}.
     */
    public MultipartRequest<T> multipartPost(Object requestData, Map<String, byte[]> byteData, Type requestType) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "multipart/form-data");

        Map<String, String> stringData = new HashMap<String, String>();
        String json = null;

        if (requestData != null) {
            json = new Gson().toJson(requestData, requestType);
            stringData.put("json", json);
        }

        stringData.put("app_version", App.getAppVersion());
        stringData.put("lang", Locale.getDefault().getLanguage());
        stringData.put("user_info", generateUserInfo(json));

        MultipartRequest<T> request = new MultipartRequest<T>(ClashotUtils.clashotApiMobileUrl() + webService.getServiceName(), responseType, headers, stringData, byteData, responseListener, errorListener);
        request.setTag(tag);
        // The request is queued before it is logged, and the log shows every string part.
        volleyRequestManager.requestQueue.add(request);
        LogUtils.LOGD(TAG, "Request to " + ClashotUtils.clashotApiMobileUrl() + webService.getServiceName() + " : " + stringData.toString());
        return request;
    }

    /**
     * The signature is computed only when the session has a token; otherwise sign is null.
     * App.sign receives the user id, token, salt and the request JSON, which may be null.
     */
    private String generateUserInfo(String json) {
        UserSession userSession = volleyRequestManager.userSession;
        String uuid = UserSession.getUUID(App.app);
        String userId = userSession.getUserId();
        String token = userSession.token();
        String salt = userSession.salt();
        String sign = token != null ? App.sign(userId, token, salt, json) : null;
        return new Gson().toJson(new UserInfo(uuid, userId, sign));
    }
}
