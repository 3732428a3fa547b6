/*
 * Full-screen dialog offering camera or gallery as the source of an image. With the callback-only
 * argument set, each button just posts a bus event and closes, leaving the rest to a subscriber.
 * Otherwise it asks for the needed permissions and, once they are granted, starts the picker or
 * camera from the hosting activity. The result then reaches the activity's onActivityResult under
 * the request codes declared here. For the camera it first creates the target file and tells the
 * path listener, so the caller knows where the photo will be written.
 */
package com.dalsaren.clashot.ui.dialogs;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Toast;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.databinding.CameraGaleryDialogLayoutBinding;
import com.dalsaren.clashot.events.OnCameraClickEvent;
import com.dalsaren.clashot.events.OnGalleryClickEvent;
import com.dalsaren.clashot.utils.AndroidUtils;
import com.dalsaren.clashot.utils.BlockingOnClickListener;
import com.dalsaren.clashot.utils.CameraUtils;
import com.dalsaren.clashot.utils.LogUtils;
import com.dalsaren.clashot.utils.Toaster;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;

public class ChooseCameraOrGalleryDialog extends DialogFragment {

    /**
     * Request codes the activity checks in onActivityResult to tell a camera result from a gallery
     * pick.
     */
    public static final int CAMERA_REQUEST_CODE = 764;
    public static final int GALLERY_REQUEST_CODE = 765;
    public static final String ARG_CALLBACK_ONLY = "CallBackOnly";

    private OnCameraImagePathCreateListener onCameraImagePathCreateListener;

    private CameraGaleryDialogLayoutBinding viewBinding;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Because the layout fills the screen with a transparent background, taps outside the
        // buttons reach the root view, which dismisses.
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.CENTER);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewBinding = DataBindingUtil.inflate(inflater, R.layout.camera_galery_dialog_layout, container, false);
        viewBinding.getRoot().setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                ChooseCameraOrGalleryDialog.this.dismiss();
            }
        });
        viewBinding.galleryButton.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                // The flag is read at click time, so setCallBacksOnly takes effect even after the
                // view exists.
                if (getArguments() != null && getArguments().getBoolean(ARG_CALLBACK_ONLY, false)) {
                    App.BUS.post(new OnGalleryClickEvent());
                    ChooseCameraOrGalleryDialog.this.dismiss();
                } else {
                    // Kept in a local because the dialog dismisses right after the request, before
                    // the permission result arrives.
                    final FragmentActivity activity = getActivity();
                    new RxPermissions(activity)
                            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .filter(granted -> {
                                return granted;
                            })
                            .subscribe(aBoolean -> {
                                final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                try {
                                    activity.startActivityForResult(intent, GALLERY_REQUEST_CODE);
                                } catch (ActivityNotFoundException e) {
                                    Toaster.show(activity, "Gallery not found", Toast.LENGTH_SHORT);
                                }
                            }, throwable -> throwable.printStackTrace());
                    ChooseCameraOrGalleryDialog.this.dismiss();
                }
            }
        });
        viewBinding.cameraButton.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                if (getArguments() != null && getArguments().getBoolean(ARG_CALLBACK_ONLY, false)) {
                    App.BUS.post(new OnCameraClickEvent());
                    ChooseCameraOrGalleryDialog.this.dismiss();
                } else {
                    new RxPermissions(getActivity())
                            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                            .filter(granted -> granted && isAdded())
                            .subscribe(aBoolean -> {
                                final File imageFile = CameraUtils.getCameraImageFile();
                                // The authority must match the one a FileProvider is declared
                                // with, or getUriForFile throws IllegalArgumentException.
                                final Uri fileUri = FileProvider.getUriForFile(getContext(), "com.dalsaren.clashot.provider", imageFile);
                                final Intent intent = AndroidUtils.getImageCaptureIntent(getActivity(), fileUri);
                                // Called before the camera starts so the caller can store the file
                                // before the result comes back.
                                if (onCameraImagePathCreateListener != null) {
                                    onCameraImagePathCreateListener.onImageFilePathCreated(imageFile);
                                }
                                try {
                                    getActivity().startActivityForResult(intent, CAMERA_REQUEST_CODE);
                                } catch (ActivityNotFoundException e) {
                                    LogUtils.LOGE(getClass().getSimpleName(), e.getMessage());
                                    Toaster.show(getActivity(), getString(R.string.error_camera), Toast.LENGTH_SHORT);
                                } finally {
                                    // The dialog closes whether or not a camera app was found; on
                                    // a denial it stays open.
                                    ChooseCameraOrGalleryDialog.this.dismiss();
                                }
                            }, throwable -> throwable.printStackTrace());
                }
            }
        });
        return viewBinding.getRoot();
    }

    public void setOnCameraImagePathCreateListener(OnCameraImagePathCreateListener onCameraImagePathCreateListener) {
        this.onCameraImagePathCreateListener = onCameraImagePathCreateListener;
    }

    /**
     * Keeps any arguments already set and only adds or overwrites the flag.
     */
    public void setCallBacksOnly(boolean callBacksOnly) {
        Bundle bundle;
        if (getArguments() != null) {
            bundle = getArguments();
        } else {
            bundle = new Bundle();
        }
        bundle.putBoolean(ARG_CALLBACK_ONLY, callBacksOnly);
        setArguments(bundle);
    }

    /**
     * Receives the file a camera capture will write to.
     */
    public interface OnCameraImagePathCreateListener {
        void onImageFilePathCreated(File imageFile);
    }
}
