/*
 * Shows the JPEG photos of one album, named in the arguments, in a grid for picking a single
 * image. Each time the fragment resumes, it queries MediaStore on an io thread, drops photos that
 * fail the size checks, and replaces the adapter contents on the main thread. Pausing or
 * destroying the view disposes that load. The toolbar's done action posts the selection on App.BUS
 * and unwinds the back stack.
 */
package com.dalsaren.clashot.ui.new_wizard;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.Extras;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.databinding.FragmentGalleryBinding;
import com.dalsaren.clashot.utils.BlockingOnClickListener;
import com.dalsaren.clashot.utils.ClashotUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class GalleryImagesFragment extends Fragment {

    /**
     * Bundle key for the album's bucket display name; createInstance sets it and createCursor
     * requires it.
     */
    public static final String ARGS_SELECTED_ALBUM = "selected_album_key";

    private FragmentGalleryBinding viewBinding;
    private GalleryImagesAdapter adapter;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public static GalleryImagesFragment createInstance(String selectedAlbum) {
        GalleryImagesFragment fragment = new GalleryImagesFragment();
        Bundle args = new Bundle();
        args.putString(ARGS_SELECTED_ALBUM, selectedAlbum);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Queries external images whose MIME type matches the one for the jpg extension, whose bucket
     * display name equals the album, and whose width and height each exceed
     * Extras.MIN_IMAGE_SIDE_PIXELS, newest capture first.
     */
    private Cursor createCursor() {
        ContentResolver contentResolver = getActivity().getContentResolver();
        String columns[] = new String[] {
                Media.DATA,
                Media.DATE_TAKEN,
                MediaStore.Images.ImageColumns.LATITUDE,
                MediaStore.Images.ImageColumns.LONGITUDE,
                Media.WIDTH,
                Media.HEIGHT
        };
        String albumName = getArguments().getString(ARGS_SELECTED_ALBUM);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpg");

        // MIME type and album are bound as selection arguments, while the minimum side is a
        // constant written straight into the clause.
        String where = Media.MIME_TYPE + "=? AND " + Media.BUCKET_DISPLAY_NAME + "=? AND " + Media.WIDTH + " > " + Extras.MIN_IMAGE_SIDE_PIXELS
                + " AND " + Media.HEIGHT + " > " + Extras.MIN_IMAGE_SIDE_PIXELS;
        String[] selectionArgs = {mimeType, albumName};

        return contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, where, selectionArgs,
                MediaStore.Images.Media.DATE_TAKEN + " DESC");
    }

    /**
     * Emits one item per cursor row. Observable.using opens a fresh cursor for each subscription
     * and closes it once the stream completes, fails or is disposed.
     */
    private Observable<GalleryPhotoItem> GalleryPhotosObservable() {
        return Observable.using(this::createCursor, cursor -> {
            // Column indexes are looked up once per cursor, not once per row.
            int dataColumnIndex = cursor.getColumnIndex(Media.DATA);
            int dateColumnIndex = cursor.getColumnIndex(Media.DATE_TAKEN);
            int latColumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.LATITUDE);
            int lonColumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.LONGITUDE);
            int widthColumnIndex = cursor.getColumnIndex(Media.WIDTH);
            int heightColumnIndex = cursor.getColumnIndex(Media.HEIGHT);

            return Observable.create(e -> {
                // File paths come from the DATA column and are wrapped with Uri.fromFile, while
                // location stays as the raw column strings.
                while (cursor.moveToNext()) {
                    String filePath = cursor.getString(dataColumnIndex);
                    File file = new File(filePath);
                    // Rows where ClashotUtils.imageFits returns any non-zero value for the file
                    // are skipped.
                    if (ClashotUtils.imageFits(file) != 0) continue;

                    long dateTaken = cursor.getLong(dateColumnIndex);
                    String latitude = cursor.getString(latColumnIndex);
                    String longtitude = cursor.getString(lonColumnIndex);
                    // Once the subscription is disposed, for example by onPause, rows are no
                    // longer emitted.
                    if (!e.isDisposed()) {
                        GalleryPhotoItem item = new GalleryPhotoItem(Uri.fromFile(file),
                                dateTaken, latitude, longtitude,
                                cursor.getInt(widthColumnIndex),
                                cursor.getInt(heightColumnIndex));
                        e.onNext(item);
                    }
                }

                if (!e.isDisposed()) {
                    e.onComplete();
                }
            });
        }, Cursor::close);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = FragmentGalleryBinding.inflate(inflater, container, false);

        viewBinding.toolbar.setTitle(R.string.selectimagetext);
        viewBinding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // The navigation icon acts as back while the fragment is attached to an activity.
        viewBinding.toolbar.setNavigationOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        initToolbar();
        // The adapter starts empty, and rows arrive in onResume.
        adapter = new GalleryImagesAdapter(getActivity());
        viewBinding.gridViewGallery.setAdapter(adapter);

        return viewBinding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses clear rather than dispose, so the same container still accepts the load added in
        // the next onResume.
        compositeDisposable.clear();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume. The cursor is read on an io thread, and the matchMinimalSize
        // filter and list collection run on the main thread after observeOn. The whole list then
        // replaces the adapter contents in one step. Items are rebuilt, so checked flags reset
        // after each resume, and errors are only printed.
        compositeDisposable.add(GalleryPhotosObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(item -> Extras.matchMinimalSize(item.width, item.height))
                .toList()
                .subscribe(photos -> {
                    adapter.clear();
                    adapter.addAll(photos);
                }, Throwable::printStackTrace));
    }

    private void initToolbar() {
        viewBinding.toolbar.inflateMenu(R.menu.action_bar_gallery);
        viewBinding.toolbar.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                // With a selection, the event is posted first, and Otto delivers it on this thread
                // before every back stack entry is popped. This returns to the screen shown before
                // any entry was added. Without a selection, only the top entry is popped.
                case R.id.action_done:
                    List<GalleryPhotoItem> selectedImages = adapter.getSelectedImages();
                    if (!selectedImages.isEmpty()) {
                        App.BUS.post(new ImagesSelectedEvent(selectedImages));
                        getActivity().getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    } else {
                        getActivity().getSupportFragmentManager().popBackStackImmediate();
                    }
                    return true;
                // Other menu items are left unhandled.
                default:
                    return false;
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears any load again when the view is torn down.
        compositeDisposable.clear();
    }
}
