/*
 * Posted by the gallery's done action with the checked photos for the wizard fragment.
 */
package com.dalsaren.clashot.ui.new_wizard;

import java.util.List;

public class ImagesSelectedEvent {
    List<GalleryPhotoItem> selectedImages;

    public ImagesSelectedEvent(List<GalleryPhotoItem> selectedImages) {
        this.selectedImages = selectedImages;
    }
}
