package com.dalsaren.clashot.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalsaren.clashot.App;

import java.io.File;

public class CameraUtils {

    private CameraUtils() {}

    public static void addPictureToGallery(Context context, String photoPath) {
        Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        File f = new File(photoPath);
        // The media scanner only accepts file URIs in this broadcast.
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        App.app.sendBroadcast(mediaScanIntent);
    }

    /**
     * Create temp image file, where camera will save file
     *
     * @return file in the cache directory for the camera image
     */
    public static File getCameraImageFile() {
        String cacheDir = FileUtils.getCacheDir(App.app);

        // The name is unique per millisecond only. Two calls in the same millisecond return the
        // same file.
        String fileName = "clashot_img_" + System.currentTimeMillis() + ".jpg";


        return new File(cacheDir, fileName);
    }
}
