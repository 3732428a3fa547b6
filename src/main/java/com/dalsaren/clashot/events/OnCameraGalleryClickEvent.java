/*
 * Wraps a list of ReportImage objects; the constructor stores the given list reference as is.
 */
package com.dalsaren.clashot.events;

import com.dalsaren.clashot.dto.ReportImage;

import java.util.ArrayList;

public class OnCameraGalleryClickEvent {
    public ArrayList<ReportImage> images;

    public OnCameraGalleryClickEvent(ArrayList<ReportImage> images) {
        this.images = images;
    }
}
