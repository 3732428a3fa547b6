/*
 * Mutable holder for the parts of one request: the service, the request body object, the
 * listeners, the request and response types, and a tag. Each setter assigns one public field and
 * returns the same bundle, so calls can be chained. Nothing is validated, and fields that are
 * never set stay null.
 */
package com.dalsaren.clashot.network;

import com.android.volley.Response;
import com.dalsaren.clashot.gson.request.BaseRequest;

import java.lang.reflect.Type;

public class VolleyRequestBundle {
    /**
     * Holds a WebService constant, not a URL string.
     */
    public VolleyRequestManager.WebService url;
    public BaseRequest request;
    /**
     * Raw listener type, so nothing at compile time ties it to responseType.
     */
    public Response.Listener responseListener;
    public Response.ErrorListener errorListener;
    public Type requestType;
    public Type responseType;
    public String requestTag;

    public VolleyRequestBundle setUrl(VolleyRequestManager.WebService url) {
        this.url = url;
        return this;
    }

    public VolleyRequestBundle setRequest(BaseRequest request) {
        this.request = request;
        return this;
    }

    public VolleyRequestBundle setRequestType(Type requestType) {
        this.requestType = requestType;
        return this;
    }

    public VolleyRequestBundle setErrorListener(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    public VolleyRequestBundle setResponseListener(Response.Listener responseListener) {
        this.responseListener = responseListener;
        return this;
    }

    public VolleyRequestBundle setResponseType(Type responseType) {
        this.responseType = responseType;
        return this;
    }

    public VolleyRequestBundle setRequestTag(String requestTag) {
        this.requestTag = requestTag;
        return this;
    }
}
