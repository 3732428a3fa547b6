package com.dalsaren.clashot.social.fb;

import android.net.Uri;

import com.dalsaren.clashot.utils.LogUtils;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the GraphResponse of a UserRequest into a User. The response listener is called only with
 * a complete User (id, name and picture URL); a Graph error or an incomplete answer is logged and
 * not reported.
 */
public class GetUserCallback {
    private static final String LOG_TAG = GetUserCallback.class.getSimpleName();

    public interface IGetUserResponse {
        void onCompleted(User user);
    }

    private final IGetUserResponse getUserResponse;
    private final GraphRequest.Callback callback;

    public GetUserCallback(final IGetUserResponse getUserResponse) {
        this.getUserResponse = getUserResponse;
        callback = new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (response.getError() != null) {
                    LogUtils.LOGE(LOG_TAG, "user request failed: " + response.getError().toString());
                    return;
                }
                JSONObject userObj = response.getJSONObject();
                if (userObj == null) {
                    LogUtils.LOGE(LOG_TAG, "user request returned no user");
                    return;
                }
                User user;
                try {
                    user = jsonToUser(userObj);
                } catch (JSONException e) {
                    LogUtils.LOGE(LOG_TAG, e.getMessage(), e);
                    return;
                }
                GetUserCallback.this.getUserResponse.onCompleted(user);
            }
        };
    }

    /**
     * The picture comes as {"picture":{"data":{"url":...}}}; a missing key throws.
     */
    private User jsonToUser(JSONObject user) throws JSONException {
        Uri picture = Uri.parse(user.getJSONObject("picture").getJSONObject("data").getString("url"));
        String name = user.getString("name");
        String id = user.getString("id");
        return new User(picture, name, id);
    }

    public GraphRequest.Callback getCallback() {
        return callback;
    }
}
