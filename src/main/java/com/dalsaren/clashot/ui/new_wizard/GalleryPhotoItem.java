/*
 * Holds one MediaStore photo's file uri, capture time, raw location strings and pixel size, plus
 * the checked flag that the grid adapter toggles.
 */
package com.dalsaren.clashot.ui.new_wizard;

import android.net.Uri;

public class GalleryPhotoItem {
    public Uri uri;
    public long dateTaken;
    public String latitude;
    public String longitude;
    public int width;
    public int height;

    public boolean checked;

    public GalleryPhotoItem(Uri uri, long dateTaken, String latitude, String longitude, int width, int height) {
        this.uri = uri;
        this.dateTaken = dateTaken;
        this.latitude = latitude;
        this.longitude = longitude;
        this.width = width;
        this.height = height;
    }
}
