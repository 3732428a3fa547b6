/*
 * Drives one Camera for the camera screen: it toggles the grid overlay, cycles the flash, zooms,
 * and runs a photo pipeline guarded by flags. requestPhoto either shoots at once, when the last
 * photo arrived under a second ago, or marks a photo as pending and calls adjustFocus, after which
 * the autofocus callback takes it. makePhoto sets rotation, and GPS when not instant, before
 * takePicture. The JPEG callback then hands the bytes to CameraPhotoSaver, clears the busy flag
 * and restarts the preview. The flags are shared between the public methods and the camera
 * callbacks, which lock this instance around the photo steps.
 */
package com.dalsaren.clashot.fragments.camera;

import android.hardware.Camera;
import android.location.Location;
import android.view.View;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.fragments.FragmentCamera;
import com.dalsaren.clashot.utils.LogUtils;

public class CameraFunctions {



    private static final int INSTANT_PHOTO_TIME_LIMIT = 1000;  //1  seconds between photos without refocusing

    private Camera camera;

    public CameraFunctions(FragmentCamera fragmentCamera, Camera camera) {
        this.camera = camera;
        this.fragmentCamera = fragmentCamera;
    }

    private FragmentCamera fragmentCamera;
    /**
     * Set in the JPEG callback when a picture arrives and starts at 0, so the first request always
     * takes the focusing path.
     */
    private long lastPhotoTimeMark;
    private boolean focusingInProgress;
    private boolean photoInProgress;
    /**
     * Set by requestPhoto when it chooses to focus first; whichever of adjustFocus or the focus
     * callback sees it clears it and takes the photo.
     */
    private boolean photoIsPendingForFocus;


    private Camera.AutoFocusCallback focusCallback = new Camera.AutoFocusCallback() {

        @Override
        public void onAutoFocus(boolean success, Camera camera) {

            // Cleared for both success and failure, so the pending photo is taken even when
            // focusing failed.
            focusingInProgress = false;

            if (photoIsPendingForFocus) {
                synchronized (CameraFunctions.this) {
                    // The flag is checked again inside the lock so that the photo is taken only
                    // once if adjustFocus and this callback race on it.
                    if (photoIsPendingForFocus) {
                        photoIsPendingForFocus = false;
                        makePhoto(false);
                    }
                }
            }
        }
    };

