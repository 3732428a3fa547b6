/*
 * Carries a list of report images as one event payload, holding the list reference exactly as
 * given.
 */
package com.dalsaren.clashot.ui.camera;

import com.dalsaren.clashot.net.models.ReportImage;

import java.util.ArrayList;

public class OnCameraImagesThumbClickEvent {
    public ArrayList<ReportImage> images;

    public OnCameraImagesThumbClickEvent(ArrayList<ReportImage> images){
        this.images = images;
    }
}
