/*
 * Saves one captured JPEG off the UI thread and attaches it to the report. doInBackground writes
 * the bytes to a time-named file in the app's image folder, registers it in the system media
 * store, and stores a ReportImage row in the app database. onPostExecute then passes that image to
 * the fragment on the UI thread. A failed file write yields null and nothing is added.
 */
package com.dalsaren.clashot.fragments.camera;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.dto.ReportImage;
import com.dalsaren.clashot.fragments.FragmentCamera;
import com.dalsaren.clashot.utils.FileUtils;
import com.dalsaren.clashot.utils.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class CameraPhotoSaver extends AsyncTask<Void, Void, ReportImage> {

    private FragmentCamera fragmentCamera;
    private byte[] photoBytes;

    public CameraPhotoSaver(FragmentCamera fragmentCamera, byte[] photoData) {
        this.fragmentCamera = fragmentCamera;
        this.photoBytes = photoData;
    }

    @Override
    protected ReportImage doInBackground(Void... params) {

        File imageFile = saveInStorage();
        ReportImage image = null;

        if (imageFile == null) {
            LogUtils.LOGE("OLOLO", "Can't save image on storage");
        } else {
            // The location is read again here at save time, separately from the GPS data set on
            // the camera.
            image = writeToDBFromCamera(imageFile, fragmentCamera.getLastKnownLocation());
        }

        return image;
    }

    @Override
    protected void onPostExecute(ReportImage result) {
        if (result != null) {
            fragmentCamera.addImageToReport(result);
        }
    }

    private File saveInStorage() {


        // The name is keyed by the current time in milliseconds.
        String file_name = "clashot_img_"+System.currentTimeMillis()+".jpg";
        String dirName = FileUtils.getImagesStorage(fragmentCamera.getActivity());

        File pictureFile = new File(dirName, file_name);


        try {
            FileOutputStream fileOutputStream = new FileOutputStream(pictureFile);
            try {
                fileOutputStream.write(photoBytes);
            } finally {
                // close runs even when write throws; either failure reaches the catch below and
                // returns null.
                fileOutputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return pictureFile;
    }

    private ReportImage writeToDBFromCamera (File imageFile, Location location) {

        // A media store failure is only printed, and the app's own record is still created.
        try {
            addToImageDatabase(fragmentCamera.getActivity(), imageFile.getParent(),
                    imageFile.getName(), location);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without a location both coordinates are stored as the string "0".
        String latitude = location == null ? "0" : Double.toString(location.getLatitude());
        String longitude = location == null ? "0" : Double.toString(location.getLongitude());

        long created = System.currentTimeMillis();

        ReportImage image = new ReportImage();
        // reportItemId starts at -1, and dbId is filled from the value the database insert
        // returns.
        image.reportItemId = -1;
        image.bigTn = imageFile.getPath();
        image.cDate = created;
        image.latitude = latitude;
        image.longitude = longitude;
        image.source = "other";
        image.contentSize = FileUtils.getFileSize(imageFile.getPath());

        image.dbId = App.getDatabaseUtils().dbPhotoCreate(image);

        return image;
    }

    private Uri addToImageDatabase(Context context, String path, String fileName, Location location)
            throws FileNotFoundException {

        final BitmapFactory.Options options = new BitmapFactory.Options();

        // Decodes only the header, to read width and height without allocating the bitmap.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length, options);

        int height = options.outHeight;
        int width = options.outWidth;

        String dataPath = FileUtils.getFullPath(path, fileName);

        ContentValues v = new ContentValues(7);
        v.put(MediaStore.Images.Media.TITLE, "" + fileName);
        v.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        v.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        v.put(MediaStore.Images.ImageColumns.HEIGHT, height);
        v.put(MediaStore.Images.ImageColumns.WIDTH, width);
        v.put(MediaStore.Images.Media.DATA, dataPath);

        // The seven base columns are always set; coordinates are added only when a location is
        // known.
        if (location != null) {
            v.put(MediaStore.Images.Media.LATITUDE , location.getLatitude());
            v.put(MediaStore.Images.Media.LONGITUDE , location.getLongitude());
        }

        return context.getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);


    }
}
