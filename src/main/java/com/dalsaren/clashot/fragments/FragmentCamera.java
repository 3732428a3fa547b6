/*
 * Runs a camera screen in which the preview surface's lifecycle drives opening, previewing and
 * releasing the device camera. The buttons route focus, flash, grid, capture and zoom through a
 * CameraFunctions helper that exists only while a camera is open. An orientation listener keeps a
 * rotation value that getRotation adjusts for the front camera, and a location client supplies the
 * last known position. Report images are kept in a list that outlives the view, shown as a
 * thumbnail with a count, and handed out through bus events. A second thumbnail shows the newest
 * image in the device media store.
 */
package com.dalsaren.clashot.fragments;

import android.database.Cursor;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.dto.ReportImage;
import com.dalsaren.clashot.events.OnCameraGalleryClickEvent;
import com.dalsaren.clashot.events.refactored.OnCameraImagesThumbClickEvent;
import com.dalsaren.clashot.fragments.camera.CameraFunctions;
import com.dalsaren.clashot.fragments.camera.CameraUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class FragmentCamera extends BaseFragment {
    /**
     * Used as the display orientation of every opened camera, as the rotation reported for the
     * upright device, and as an argument to the preview surface sizing helper.
     */
    private static final int CAMERA_ORIENTATION_ANGLE = 90;

    @InjectView(R.id.sv_preview)
    SurfaceView sv_preview;
    @InjectView(R.id.btn_rotate)
    ImageView btn_rotate;
    @InjectView(R.id.btn_gallery)
    ImageView btn_gallery;
    @InjectView(R.id.btn_report_images)
    ImageView btn_report_images;
    @InjectView(R.id.tv_report_images_number)
    TextView tv_report_images_number;

    private Camera camera;
    private CameraFunctions cameraFunctions;
    private int currentCameraId;
    /**
     * False only between the start of a camera switch and the next preview restart. switchCamera
     * refuses to run while it is false, so taps cannot overlap a switch in progress.
     */
    private boolean previewResetedAfterSwitch = true;
    private int screenWidth;
    private int screenHeight;
    private int rotation;

    private LocationClient locationClient;
    /**
     * Belongs to the fragment instance rather than to its view, so it survives view recreation and
     * is redrawn in onCreateView.
     */
    private ArrayList<ReportImage> reportImagesList = new ArrayList<>();

    /**
     * Surface events arrive as created, then changed, then destroyed. Created records the size and
     * opens the camera, so a camera is in place when changed restarts the preview; destroyed
     * releases it.
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        public void surfaceCreated(SurfaceHolder holder) {
            // Read here because the view has been laid out once its surface exists, and initCamera
            // needs these values to choose the preview size.
            screenWidth = sv_preview.getWidth();
            screenHeight = sv_preview.getHeight();

            initCamera(currentCameraId);
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            releaseCamera();
        }

        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            resetCameraPreview();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shown again in onDestroyView.
        getActionBar().hide();
        // keep the layout unchanged when the soft keyboard is shown
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        locationClient = new LocationClient(getActivity(), connectionCallbacks, onConnectionFailedListener);
        locationClient.connect();
        View v = inflater.inflate(R.layout.fragment_camera_2, null);
        ButterKnife.inject(this, v);
        currentCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registering the callback is what later opens the camera; nothing here opens it directly.
        sv_preview.getHolder().addCallback(surfaceCallback);
        // With a single camera, switching would reopen the same id (id plus one, modulo one, is
        // zero), so the button is hidden.
        if (Camera.getNumberOfCameras() == 1)
            btn_rotate.setVisibility(View.GONE);
        // Restores the report state when the view is rebuilt. For example, with three stored
        // images the third one's thumbnail is shown and the count reads 3.
        if (!reportImagesList.isEmpty()) {
            btn_report_images.setVisibility(View.VISIBLE);
            tv_report_images_number.setVisibility(View.VISIBLE);
            Picasso.with(getActivity())
                    .load(new File(reportImagesList.get(reportImagesList.size() - 1).bigTn))
                    .resize(200, 200)
                    .centerCrop()
                    .into(btn_report_images);
            tv_report_images_number.setText(Integer.toString(reportImagesList.size()));
        }
        // Created here but enabled only between onResume and onPause, so sensor updates stop while
        // the fragment is paused.
        orientationEventListener = new OrientationEventListener(getActivity(), SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Maps the device angle to the rotation for captured photos: 350 and 30 give 90,
                // 90 gives 180, 180 gives 270, and 270 gives 0. The unknown-orientation value of
                // -1, reported when the device lies flat, passes the first test and so also gives
                // 90.
                if (orientation > 315 || orientation <= 45) {
                    rotation = CAMERA_ORIENTATION_ANGLE;
                } else if (orientation > 45 && orientation <= 135) {
                    rotation = 180;
                } else if (orientation > 135 && orientation <= 225) {
                    rotation = 270;
                } else if (orientation > 225 && orientation <= 315) {
                    rotation = 0;
                }
            }
        };
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has injected btn_gallery, which this call either loads into or
        // hides.
        updateGalleryThumb();
    }

    @Override
    public void onResume() {
        super.onResume();
        orientationEventListener.enable();
    }

    @Override
    public void onPause() {
        orientationEventListener.disable();
        super.onPause();
    }

    @OnClick(R.id.sv_preview)
    public void onSurfaceViewClick(View v) {
        // cameraFunctions is null before the surface exists, after release, and when initCamera
        // failed, so the control handlers do nothing in those states.
        if (cameraFunctions != null)
            cameraFunctions.adjustFocus();
    }

    @OnClick(R.id.btn_rotate)
    public void onRotateClick(View v) {
        switchCamera();
    }

    @OnClick(R.id.btn_flash)
    public void onFlashClick(TextView tv) {
        if (cameraFunctions != null) {
            // The helper returns the mode it switched to, and that string becomes the button
            // label.
            String newTitle = cameraFunctions.toggleFlashMode();
            tv.setText(newTitle);
        }
    }

    @OnClick(R.id.btn_grid)
    public void onGridClick(View v) {
        if (cameraFunctions != null)
            cameraFunctions.toggleGridMode();
    }

    @OnClick(R.id.btn_make_photo)
    public void onMakePhotoClick(View v) {
        if (cameraFunctions != null) {
            cameraFunctions.requestPhoto();
        }
    }

    @OnClick(R.id.btn_report_images)
    public void onImagesClicked(ImageView imageView) {
        // Both thumbnail buttons post the current list on the bus; what happens next is decided by
        // the event's subscriber.
        App.BUS.post(new OnCameraImagesThumbClickEvent(reportImagesList));
    }

    @OnClick(R.id.btn_gallery)
    public void onGalleryClicked(ImageView imageView) {
        App.BUS.post(new OnCameraGalleryClickEvent(reportImagesList));
    }

    @Override
    public boolean isActionBarOverlay() {
        return true;
    }

    private void initCamera(int cameraID) {
        try {
            // Any exception during setup is printed and swallowed. If it happens before
            // cameraFunctions is assigned, the control handlers stay inert and switchCamera
            // refuses to run.
            camera = Camera.open(cameraID);
            camera.setDisplayOrientation(CAMERA_ORIENTATION_ANGLE);
            Camera.Parameters params = camera.getParameters();
            params.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
            params.setWhiteBalance("auto");
            params.setAntibanding("auto");
            params.setJpegQuality(100);

            // Uses the surface size captured in surfaceCreated; before that callback both values
            // are zero.
            Camera.Size size = CameraUtils.getOptimalPreviewSize(params.getSupportedPreviewSizes(), screenWidth, screenHeight);
            params.setPreviewSize(size.width, size.height);

            size = CameraUtils.getOptimalPictureSize(params.getSupportedPictureSizes());
            params.setPictureSize(size.width, size.height);
            camera.setParameters(params);

            // The preview size is read back from the camera rather than from params, so the
            // surface is sized to what the camera holds after setParameters.
            int[] previewSize = CameraUtils.getPreviewSurfaceSize(camera.getParameters().getPreviewSize(), screenWidth, screenHeight, CAMERA_ORIENTATION_ANGLE);
            // Writing layout params directly only takes effect on the next layout pass;
            // switchCamera requests one after reopening.
            sv_preview.getLayoutParams().width = previewSize[0];
            sv_preview.getLayoutParams().height = previewSize[1];

            cameraFunctions = new CameraFunctions(this, camera);
            TextView tv_flash = (TextView) getView().findViewById(R.id.btn_flash);
            // getFlashMode returns null when the camera has no flash. setText then shows empty
            // text and the button is disabled.
            String flash = params.getFlashMode();
            tv_flash.setText(flash);
            if (flash == null) {
                tv_flash.setEnabled(false);
            } else {
                tv_flash.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized together with zoomIn and zoomOut, so a zoom call cannot run while
     * cameraFunctions is being cleared. A failed stopPreview is logged, but release still runs.
     */
    private synchronized void releaseCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
            camera.release();
            camera = null;
            cameraFunctions = null;
        }
    }

    private void switchCamera() {
        // Skipped while there is no camera, while a previous switch has not restarted its preview,
        // or while a photo is in progress, so a switch never releases the camera mid-capture.
        if (camera != null && previewResetedAfterSwitch && cameraFunctions != null && !cameraFunctions.isPhotoInProgress()) {
            releaseCamera();
            previewResetedAfterSwitch = false;
            // Cycles through camera ids 0 to count minus one; with two cameras, 0 becomes 1 and 1
            // becomes 0.
            currentCameraId = (currentCameraId + 1) % Camera.getNumberOfCameras();
            initCamera(currentCameraId);
            // The flag is still false at this point, so the preview is always restarted on the new
            // camera, which sets the flag back to true.
            if (!previewResetedAfterSwitch)
                resetCameraPreview();
            // Applies the surface size that initCamera wrote into the layout params.
            getView().requestLayout();
        }
    }

    /**
     * Stop and restart are tried separately, so a failed stop does not prevent attaching the
     * holder and starting the preview. The flag becomes true even if both attempts fail.
     */
    private void resetCameraPreview() {
        try {
            camera.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            camera.setPreviewDisplay(sv_preview.getHolder());
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
        previewResetedAfterSwitch = true;
    }

    /**
     * Public entry points that do nothing while no camera is open.
     */
    public synchronized void zoomIn() {
        if (cameraFunctions != null)
            cameraFunctions.zoomIn();
    }

    public synchronized void zoomOut() {
        if (cameraFunctions != null)
            cameraFunctions.zoomOut();
    }

    private OrientationEventListener orientationEventListener;

    /**
     * Example: a sensor rotation of 90 on the front camera gives 90 % 180 = 90, so 270 is
     * returned. A rotation of 180 on the front camera is returned unchanged.
     */
    public int getRotation() {
        // The adjusted value is returned; rotation keeps the sensor's value.
        if (currentCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT && rotation % 180 == 90) {
            // the front camera needs portrait rotations flipped by 180 degrees
            return (rotation + 180) % 360;
        }
        return rotation;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes onCreateView: the location client is disconnected, the hidden action bar is shown
        // again, and the injected view fields are nulled.
        locationClient.disconnect();
        getActionBar().show();
        ButterKnife.reset(this);
    }

    public void addImageToReport(ReportImage reportImage) {
        // Once the view is destroyed btn_report_images is null, so the image is neither displayed
        // nor added to the list.
        if (isAdded() && btn_report_images != null) {
            reportImagesList.add(reportImage);
            btn_report_images.setVisibility(View.VISIBLE);
            tv_report_images_number.setVisibility(View.VISIBLE);
            Picasso.with(getActivity())
                    .load(new File(reportImage.bigTn))
                    .resize(200, 200)
                    .centerCrop()
                    .into(btn_report_images);
            tv_report_images_number.setText(Integer.toString(reportImagesList.size()));
            // Also reloads the newest media-store image into the gallery button.
            updateGalleryThumb();
        }
    }

    private void updateGalleryThumb() {
        String[] photosProjection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN};
        Uri content_uri_id = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The sort string carries LIMIT 1, so with descending date order at most the newest image
        // row comes back.
        Cursor cursor = getActivity().getContentResolver().query(
                content_uri_id,
                photosProjection,
                null,
                null,
                MediaStore.Images.Media.DATE_TAKEN + " DESC LIMIT 1");
        if (cursor != null && cursor.moveToFirst()) {
            String thumbnailPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            Picasso.with(getActivity())
                    .load(new File(thumbnailPath))
                    .resize(200, 200)
                    .centerCrop()
                    .into(btn_gallery);
        } else {
            // With a null cursor or no image rows, the gallery button is hidden.
            btn_gallery.setVisibility(View.INVISIBLE);
        }
        // Closed on both paths. The file path has already been copied into a string before Picasso
        // loads it.
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Returns null until the client has connected and after onDestroyView disconnects it, so
     * callers must handle null.
     */
    public Location getLastKnownLocation() {
        if (locationClient != null && locationClient.isConnected()) {
            return locationClient.getLastLocation();
        }
        return null;
    }

    /**
     * These callbacks are empty; connection state is only checked through isConnected in
     * getLastKnownLocation.
     */
    private GooglePlayServicesClient.ConnectionCallbacks connectionCallbacks = new GooglePlayServicesClient.ConnectionCallbacks() {
        @Override
        public void onConnected(Bundle bundle) {
        }

        @Override
        public void onDisconnected() {
        }
    };

    private GooglePlayServicesClient.OnConnectionFailedListener onConnectionFailedListener = new GooglePlayServicesClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
        }
    };
}
