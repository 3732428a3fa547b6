/*
 * Stand-in for SocialAuth Android's SocialAuthAdapter (org.brickred:socialauth-android), not the
 * library itself. The app names the adapter type and its Provider values, and signs in through
 * authorize(). This stand-in has no sign-in: authorize() always reports a SocialAuthError to the
 * DialogListener, so nothing ever obtains a signed-in adapter or provider from it.
 */
package org.brickred.socialauth.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.brickred.socialauth.AuthProvider;

public class SocialAuthAdapter {

    public enum Provider {
        FACEBOOK, TWITTER, GOOGLEPLUS
    }

    private final DialogListener dialogListener;

    public SocialAuthAdapter(DialogListener listener) {
        this.dialogListener = listener;
    }

    /**
     * Never signs in. The error is posted to the main thread, as the library reports its result
     * after the sign-in screen rather than from inside this call.
     */
    public void authorize(Context context, final Provider provider) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (dialogListener != null) {
                    dialogListener.onError(new SocialAuthError(
                            provider + " sign-in is not available in this build", null));
                }
            }
        });
    }

    /**
     * Always null: no provider is ever signed in.
     */
    public AuthProvider getCurrentProvider() {
        return null;
    }

    /**
     * There is no session to end, so this only returns false.
     */
    public boolean signOut(Context context, String providerName) {
        return false;
    }
}
