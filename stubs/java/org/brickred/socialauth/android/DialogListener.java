/*
 * Stand-in for SocialAuth Android's DialogListener (org.brickred:socialauth-android), not the
 * library itself. The listener a SocialAuthAdapter reports a sign-in to; with this stand-in only
 * onError is ever called.
 */
package org.brickred.socialauth.android;

import android.os.Bundle;

public interface DialogListener {

    void onComplete(Bundle values);

    void onError(SocialAuthError error);

    void onCancel();

    void onBack();
}
