/*
 * Sends form-encoded POST requests and returns the response as JSON. staticGeneralQuery builds the
 * form fields, including a user_info object from USERINFO that carries the device id and, when
 * there is a token, a signature from App.sign. connect sends the form on a new HttpClient for each
 * call, reads the body only for status 200 and shuts the client down afterwards.
 */
package com.dalsaren.clashot.utils;

import android.content.Context;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.auth.UserPreferences;
import com.dalsaren.clashot.ui.activities.ClashotActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class WebClient extends ClashotUtils {
    private final static String LOG_TAG = WebClient.class.getSimpleName();
    ClashotActivity _parentClass;

    public WebClient(ClashotActivity a) {
        super();
        _parentClass = a;
    }

    /**
     * Returns the parsed body for status 200 and an empty JSONObject for any other status.
     * Transport errors and bodies that are not JSON are thrown to the caller.
     */
    public static JSONObject connect(String url,
                                     List<NameValuePair> nameValuePairs) throws ClientProtocolException, IOException, JSONException {
        HttpClient httpClient;
        HttpPost httpPost;
        HttpResponse response;
        HttpEntity entity;
        InputStream inputStream;
        StringBuilder builder = new StringBuilder();

        HttpParams httpParameters = new BasicHttpParams();
        // The connect timeout is 100 seconds and the socket read timeout is 200 seconds, both in
        // milliseconds.
        int connectionTimeOut = 100000;
        HttpConnectionParams.setConnectionTimeout(httpParameters,
                connectionTimeOut);
        int socketTimeOut = 200000;
        HttpConnectionParams.setSoTimeout(httpParameters, socketTimeOut);
        httpClient = new DefaultHttpClient(httpParameters);

        httpPost = new HttpPost(url);
        httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

        httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
        // The url must contain '?', because lastIndexOf returns -1 otherwise and substring(-1)
        // throws before the request is sent. The query part is used only as a label in the logs.
        final String requestNameHuman = url.substring(url.lastIndexOf("?"), url.length());
        LogUtils.LOGI(LOG_TAG + ": REQUEST " + requestNameHuman, nameValuePairs.toString());

        try {
            response = httpClient.execute(httpPost);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            JSONObject jsonObject;
            String line;
            if (statusCode == 200) {
                LogUtils.LOGI(LOG_TAG, "Server reportStatus code: " + statusCode);
                entity = response.getEntity();
                inputStream = entity.getContent();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputStream));
                try {
                    while ((line = reader.readLine()) != null) {
                        LogUtils.LOGI(LOG_TAG + ": RESPONSE " + requestNameHuman, "" + line);
                        builder.append(line);
                    }
                } finally {
                    reader.close();
                }
                // Lines are appended without separators, so a JSON body split across lines still
                // parses as one object.
                jsonObject = new JSONObject(builder.toString());
            } else {
                LogUtils.LOGE(LOG_TAG, "Server reportStatus code: " + statusCode);
                jsonObject = new JSONObject();
            }
            return jsonObject;
        } finally {
            // The connection manager is shut down in finally, both after a return and after an
            // exception, since each call creates its own client.
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * The form always has user_info, app_version and lang fields; the lang field comes from the
     * default Locale, while the lang argument is only passed on to USERINFO.
     */
    public static JSONObject staticGeneralQuery(Context ctx, JSONObject jsobj,
                                                String connstring, String lang, String token, String userID, String salt)
            throws ClientProtocolException, IOException, JSONException {
        JSONObject jso = null;
        List<NameValuePair> nameValuePairs = new ArrayList<>(
                5);
        // The json field is left out entirely when jsobj is null or has no keys.
        if (jsobj != null && jsobj.length() > 0)
            nameValuePairs.add(new BasicNameValuePair("json", jsobj.toString()));
        nameValuePairs.add(new BasicNameValuePair("user_info", USERINFO(jsobj,
                UserPreferences.getUUID(ctx), lang, token, userID, salt).toString()));

        nameValuePairs.add(new BasicNameValuePair("app_version",
                App.getAppVersion()));
        nameValuePairs.add(new BasicNameValuePair("lang", Locale.getDefault()
                .getLanguage()));

        jso = connect(connstring, nameValuePairs);
        return jso;
    }
    public static JSONObject USERINFO(JSONObject source, String udid, String lang, String token, String userID, String salt) {
        // The token and salt are logged only as *** or null, never in clear.
        LogUtils.LOGD(LOG_TAG, "USERINFO(): source: " + source + " udid: " + udid + " lang: " + lang + " token: " + (token != null ? "***" : null) + " userId: " + userID + " salt:" + (salt != null ? "***" : null));
        JSONObject jso = new JSONObject();
        try {
            jso.put("udid", udid);
            // With a null or empty token the object holds only udid, and no signature is computed.
            if (token != null && token.length() > 0) {
                jso.put("token", userID);

                final String sign = App.sign(
                        userID,
                        token,
                        salt,
                        source != null ? source.toString() : null
                );

                jso.put("_sign", sign);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jso;
    }
}
