/*
 * Shows one image full screen with zoom support, taken from the uri argument. Glide decodes the
 * image at no more than screen size, and a progress bar stays visible until loading succeeds or
 * fails. A single tap or the toolbar back icon closes the screen.
 */
package com.dalsaren.clashot.ui.new_wizard;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalsaren.clashot.GlideApp;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.databinding.FragmentImageViewerBinding;
import com.dalsaren.clashot.utils.BlockingOnClickListener;
import com.dalsaren.clashot.utils.LogUtils;
import com.dalsaren.clashot.utils.UiUtils;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public class ImageViewerFragment extends Fragment {

    public static final String TAG = ImageViewerFragment.class.getSimpleName();
    /**
     * Bundle key for the Parcelable uri; newInstance sets it and onCreate reads it.
     */
    public static final String ARG_URI = "uri";

    private FragmentImageViewerBinding viewBinding;
    private Uri uri;

    public static ImageViewerFragment newInstance(Uri uri) {
        ImageViewerFragment fragment = new ImageViewerFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_URI, uri);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, uri stays null and onCreateView dereferences it, so the fragment must
        // come from newInstance.
        if (getArguments() != null) {
            this.uri = getArguments().getParcelable(ARG_URI);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = FragmentImageViewerBinding.inflate(inflater, container, false);

        viewBinding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        viewBinding.toolbar.setNavigationOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        viewBinding.toolbar.setTitle(R.string.albums);

        // A single tap pops the top back stack entry, which is this viewer when NewWizardActivity
        // adds it.
        viewBinding.image.setSingleTapListener(() -> getActivity().getSupportFragmentManager().popBackStack());
        // Fits the whole image to the view at first.
        viewBinding.image.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

        LogUtils.LOGD(TAG, uri.toString());

        viewBinding.progressBar.setVisibility(View.VISIBLE);

        // The screen size bounds the decode, and centerInside keeps the aspect ratio while
        // shrinking only images larger than the screen.
        UiUtils.ScreenSize screenSize = UiUtils.getScreenSize(getActivity());

        GlideApp.with(viewBinding.image)
                .load(uri)
                .override(screenSize.width, screenSize.height)
                .centerInside()
                .into(new ViewTarget<ImageView, Drawable>(viewBinding.image) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        view.setImageDrawable(resource);
                        viewBinding.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // The call to super keeps ViewTarget's default failure handling before the
                        // bar is hidden.
                        super.onLoadFailed(errorDrawable);
                        viewBinding.progressBar.setVisibility(View.GONE);
                    }
                });


        return viewBinding.getRoot();
    }
}
