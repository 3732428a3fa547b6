/*
 * Carries the uri of the photo to show full screen.
 */
package com.dalsaren.clashot.ui.new_wizard;

import android.net.Uri;

public class OpenImageViewerEvent {
    public Uri item;

    public OpenImageViewerEvent(Uri item) {
        this.item = item;
    }
}
