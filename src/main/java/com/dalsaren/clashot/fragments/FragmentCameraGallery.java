/*
 * Shows the device's JPEG images newest first in a grid fed by a cursor loader. Only images whose
 * EXIF dimensions exceed a pixel minimum can be checked. The done action hands the checked images
 * to a GalleryPhotoSaver, and its completion callback merges the saved images with those passed in
 * the fragment's arguments and posts them on the bus. With nothing checked, done simply goes back.
 */
package com.dalsaren.clashot.fragments;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.media.ExifInterface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.GridView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.adapters.CameraGalleryCursorAdapter;
import com.dalsaren.clashot.dto.ReportImage;
import com.dalsaren.clashot.events.ShowToastEvent;
import com.dalsaren.clashot.events.refactored.OnCameraImagesThumbClickEvent;
import com.dalsaren.clashot.fragments.camera.GalleryPhotoSaver;

import java.util.ArrayList;

public class FragmentCameraGallery extends BaseFragment implements GalleryPhotoSaver.OnSaveCompleteListener {
    public static final String EXTRA_IMAGES = "images";
    public static final int IMAGE_PIXELS_MIN = 300000;
    private static final int ITEM_ID_DONE = Menu.FIRST;
    private static final int LOADER_ID = 0;

    @InjectView(R.id.gv_gallery) GridView gv_gallery;
    private CameraGalleryCursorAdapter adapter;

    /**
     * The loader is registered with the activity's LoaderManager, so results reach the adapter
     * through these callbacks and onDestroy has to destroy it explicitly.
     */
    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            Loader<Cursor> loader = null;
            String[] projection = {
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.ORIENTATION,
                    MediaStore.Images.Media.LATITUDE,
                    MediaStore.Images.Media.LONGITUDE,
                    MediaStore.Images.Media.DATE_TAKEN,
                    MediaStore.Images.Media.SIZE,
            };
            String selection;
            // Only LOADER_ID builds a loader; any other id returns null.
            if (id == LOADER_ID) {
                MimeTypeMap mtpm = MimeTypeMap.getSingleton();
                String mime_type = mtpm.getMimeTypeFromExtension("jpg");
                // Keeps only rows whose MIME type equals the one mapped from the jpg extension.
                selection = MediaStore.Files.FileColumns.MIME_TYPE + " = '" + mime_type + "'";
                loader = new CursorLoader(
                        getActivity(),
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection,
                        selection,
                        null,
                        MediaStore.Images.Media.DATE_TAKEN + " DESC");
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            adapter.swapCursor(data);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // Drops the adapter's reference to the cursor that the loader is about to close.
            adapter.swapCursor(null);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        enableHomeButton();
        View v = inflater.inflate(R.layout.fragment_gallery, null);
        ButterKnife.inject(this, v);
        getActionBar().setTitle(R.string.selectimagetext);
        gv_gallery.setSelector(android.R.color.transparent);
        gv_gallery.setScrollingCacheEnabled(false);
        gv_gallery.setDrawingCacheEnabled(false);
        gv_gallery.setVerticalScrollBarEnabled(false);

        adapter = new CameraGalleryCursorAdapter(getActivity(), null, true);
        gv_gallery.setAdapter(adapter);

        // initLoader reuses a live loader with this id if one exists; otherwise it creates one
        // through onCreateLoader.
        getActivity().getLoaderManager().initLoader(LOADER_ID, null, loaderCallbacks);
        return v;
    }

    @OnItemClick(R.id.gv_gallery)
    public void onGridViewItemClick(int position) {
        // Only images large enough can be toggled. Smaller ones leave the selection unchanged and
        // show a toast instead.
        if (isMatchToSize(position)) {
            adapter.setItemChecked(position, !adapter.isItemChecked(position));
            adapter.notifyDataSetChanged();
        } else
            App.BUS.post(new ShowToastEvent(getString(R.string.gallery_resolution_is_too_small), Toast.LENGTH_LONG));
    }

    /**
     * Reads the EXIF width and length, defaulting each to 0 when absent, and requires their
     * product to exceed IMAGE_PIXELS_MIN. For example, 640 by 480 is 307200 and passes, while 600
     * by 500 is exactly 300000 and fails. Any exception yields false.
     */
    public boolean isMatchToSize(int position) {
        boolean result = false;
        try {
            Cursor cursor = (Cursor) adapter.getItem(position);
            String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            ExifInterface exifInterface = new ExifInterface(imagePath);
            int imageWidth = exifInterface.getAttributeInt("ImageWidth", 0);
            int imageLength = exifInterface.getAttributeInt("ImageLength", 0);
            if ((imageWidth * imageLength) > IMAGE_PIXELS_MIN) {
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.action_bar_gallery, menu);
    }

    @Override
    public boolean isActivityMenuVisible() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            if (!adapter.getSelectedImages().isEmpty()) {
                // Saving is started through execute, and the results come back in onSaveComplete
                // rather than here.
                GalleryPhotoSaver saver = new GalleryPhotoSaver(adapter.getSelectedImages(), this);
                saver.execute();
            } else
                onBackPressed();
        } else if (item.getItemId() == android.R.id.home)
            onBackPressed();
        // Every item is reported as handled, including ones not matched above.
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // Pops the top back-stack entry synchronously, returning to the previous fragment.
        getActivity().getSupportFragmentManager().popBackStackImmediate();
        return true;
    }

    @Override
    public void onSaveComplete(ArrayList<ReportImage> images) {
        // Images from the arguments are appended after the newly saved ones, so the posted list
        // starts with the new images.
        ArrayList<ReportImage> fromArguments = (ArrayList<ReportImage>) getArguments().getSerializable(EXTRA_IMAGES);
        images.addAll(fromArguments);
        App.BUS.post(new OnCameraImagesThumbClickEvent(images));
    }

    @Override
    public void onDestroy() {
        // Destroyed before super.onDestroy so the activity-scoped loader stops delivering cursors
        // to this fragment's adapter.
        getActivity().getLoaderManager().destroyLoader(LOADER_ID);
        super.onDestroy();
        ButterKnife.reset(this);
    }
}
