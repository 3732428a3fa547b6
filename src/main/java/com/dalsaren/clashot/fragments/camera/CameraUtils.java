/*
 * Static helpers that pick camera preview and picture sizes and fit the preview surface into the
 * available area.
 */
package com.dalsaren.clashot.fragments.camera;

import android.hardware.Camera;

import java.util.List;

public class CameraUtils {



    /**
     * First looks only at sizes whose width/height ratio is within 0.1 of reqHeight/reqWidth and
     * keeps the one with height closest to reqHeight, with earlier sizes winning ties. If none
     * qualify, it repeats without the ratio test. An empty list returns null.
     */
    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int reqWidth, int reqHeight) {

        final double ASPECT_TOLERANCE = 0.1;

        double targetRatio = (double) reqHeight / reqWidth;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        int targetHeight = reqHeight;

        // Try to find an size match aspect ratio and size

        for (Camera.Size size : sizes) {

            double ratio = (double) size.width / size.height;

            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
                continue;

            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }

        // Cannot find the one match the aspect ratio, ignore
        // the requirement
        if (optimalSize == null) {

            minDiff = Double.MAX_VALUE;

            for (Camera.Size size : sizes) {

                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimalSize;
    }

    /**
     * Removes the first entry from the caller's list, so the list must hold at least two sizes.
     * Starting from the new first entry, each later size at least as large in both dimensions
     * replaces the candidate.
     */
    public static Camera.Size getOptimalPictureSize(List<Camera.Size> sizes) {

        //the first size is dropped from the list
        sizes.remove(0);

        Camera.Size optimalSize = sizes.get(0);

        //picking a size not smaller in both dimensions
        for (Camera.Size size : sizes) {

            if (size.width >= optimalSize.width && size.height >= optimalSize.height) {
                optimalSize = size;
            }
        }

        return optimalSize;
    }


    /**
     * Swaps width and height for 90 or 270 degrees and fits the size in the requested box.
     * Example: 1280x720 at 90 degrees into 1080x1800 gives height 1920, which is too tall, so the
     * width becomes 1800*720/1280 = 1012.
     */
    public static int[] getPreviewSurfaceSize(Camera.Size optimalSize, int reqWidth, int reqHeight, int currentRotation) {

        float ratioHeight  = (currentRotation % 180 == 0) ? (float) optimalSize.height : (float) optimalSize.width;
        float ratioWidth =  (currentRotation % 180 == 0) ? (float) optimalSize.width : (float) optimalSize.height;

        float ratio = ratioHeight / ratioWidth;

        int newHeight = (int)(reqWidth * ratio);

        int reqSizes[];

        if (newHeight <= reqHeight) {
            reqSizes = new int[] {reqWidth, newHeight};
        } else {
            reqSizes = new int[] {(int) (reqHeight * ratioWidth / ratioHeight ), reqHeight};
        }

        return reqSizes;
    }

}
