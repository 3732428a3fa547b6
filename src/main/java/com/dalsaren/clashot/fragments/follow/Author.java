/*
 * Holds one followable user and sends follow or unfollow requests for it. follow sets isFollowed
 * to the requested value and runs onReady in onPreExecute, ahead of the request. It then asks the
 * WebClient in doInBackground and only logs a nonzero error code afterwards, so the local flag
 * keeps the requested value whatever the server answers.
 */
package com.dalsaren.clashot.fragments.follow;

import com.dalsaren.clashot.core.FixedAsyncTask;
import com.dalsaren.clashot.fragments.FragmentFollow;
import com.dalsaren.clashot.utils.LogUtils;
import com.dalsaren.clashot.utils.WebClient;

import org.json.JSONObject;

public class Author {
    private static final String LOG_TAG = FragmentFollow.class.getSimpleName();
    public final int userId;
    public final String name;
    public final String imageUrl;
    /**
     * Not final, because every call to follow overwrites it with flag.
     */
    public boolean isFollowed;

    Author(final int userId, final String name, final String imageUrl, final boolean isFollowed) {
        this.userId = userId;
        this.name = name;
        this.imageUrl = imageUrl;
        this.isFollowed = isFollowed;
    }

    public void follow(final WebClient webClient, final boolean flag, final Runnable onReady) {
        new FixedAsyncTask<Void, Void, Integer>() {
            @Override
            protected void onPreExecute() {
                isFollowed = flag;
                onReady.run();
            }

            @Override
            protected Integer doInBackground(Void... params) {
                JSONObject followResponse = webClient.followUser(userId, flag);

                // optInt gives 0 for a non-numeric value, and onPostExecute does not log 0. For
                // example, {"error":5} logs 5, while a reply without the key returns null and logs
                // nothing.
                if(followResponse.has("error")) {
                    return followResponse.optInt("error");
                }
                return null;
            }

            @Override
            protected void onPostExecute(Integer errorCode) {
                if (errorCode != null && errorCode != 0) {
                    LogUtils.LOGE(LOG_TAG, "Tried to subscribe/unsubscribe, error code retrieved: " + errorCode);
                }
            }
        }.fixedExecute();
    }
}
