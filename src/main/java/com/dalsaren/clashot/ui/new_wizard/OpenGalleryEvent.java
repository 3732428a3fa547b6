/*
 * Opens the album list when album is null, else that album's photos.
 */
package com.dalsaren.clashot.ui.new_wizard;

public class OpenGalleryEvent {
    public String album;

    public OpenGalleryEvent(String album) {
        this.album = album;
    }
}
