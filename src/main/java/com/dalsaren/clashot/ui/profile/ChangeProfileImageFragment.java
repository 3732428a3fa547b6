package com.dalsaren.clashot.ui.profile;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.databinding.PaneChangeProfilePictureBinding;
import com.dalsaren.clashot.events.HideProgressEvent;
import com.dalsaren.clashot.events.OnCoversGalleryClickEvent;
import com.dalsaren.clashot.events.ShowToastEvent;
import com.dalsaren.clashot.interfaces.OnAvatarReceivedListener;
import com.dalsaren.clashot.ui.fragments.BaseWithInitializedSocialFragment;
import com.dalsaren.clashot.utils.AndroidUtils;
import com.dalsaren.clashot.utils.BlockingOnClickListener;
import com.dalsaren.clashot.utils.ClashotUtils;
import com.dalsaren.clashot.utils.LogUtils;
import com.dalsaren.clashot.utils.NetworkUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;

import org.brickred.socialauth.android.SocialAuthAdapter;

/**
 * Back-stack menu for changing the profile avatar or the cover image. The first screen picks a
 * target and sets currentType, which every later choice reads. The second screen offers a camera
 * shot, a pick from the library, removal and an extra action: social import for the avatar or
 * built-in covers for the cover. Camera and library start an activity for result on the host
 * activity with a ProfileFragment request code; removal and social import go through the listener
 * given to getNewInstance, and the covers action posts a bus event. Every handler that calls
 * dismiss closes the menu by popping the back stack.
 */
public class ChangeProfileImageFragment extends BaseWithInitializedSocialFragment {

    public static final String TAG = ChangeProfileImageFragment.class.getName();
    private static final String LOG_TAG = ChangeProfileImageFragment.class.getSimpleName();

    private PaneChangeProfilePictureBinding viewBinding;
    /**
     * Set only through getNewInstance; every use checks it for null first.
     */
    private OnRequestUploadNewProfileImageListener onRequestUploadNewProfileImageListener;

    /**
     * Null until a target is tapped; the camera and library flows fall back to avatar files and
     * codes when it is not BACKGROUND.
     */
    private Type currentType;

