/*
 * Stand-in for SocialAuth Android's SocialAuthError (org.brickred:socialauth-android), not the
 * library itself. The error value the app's social-login listeners receive; it carries a message
 * and an optional cause.
 */
package org.brickred.socialauth.android;

public class SocialAuthError extends Exception {

    public SocialAuthError(String message, Exception cause) {
        super(message, cause);
    }
}
