package com.dalsaren.clashot.social.fb;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

/**
 * Graph "me" request for the fields User is built from.
 */
public class UserRequest {
    private static final String ME_ENDPOINT = "/me";
    private static final String FIELDS = "fields";
    private static final String REQUEST_FIELDS = "id,name,picture";

    /**
     * Runs asynchronously with the current access token, so call it only after a login or token
     * refresh has succeeded. The callback is called on the main thread.
     */
    public static void makeUserRequest(GraphRequest.Callback callback) {
        Bundle params = new Bundle();
        params.putString(FIELDS, REQUEST_FIELDS);

        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                ME_ENDPOINT,
                params,
                HttpMethod.GET,
                callback);
        request.executeAsync();
    }
}