    public void toggleGridMode() {

        View grid = fragmentCamera.getView().findViewById(R.id.camera_grid_view);

        // Flips between VISIBLE and GONE; an INVISIBLE grid becomes VISIBLE.
        if (grid.getVisibility() == View.VISIBLE) {
            grid.setVisibility(View.GONE);
        } else {
            grid.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Cycles on to off to auto to on, and any other current mode becomes on. Returns null when the
     * parameters report no flash mode, and FLASH_MODE_OFF if the camera rejects the new
     * parameters.
     */
    public String toggleFlashMode() {

        Camera.Parameters camParams = camera.getParameters();

        String mode = camParams.getFlashMode();

        if (mode == null) {
            return null;
        }

        if (mode.equals(Camera.Parameters.FLASH_MODE_ON))
            mode = Camera.Parameters.FLASH_MODE_OFF;
        else if (mode.equals(Camera.Parameters.FLASH_MODE_OFF))
            mode = Camera.Parameters.FLASH_MODE_AUTO;
        else
            mode = Camera.Parameters.FLASH_MODE_ON;

        camParams.setFlashMode(mode);

        try {

            camera.setParameters(camParams);

        } catch (Exception e) {
            e.printStackTrace();
            return Camera.Parameters.FLASH_MODE_OFF;
        }

        return mode;
    }

    /**
     * Does nothing while an autofocus call is still pending. In infinity mode no autofocus is
     * started and any pending photo is taken at once; otherwise the result arrives in
     * focusCallback.
     */
    public synchronized void adjustFocus() {

        if (focusingInProgress) {
            return;
        }

        Camera.Parameters camParams = camera.getParameters();

        if (camParams.getFocusMode().equals(Camera.Parameters.FOCUS_MODE_INFINITY)) {

            //infinity - no focusing required

            if (photoIsPendingForFocus) {

                photoIsPendingForFocus = false;
                makePhoto(false);

            }

        } else {

            //trying to focus

            focusingInProgress = true;

            try {
                camera.autoFocus(focusCallback);
            } catch (Exception e) {
                // Running the callback by hand clears focusingInProgress and still takes a pending
                // photo instead of leaving it waiting.
                focusCallback.onAutoFocus(false, camera);
            }
        }
    }

    /**
     * Requests are dropped, not queued, while a photo or a focus is in progress. Example: a photo
     * that arrived 600 ms ago gives 600 ≤ 1000, so the next one is shot instantly; at 1500 ms it
     * is marked pending and refocused.
     */
    public synchronized void requestPhoto() {

        if (photoInProgress) {
            //do nothing, need to wait for previous photo to finish
            return;
        }

        if (focusingInProgress) {
            //do nothing, need to wait for focusing to finish
            return;
        }

        long timeSinceLastPhoto = System.currentTimeMillis() - lastPhotoTimeMark;

        if (timeSinceLastPhoto <= INSTANT_PHOTO_TIME_LIMIT) {

            //make photo instantly (without focusing)
            makePhoto(true);

        } else {

            //request photo
            photoIsPendingForFocus = true;

            //refocus and take a photo
            adjustFocus();
        }

    }

    /**
     * Instant photos keep whatever GPS parameters the camera already holds; only focused ones
     * refresh the location. photoInProgress stays true until jpegCallback runs, or is reset below
     * if takePicture throws.
     */
    private synchronized void makePhoto(boolean isInstant) {

        photoInProgress = true;

        if (!isInstant) {
            setLastKnownLocationForCamera();
        }


        setOrientationForCamera();

        try {

            camera.takePicture(null, null, jpegCallback);

        } catch (Exception ex) {
            LogUtils.LOGE(getClass().getSimpleName(), ex.getMessage(), ex);
            photoInProgress = false;
        }

    }

    public synchronized boolean isPhotoInProgress() {
        return photoInProgress;
    }

    private Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, final Camera camera) {

            synchronized (CameraFunctions.this) {

                // Taken when the JPEG arrives, so the one-second window counts from the end of the
                // capture.
                lastPhotoTimeMark = System.currentTimeMillis(); //photo was just taken

                CameraPhotoSaver photoSaver = new CameraPhotoSaver(fragmentCamera, data);
                photoSaver.execute();

                photoInProgress = false;

                try {
                    // takePicture stops the preview, so it is restarted here.
                    camera.startPreview();
                } catch (Exception e) {
                    //ignore
                    e.printStackTrace();
                }
            }
        }
    };

    private void setLastKnownLocationForCamera() {

        Camera.Parameters params = camera.getParameters();

        // Old coordinates are removed first, so with no known location only the timestamp, in
        // seconds, is written.
        params.removeGpsData();

        params.setGpsTimestamp(System.currentTimeMillis() / 1000);
        Location location = fragmentCamera.getLastKnownLocation();

        if (location != null) {

            params.setGpsLatitude(location.getLatitude());
            params.setGpsLongitude(location.getLongitude());
            params.setGpsProcessingMethod(location.getProvider().toUpperCase());

            if (location.hasAltitude()) {
                params.setGpsAltitude(location.getAltitude());
            } else {
                // no altitude known, store 0.0
                params.setGpsAltitude(0);
            }
        }

        camera.setParameters(params);
    }

    private void setOrientationForCamera() {

        Camera.Parameters params = camera.getParameters();

        params.setRotation(fragmentCamera.getRotation());

        camera.setParameters(params);
    }


    /**
     * Steps one zoom index per call and stops at getMaxZoom, while zoomOut stops at 0; both do
     * nothing when zoom is unsupported.
     */
    public void zoomIn() {
        Camera.Parameters params = camera.getParameters();

        if (params.isZoomSupported()) {
            if (params.getZoom() != params.getMaxZoom()) {
                params.setZoom(params.getZoom() + 1);
                camera.setParameters(params);
            }
        }
    }

    public void zoomOut() {

        Camera.Parameters params = camera.getParameters();

        if (params.isZoomSupported()) {

            if (params.getZoom() != 0) {
                params.setZoom(params.getZoom() - 1);
                camera.setParameters(params);
            }
        }

    }

}
