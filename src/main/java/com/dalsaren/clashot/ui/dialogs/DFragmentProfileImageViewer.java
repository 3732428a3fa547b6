/*
 * Full-screen, frameless viewer for a profile picture given as a single string argument. A string
 * starting with "#" is taken as a colour and painted as the image view's background. Anything else
 * is loaded by Glide into the view at full resolution, with a default avatar on failure. Tapping
 * the root or the close menu item dismisses it.
 */
package com.dalsaren.clashot.ui.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.dalsaren.clashot.GlideApp;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.databinding.FragmentProfileImageViewerBinding;

public class DFragmentProfileImageViewer extends DialogFragment {

    private static final String ARGS_DATA = "data";
    private FragmentProfileImageViewerBinding fragmentProfileImageViewerBinding;

    /**
     * The only way to set the argument onCreateView reads; a plain constructor leaves getArguments
     * null.
     */
    public static DFragmentProfileImageViewer createInstance(String data) {
        DFragmentProfileImageViewer dialog = new DFragmentProfileImageViewer();
        Bundle dialogParams = new Bundle();
        dialogParams.putString(ARGS_DATA, data);
        dialog.setArguments(dialogParams);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set before the dialog is created, which is why this happens in
        // onCreate.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        fragmentProfileImageViewerBinding = FragmentProfileImageViewerBinding.inflate(inflater, container, false);
        fragmentProfileImageViewerBinding.getRoot().setOnClickListener(view -> DFragmentProfileImageViewer.this.dismiss());
        fragmentProfileImageViewerBinding.toolbar.inflateMenu(R.menu.dialog_close);
        fragmentProfileImageViewerBinding.toolbar.setOnMenuItemClickListener(item -> {
            DFragmentProfileImageViewer.this.dismiss();
            return true;
        });

        // A null value skips loading, so the view stays as the layout defines it.
        String data = getArguments().getString(ARGS_DATA);
        if (data != null) {
            loadImage(data);
        }
        return fragmentProfileImageViewerBinding.getRoot();
    }

    /**
     * Uses the binding, so it only works after onCreateView. Color.parseColor accepts forms such
     * as "#RRGGBB" and "#AARRGGBB" and throws IllegalArgumentException for anything else.
     */
    public void loadImage(String data) {
        assert data != null;
        if (data.startsWith("#")) {
            fragmentProfileImageViewerBinding.ivImage.setBackgroundColor(Color.parseColor(data));
        } else {
            GlideApp
                    .with(fragmentProfileImageViewerBinding.ivImage)
                    .asDrawable()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .load(data)
                    .downsample(DownsampleStrategy.NONE)
                    .error(R.drawable.ava_default)
                    .dontTransform()
                    .into(fragmentProfileImageViewerBinding.ivImage);
        }
    }
}
