/*
 * Sends an HTTP request through Volley and turns the JSON reply into an object of the type given
 * at construction, using a Gson that reads Uri fields from strings. On the network thread,
 * parseNetworkResponse decodes the body and checks the error field of ResponseWrapper or
 * BaseResponse results. A non-zero code goes through handleError, which may post a logout event on
 * the app bus. Volley then hands successes to deliverResponse and failures to the error listener.
 */
package com.dalsaren.clashot.net;

import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.dalsaren.clashot.App;
import com.dalsaren.clashot.events.refactored.OnUserLoggedEvent;
import com.dalsaren.clashot.net.models.response.BaseResponse;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;
import com.dalsaren.clashot.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Custom Gson request (Volley request extension) for typed responses.
 */
public class GsonRequest<T> extends Request<T> {
    private static final String LOG_TAG = GsonRequest.class.getSimpleName();
    /**
     * Server error code on which handleError also posts OnUserLoggedEvent(false) to the app bus,
     * before returning the error result like any other.
     */
    private static final int ERROR_SESSION_TIMEOUT = 107;
    /**
     * Used when the constructor gets a null type, so the reply is then read as a BaseResponse and
     * its error field is still checked.
     */
    private static final Type DEFAULT_TYPE = new TypeToken<BaseResponse>(){}.getType();

    private final Gson gson;
    private final Type type;
    private final Map<String, String> headers;
    private final Response.Listener<T> listener;
    private final Map<String, String> params;

    /**
     * Make a Gson request
     *
     * @param method method POST/GET
     * @param url request url
     * @param type type of the response app should expect
     * @param headers headers map
     * @param params request body parameters map
     * @param listener listener of the json response from request
     * @param errorListener listener for errors
     */
    public GsonRequest(int method, String url, Type type, Map<String, String> headers,
            Map<String, String> params, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        // The models carry android.net.Uri fields, which the server sends as plain strings.
        builder.registerTypeAdapter(Uri.class, (JsonDeserializer<Uri>) (json, typeOfT, context) -> Uri.parse(json.getAsString()));
        gson = builder.create();
        // A null type falls back to DEFAULT_TYPE; the maps and listener are stored by reference as
        // given.
        this.type = type == null ? DEFAULT_TYPE : type;
        this.headers = headers;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null headers map defers to Volley's default headers.
        return (headers != null) ? headers : super.getHeaders();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // May be null; when this is null or empty, Volley's default getBody sends no form body.
        return params;
    }

    @Override
    protected void deliverResponse(T response) {
        // With no listener the result is dropped without a log line; a null result, such as an
        // empty body that Gson reads as null, is only logged.
        if (listener != null) {
            if (response != null) {
                listener.onResponse(response);
            } else {
                LogUtils.LOGE(LOG_TAG, "deliverResponse: response == null !!!");
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header; HttpHeaderParser falls back to
            // ISO-8859-1 when none is given.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            LogUtils.LOGD(LOG_TAG, "Web response: " + jsonString);
            Response<T> result;
            
            T data = gson.fromJson(jsonString, type);
            // ResponseWrapper is tested before BaseResponse; for either, any error other than 0
            // becomes an error result even though the HTTP exchange succeeded. Example: a reply
            // parsed with error 107 goes to handleError, and the response listener is never
            // called.
            if (data instanceof ResponseWrapper) {
                ResponseWrapper w = (ResponseWrapper) data;
                if (w.error != 0) {
                    result = handleError(w.error, w.errorMessage, response);
                } else {
                    // Success results carry a cache entry built from the response headers, so
                    // Volley's cache follows the server's caching headers.
                    result = Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
                }
            } else {
                if (data instanceof BaseResponse) {
                    BaseResponse w = (BaseResponse) data;
                    if (w.error != 0) {
                        result = handleError(w.error, w.errorMessage, response);
                    } else {
                        result = Response.success(data,
                                HttpHeaderParser.parseCacheHeaders(response));
                    }
                } else {
                    // Types outside both hierarchies have no error field to check and succeed once
                    // parsed.
                    result = Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
                }
            }

            return result;

        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    /**
     * Builds the error result carrying the code and message; it runs on the network thread where
     * parsing happens, so the bus event is posted from that thread too.
     */
    private Response<T> handleError(int error, String errorMessage, NetworkResponse response) {
        if (error == ERROR_SESSION_TIMEOUT) {
            App.BUS.post(new OnUserLoggedEvent(false));
        }

        return Response.error(new ClashotError(response, error, errorMessage));
    }
}
