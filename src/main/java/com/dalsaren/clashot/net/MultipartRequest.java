/*
 * Sends a POST whose body is a multipart form built from string parameters and files, then parses
 * the JSON reply with Gson into a type chosen by the caller. The constructor builds the multipart
 * entity once, and getBodyContentType and getBody both read it. parseNetworkResponse turns a reply
 * carrying a nonzero error code into a ClashotError, and handleError also broadcasts a logged-out
 * event when that code means the session timed out.
 */
package com.dalsaren.clashot.net;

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
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class MultipartRequest<T> extends Request<T> {
    private static final String LOG_TAG = MultipartRequest.class.getSimpleName();
    private static final String TAG = "MultipartRequest";
    /**
     * Server error code that, besides failing the request, makes handleError post a logged-out
     * event.
     */
    private static final int ERROR_SESSION_TIMEOUT = 107;
    private final Response.Listener<T> listener;
    private final Map<String, String> headers;
    private final Map<String, File> fileParts;
    private final Map<String, String> params;
    private final Gson gson;
    private final Type type;
    private MultipartEntityBuilder entityBuilder;
    private HttpEntity entity;

    /**
     * params and fileParts must be non-null, because the constructor iterates over both; headers
     * may be null.
     */
    public MultipartRequest(String url, Type type, Map<String, String> headers, Map<String, String> params,
                            Map<String, File> fileParts, Response.ErrorListener errorListener,
                            Response.Listener<T> listener) {

        super(Request.Method.POST, url, errorListener);
        this.fileParts = fileParts;
        this.listener = listener;
        this.type = type;
        this.headers = headers;
        this.params = params;
        this.gson = new GsonBuilder().create();

        // The entity is built here, once, so entries added to the maps after construction are not
        // sent.
        entityBuilder = MultipartEntityBuilder.create();
        buildMultipartEntity();
    }

    private void buildMultipartEntity() {
        entityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        for (String key: params.keySet()) {
            // Every parameter becomes a text part labelled application/json, whatever its content.
            entityBuilder.addPart(key, new StringBody(params.get(key), ContentType.APPLICATION_JSON));
        }

        for (String key: fileParts.keySet()) {
            File file = fileParts.get(key);
            // A key mapped to a null file adds no part rather than failing.
            if(file != null) {
                entityBuilder.addPart(key, new FileBody(file));
            }
        }

        entity = entityBuilder.build();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Caller-supplied headers replace Volley's defaults entirely instead of being merged with
        // them.
        if (headers != null) {
            return headers;
        } else {
            return super.getHeaders();
        }
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        // Volley's default getBody would form-encode these, but getBody is overridden below, so
        // the body comes from the multipart entity instead.
        return params;
    }

    @Override
    public String getBodyContentType() {
        // The value includes the multipart boundary, which must match the one written by getBody;
        // both come from the same entity.
        return entity.getContentType().getValue();
    }

    @Override
    public byte[] getBody() {
        // The whole body, file contents included, is copied into memory before it is sent.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // If writing fails, the request fails rather than sending the bytes written so far.
            entity.writeTo(bos);
        } catch (IOException e) {
            throw new IllegalStateException("Could not write multipart body", e);
        }
        return bos.toByteArray();
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes with the charset from the response's Content-Type header, or with Volley's
            // default when none is given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            LogUtils.LOGD(LOG_TAG, "Web response: " + json);
            // An empty or literal null body gives null data, which matches neither branch below
            // and is delivered as a success.
            T data = gson.fromJson(json, type);
            // An HTTP success still becomes an error when the parsed object carries a nonzero
            // code; for example, error 107 goes through handleError and reaches the error listener
            // as a ClashotError.
            if(data instanceof ResponseWrapper) {
                ResponseWrapper responseWrapper = (ResponseWrapper) data;
                if(responseWrapper.error != 0 ) {
                    return handleError(responseWrapper.error, responseWrapper.errorMessage, response);
                }
            } else if(data instanceof BaseResponse) {
                BaseResponse baseResponse = (BaseResponse) data;
                if(baseResponse.error != 0 ){
                    return handleError(baseResponse.error, baseResponse.errorMessage, response);
                }
            }

            return Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    private Response<T> handleError(final int error, String errorMessage, final NetworkResponse response) {
        if(error == ERROR_SESSION_TIMEOUT) {
            // The event is posted before the error is returned, so logout listeners and the
            // request's error listener are both notified.
            App.BUS.post(new OnUserLoggedEvent(false));
        }
        return Response.error(new ClashotError(response, error, errorMessage));
    }



}