    public static ChangeProfileImageFragment getNewInstance(OnRequestUploadNewProfileImageListener listener) {
        ChangeProfileImageFragment fragment = new ChangeProfileImageFragment();
        fragment.onRequestUploadNewProfileImageListener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = PaneChangeProfilePictureBinding.inflate(inflater, container, false);

        // A tap on the outer layout closes the menu.
        viewBinding.llParent.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                dismiss();
            }
        });

        viewBinding.tvChangeAvatar.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                // Both targets share the option views, so each handler relabels them and records
                // the target it chose.
                viewBinding.llRoot.setVisibility(View.GONE);
                viewBinding.llChangeOptions.setVisibility(View.VISIBLE);

                viewBinding.tvRemove.setText(getString(R.string.remove_current_photo));
                viewBinding.tvOptional.setText(getString(R.string.import_from_social_network));
                currentType = Type.AVATAR;
            }
        });

        viewBinding.tvChangeBackground.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                viewBinding.llRoot.setVisibility(View.GONE);
                viewBinding.llChangeOptions.setVisibility(View.VISIBLE);

                viewBinding.tvRemove.setText(getString(R.string.remove_current_cover));
                viewBinding.tvOptional.setText(getString(R.string.our_covers));
                currentType = Type.BACKGROUND;
            }
        });

        viewBinding.tvOptional.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                // Nothing happens while currentType is still null.
                if (currentType == Type.AVATAR){
                    viewBinding.llChangeOptions.setVisibility(View.GONE);
                    viewBinding.llSocials.setVisibility(View.VISIBLE);
                } else if (currentType == Type.BACKGROUND && onRequestUploadNewProfileImageListener != null){
                    // Without a listener a chosen cover could not be set.
                    App.BUS.post(new OnCoversGalleryClickEvent(onRequestUploadNewProfileImageListener));
                }
            }
        });

        viewBinding.tvRemove.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                if (onRequestUploadNewProfileImageListener == null) {
                    // A fragment rebuilt from saved state has no listener; the menu just closes.
                } else if (currentType == Type.AVATAR){
                    // Removing the avatar uploads a bundled placeholder from the app assets.
                    Uri uri = Uri.parse("file:///android_asset/avatar_on_remove.png");
                    onRequestUploadNewProfileImageListener.onRequestUploadNewProfileImage(Type.AVATAR, uri);
                } else if (currentType == Type.BACKGROUND){
                    // Removing the cover resets it to the default background id stored in user
                    // preferences.
                    long defaultBackgroundId = App.getUserPreferences().getDefaultProfileBackgroundId();
                    onRequestUploadNewProfileImageListener.onRequestSetProfileBackgroundFromGallery(defaultBackgroundId);
                }
                dismiss();
            }
        });

        viewBinding.tvTakePhoto.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                // The button stays disabled until the permission stream completes; completion
                // re-enables it even when the permission was denied and filtered out.
                v.setEnabled(false);
                new RxPermissions(getActivity())
                        .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .filter(aBoolean -> aBoolean)
                        .subscribe(aBoolean -> {

                            // FileProvider turns the target file into a content uri the camera app
                            // can write to; the authority must match a provider declared by the
                            // app.
                            File f = currentType == Type.BACKGROUND ? ClashotUtils.getBackgroundUploadingFile(getActivity()) : ClashotUtils.getAvatarUploadingFile(getActivity());
                            Uri imagePath = FileProvider.getUriForFile(getContext(), "com.dalsaren.clashot.provider", f);

                            Intent imageCaptureIntent = AndroidUtils.getImageCaptureIntent(getActivity(), imagePath);

                            // When no app can take pictures, nothing starts but the menu still
                            // closes.
                            if (imageCaptureIntent.resolveActivity(getContext().getPackageManager()) != null) {
                                // The activity receives this code in its result, so each code
                                // marks source and target.
                                int requestCode = currentType == Type.BACKGROUND ? ProfileFragment.CODE_BACKGROUND_FROM_CAMERA : ProfileFragment.CODE_AVATAR_FROM_CAMERA;
                                getActivity().startActivityForResult(imageCaptureIntent, requestCode);
                            }
                            dismiss();
                        }, Throwable::printStackTrace, () -> v.setEnabled(true));
            }
        });

        viewBinding.tvFromLibrary.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                v.setEnabled(false);
                new RxPermissions(getActivity())
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .filter(aBoolean -> aBoolean)
                        .subscribe(aBoolean -> {

                            // Picks any image, passing the same target uri as EXTRA_OUTPUT; unlike
                            // the camera flow, the intent is not checked with resolveActivity
                            // first.
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("image/*");

                            File f = currentType == Type.BACKGROUND ? ClashotUtils.getBackgroundUploadingFile(getActivity()) : ClashotUtils.getAvatarUploadingFile(getActivity());
                            Uri imagePath = FileProvider.getUriForFile(getContext(), "com.dalsaren.clashot.provider", f);

                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imagePath);

                            int requestCode = currentType == Type.BACKGROUND ? ProfileFragment.CODE_BACKGROUND_FROM_GALLERY : ProfileFragment.CODE_AVATAR_FROM_GALLERY;
                            getActivity().startActivityForResult(intent, requestCode);

                            dismiss();
                        },Throwable::printStackTrace, () -> v.setEnabled(true));
            }
        });

        viewBinding.tvCancel.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                dismiss();
            }
        });

        viewBinding.tvFacebook.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                // The menu closes at once while the fetch goes on; the progress shown here is
                // hidden by either callback of the shared listener.
                if (NetworkUtils.canUploadImage(App.app)) {
                    showProgressInActionBar();
                    getFacebookSocialAuthFragment().getAvatarUrl(onAvatarFromSocialsReceivedListener);
                } else {
                    App.BUS.post(new ShowToastEvent(App.app.getResources().getString(R.string.internet_not_available), Toast.LENGTH_LONG));
                }
                dismiss();
            }
        });

        viewBinding.tvTwitter.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                if (NetworkUtils.canUploadImage(App.app)) {
                    showProgressInActionBar();
                    getSocialAuthFragment().getAvatarUrl(SocialAuthAdapter.Provider.TWITTER, onAvatarFromSocialsReceivedListener);
                } else {
                    App.BUS.post(new ShowToastEvent(App.app.getResources().getString(R.string.internet_not_available), Toast.LENGTH_LONG));
                }
                dismiss();
            }
        });

        viewBinding.tvGplus.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                if (NetworkUtils.canUploadImage(App.app)) {
                    showProgressInActionBar();
                    getSocialAuthFragment().getAvatarUrl(SocialAuthAdapter.Provider.GOOGLEPLUS, onAvatarFromSocialsReceivedListener);
                } else {
                    App.BUS.post(new ShowToastEvent(App.app.getResources().getString(R.string.internet_not_available), Toast.LENGTH_LONG));
                }
                dismiss();
            }
        });

        return viewBinding.getRoot();
    }

    /**
     * Receives the result of any social avatar fetch; the progress is always hidden, and only a
     * failure that was not a user cancel shows a toast.
     */
    private OnAvatarReceivedListener onAvatarFromSocialsReceivedListener = new OnAvatarReceivedListener() {
        @Override
        public void onAvatarReceived(Uri url) {
            App.BUS.post(new HideProgressEvent());

            if (onRequestUploadNewProfileImageListener != null) {
                LogUtils.LOGE(LOG_TAG, "onAvatarReceived: " + url);
                // A null url is replaced by a parsed Uri, so the listener never receives null.
                onRequestUploadNewProfileImageListener.onRequestUploadNewProfileImage(Type.AVATAR, url == null ? Uri.parse("") : url);
            }
        }

        @Override
        public void onError(boolean cancel) {
            App.BUS.post(new HideProgressEvent());
            LogUtils.LOGE(LOG_TAG, "onError");

            if (!cancel) {
                App.BUS.post(new ShowToastEvent(App.app.getResources().getString(R.string.error_general), Toast.LENGTH_LONG));
            }
        }
    };

    private void dismiss() {
        // Pops the top back stack entry synchronously; this closes the menu only when the menu is
        // that entry.
        getActivity().getSupportFragmentManager().popBackStackImmediate();
    }

    /**
     * Chooses the file, request code and labels in this menu, and tells the listener which image
     * an upload is for.
     */
    public enum Type {
        AVATAR,
        BACKGROUND
    }

    public interface OnRequestUploadNewProfileImageListener {
        void onRequestUploadNewProfileImage(ChangeProfileImageFragment.Type type, Uri imagePath);
        void onRequestSetProfileBackgroundFromGallery(long backgroundId);
    }
}
