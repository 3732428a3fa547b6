/*
 * Holds image-size limits and a check that a photo's width times height reaches the minimum pixel
 * count.
 */
package com.dalsaren.clashot;

public class Extras {

    // -----------------------
    // Application parameters
    // -----------------------
    public static int MIN_IMAGE_SIDE_PIXELS = 550;
    /**
     * Pixel-count threshold that `matchMinimalSize` uses.
     */
    public static int MIN_PIXTURE_SIZE_PX = 300000;
    public static float MIN_PIXTURE_SIZE_MPX = 0.3f;

    /**
     * Only the area is checked: 550×550 = 302500 passes, while 640×460 = 294400 fails.
     */
    public static boolean matchMinimalSize(int w, int h) {
        return (w * h >= MIN_PIXTURE_SIZE_PX);
    }
}
