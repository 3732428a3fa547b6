/*
 * Inserts already-built gallery images into the app database on a background thread, writes each
 * returned id back into the same objects, then hands that list to the listener on the UI thread.
 */
package com.dalsaren.clashot.fragments.camera;

import android.os.AsyncTask;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.dto.ReportImage;

import java.util.ArrayList;

public class GalleryPhotoSaver extends AsyncTask<Void, Void, Void> {

    private ArrayList<ReportImage> galleryImagesList;
    private OnSaveCompleteListener listener;

    public GalleryPhotoSaver(ArrayList<ReportImage> galleryImagesList, OnSaveCompleteListener complete) {
        this.galleryImagesList = galleryImagesList;
        this.listener = complete;
    }

    @Override
    protected Void doInBackground(Void... params) {

        for (ReportImage reportImage : galleryImagesList) {
            reportImage.dbId = App.getDatabaseUtils().dbPhotoCreate(reportImage);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Called even when the list is empty; the listener must not be null.
        listener.onSaveComplete(galleryImagesList);
    }

    public interface OnSaveCompleteListener {
        void onSaveComplete(ArrayList<ReportImage> imageList);
    }
}
