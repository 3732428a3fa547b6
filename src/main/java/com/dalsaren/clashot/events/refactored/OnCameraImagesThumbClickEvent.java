/*
 * Wraps a list of ReportImage objects; the constructor keeps the given list reference rather than
 * a copy.
 */
package com.dalsaren.clashot.events.refactored;

import com.dalsaren.clashot.dto.ReportImage;

import java.util.ArrayList;

public class OnCameraImagesThumbClickEvent {
    public ArrayList<ReportImage> images;

    public OnCameraImagesThumbClickEvent(ArrayList<ReportImage> images) {
        this.images = images;
    }
}
