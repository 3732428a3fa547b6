/*
 * Carries an avatar source Uri, whether to show an error, and the error message; the constructor
 * sets all three.
 */
package com.dalsaren.clashot.events;

import android.net.Uri;

public class AvatarReloadEvent {

    public Uri src;
    public boolean showError;
    public String errorMessage;

    public AvatarReloadEvent(Uri src, boolean showError, String errorMessage) {
        this.errorMessage = errorMessage;
        this.showError = showError;
        this.src = src;
    }
}
