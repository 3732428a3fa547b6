/*
 * Builds a POST request whose body is a multipart form. The constructor turns one map of byte
 * arrays and one of strings into a MultipartEntity, and Volley later reads the body and its
 * content type from that entity. The reply is decoded with Gson into the given type, and a
 * ResponseWrapper with a non-zero error becomes a VolleyError that carries no error code. Both
 * maps must be non-null, since the constructor iterates them.
 */
package com.dalsaren.clashot.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.dalsaren.clashot.gson.response.ResponseWrapper;
import com.dalsaren.clashot.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * Multipart Request (Volley request extension). Used when need to send some data along with other large data, such as img bytes.
 *
 */
public class MultipartRequest<T> extends Request<T> {


    private final Gson gson;
    private final Type type;
    private final Map<String, String> headers;
    private final Response.Listener<T> listener;
    private final Map<String, String> stringParts;
    private final Map<String, byte[]> byteParts;
    /**
     * Built once in the constructor; getBody and getBodyContentType both read it, so the boundary
     * in the content type matches the written body.
     */
    private MultipartEntity entity;
    /**
     * Log lines from this class appear under the GsonRequest tag.
     */
    private static final String TAG = "GsonRequest";

    public MultipartRequest(String url, Type type, Map<String, String> headers, Map<String, String> stringParts, Map<String, byte[]> byteParts, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);

        this.listener = listener;
        this.type = type;
        this.headers = headers;

        this.byteParts = byteParts;
        this.stringParts = stringParts;

        gson = new GsonBuilder().create();
        entity = new MultipartEntity();
        buildMultipartEntity();
    }

    private void buildMultipartEntity() {

        Iterator<String> it = byteParts.keySet().iterator();
        while (it.hasNext()) {
            String fileName = it.next();
            // Each byte array becomes a part named by its map key, and every such part gets the
            // file name "file".
            entity.addPart(fileName, new ByteArrayBody(byteParts.get(fileName), "file"));
        }

        Iterator<String> it2 = stringParts.keySet().iterator();
        while (it2.hasNext()) {
            String param = it2.next();
            StringBody str;
            try {
                // Strings are sent as UTF-8. If StringBody throws UnsupportedEncodingException,
                // that part is skipped after the stack trace is printed, and the request still
                // goes out without it.
                str = new StringBody(stringParts.get(param), Charset.forName("UTF-8"));
                entity.addPart(param, str);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }


        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return (headers != null) ? headers : super.getHeaders();
    }

    @Override
    public String getBodyContentType() {
        // The value includes the boundary the entity generated, which the server needs to split
        // the parts.
        return entity.getContentType().getValue();
    }

    @Override
    public byte[] getBody() {
        // Writes the whole entity into memory on each call; if writing fails, the bytes written so
        // far are returned as the body.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            entity.writeTo(bos);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    @Override
    protected void deliverResponse(T response) {
        // There is no null check here, so listener must be non-null whenever a reply succeeds.
        listener.onResponse(response);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data,
                                           HttpHeaderParser.parseCharset(response.headers));
            LogUtils.LOGD(TAG, "Web response: " + jsonString);
            T data = gson.fromJson(jsonString, type);
            Response<T> result;
            if (data instanceof ResponseWrapper) {
                ResponseWrapper w = (ResponseWrapper) data;
                if (w.error != 0) {
                    // A server-side error keeps only the raw network response; the error code and
                    // message are not passed on.
                    result = Response.error(new VolleyError(response));
                } else {
                    result = Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
                }
            } else {
                result = Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
            }

            return result;
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }
}
