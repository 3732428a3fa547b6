/*
 * Event carrying a list of ReportImage objects together with a selected album name string; both
 * references are stored as passed.
 */
package com.dalsaren.clashot.events.refactored;

import com.dalsaren.clashot.net.models.ReportImage;

import java.util.ArrayList;

public class OnOpenSelectedAlbumEvent {
    public ArrayList<ReportImage> images;
    public String selectedAlbum;

    public OnOpenSelectedAlbumEvent(ArrayList<ReportImage> images, String selectedAlbum) {
        this.images = images;
        this.selectedAlbum = selectedAlbum;
    }
}
