/*
 * Event that hands a ChangeProfileImageFragment listener object to whoever receives it, so the
 * receiver can call back through that listener.
 */
package com.dalsaren.clashot.events;

import com.dalsaren.clashot.ui.profile.ChangeProfileImageFragment;

public class OnCoversGalleryClickEvent {
    public ChangeProfileImageFragment.OnRequestUploadNewProfileImageListener onRequestUploadNewProfileImageListener;

    public OnCoversGalleryClickEvent(ChangeProfileImageFragment.OnRequestUploadNewProfileImageListener onRequestUploadNewProfileImageListener) {
        this.onRequestUploadNewProfileImageListener = onRequestUploadNewProfileImageListener;
    }

}
