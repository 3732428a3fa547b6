/*
 * Reads EXIF metadata from an image URI through the content resolver and builds a GalleryPhotoItem
 * from its date, GPS position and pixel size. A missing or unparsable date falls back to the
 * current time. Latitude and longitude stay null unless all four GPS tags are present. For the
 * caught exception types, stream, parse and coordinate failures are logged and yield an item with
 * the current time, no position and zero size, so those cases return an item instead of throwing.
 */
package com.dalsaren.clashot.ui.new_wizard;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.media.ExifInterface;

import com.dalsaren.clashot.App;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;

public class ExifUtil {
    @NonNull
    public static GalleryPhotoItem getDataFromExif(Uri mediaPath) {
        GalleryPhotoItem result;
        try {
            try (InputStream inputStream = App.app.getContentResolver().openInputStream(mediaPath)) {
                ExifInterface exif = new ExifInterface(inputStream);

                long date;
                try {
                    // EXIF writes colons between the date fields as well as the time fields; a
                    // missing tag makes parse throw, and the current time is used.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
                    date = df.parse(exif.getAttribute(ExifInterface.TAG_DATETIME)).getTime();
                } catch (Exception ignored) {
                    date = System.currentTimeMillis();
                }

                String latitude = null;
                String longitude = null;

                String latStr = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
                String latRefStr = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
                String lonStr = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
                String lonRefStr = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);

                // All four tags are needed; the two reference tags pick the signs.
                if (latStr != null && latRefStr != null && lonStr != null && lonRefStr != null) {
                    // Any reference other than N gives a negative latitude, and below any
                    // reference other than E gives a negative longitude.
                    if (latRefStr.equals("N")) {
                        latitude = Double.toString(convertToDegree(latStr));
                    } else {
                        latitude = Double.toString( 0 - convertToDegree(latStr));
                    }

                    if (lonRefStr.equals("E")) {
                        longitude = Double.toString(convertToDegree(lonStr));
                    } else {
                        longitude = Double.toString( 0 - convertToDegree(lonStr));
                    }
                }

                // Missing size tags give 0.
                int width = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
                int height = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);


                result = new GalleryPhotoItem(mediaPath, date, latitude, longitude, width, height);
            }
        }
        catch (NullPointerException | IndexOutOfBoundsException | NumberFormatException | IOException ex){
            ex.printStackTrace();
            result = new GalleryPhotoItem(mediaPath,System.currentTimeMillis(), null, null, 0, 0);
        }
        return result;
    }

    /**
     * Parses an EXIF degrees, minutes, seconds value written as three rationals, e.g.
     * "40/1,26/1,4600/100" gives 40 + 26/60 + 46/3600, about 40.4461. Fewer than three parts, or a
     * part without a slash, throws ArrayIndexOutOfBoundsException; non-numeric text throws
     * NumberFormatException.
     */
    private static double convertToDegree(String stringDMS){
        double result;
        String[] DMS = stringDMS.split(",", 3);

        String[] stringD = DMS[0].split("/", 2);
        double D0 = Double.valueOf(stringD[0]);
        double D1 = Double.valueOf(stringD[1]);
        double FloatD = D0/D1;

        String[] stringM = DMS[1].split("/", 2);
        double M0 = Double.valueOf(stringM[0]);
        double M1 = Double.valueOf(stringM[1]);
        double FloatM = M0/M1;

        String[] stringS = DMS[2].split("/", 2);
        double S0 = Double.valueOf(stringS[0]);
        double S1 = Double.valueOf(stringS[1]);
        double FloatS = S0/S1;

        result = (FloatM/60) + FloatD + (FloatS/3600);

        return result;

    };
}
