/*
 * Writes each report image to the database off the main thread and stores the returned row id in
 * its dbId. Afterwards the same list, now carrying those ids, goes to the listener on the main
 * thread.
 */
package com.dalsaren.clashot.ui.camera;

import android.os.AsyncTask;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.net.models.ReportImage;

import java.util.ArrayList;

public class GalleryPhotoSaver extends AsyncTask<Void, Void, Void>{

    private ArrayList<ReportImage> galleryImagesList;
    private OnSaveCompleteListener listener;

    public GalleryPhotoSaver(ArrayList<ReportImage> reportImagesList, OnSaveCompleteListener listener){
        galleryImagesList = reportImagesList;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        for(ReportImage item : this.galleryImagesList) {
            item.dbId = App.getDatabaseUtils().dbPhotoCreate(item);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Runs on the main thread only after every insert in doInBackground has finished. The
        // listener must not be null.
        this.listener.onSaveComplete(this.galleryImagesList);
    }

    public interface OnSaveCompleteListener{

        void onSaveComplete(ArrayList<ReportImage> images);
    }
}
