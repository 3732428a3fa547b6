/*
 * Mutable holder for everything that describes one web service call: the target service, the
 * request body and its type, the response type and listeners, and a tag. Each setter returns the
 * same instance so that calls can be chained.
 */
package com.dalsaren.clashot.net;

import com.android.volley.Response;
import com.dalsaren.clashot.net.models.request.BaseRequest;

import java.lang.reflect.Type;

public class VolleyRequestBundle {

    public VolleyRequestManager.WebService url;
    public BaseRequest request;
    /**
     * The raw listener and the Type fields are not linked at compile time, so nothing checks that
     * the listener accepts what responseType describes.
     */
    public Response.Listener responseListener;
    public Type responseType;
    public Response.ErrorListener errorListener;
    public Type requestType;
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
