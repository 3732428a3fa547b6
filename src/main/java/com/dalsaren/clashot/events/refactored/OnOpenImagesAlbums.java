/*
 * Event carrying a list of ReportImage objects; the list reference is stored, not copied.
 */
package com.dalsaren.clashot.events.refactored;

import com.dalsaren.clashot.net.models.ReportImage;

import java.util.ArrayList;

public class OnOpenImagesAlbums {
    public ArrayList<ReportImage> images;

    public OnOpenImagesAlbums(ArrayList<ReportImage> images) {
        this.images = images;
    }
}
