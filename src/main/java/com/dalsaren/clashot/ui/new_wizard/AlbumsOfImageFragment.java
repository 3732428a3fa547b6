/*
 * Lists the device's image albums in a grid, one cell per album name, each showing the name and a
 * thumbnail from the file path in that album's row. On every resume it asks for storage read
 * permission. When granted it starts a cursor loader on the activity's loader manager with this
 * fragment as callbacks; when refused it backs out. The loader queries the media store and hands
 * its cursor to the adapter. Pausing drops the permission subscription and destroys the loader, so
 * each resume loads again, and tapping an album posts its name on the app bus as an
 * OpenGalleryEvent.
 */
package com.dalsaren.clashot.ui.new_wizard;

import android.Manifest;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.GlideApp;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.databinding.FragmentAlbumsOfImageBinding;
import com.dalsaren.clashot.utils.BlockingOnClickListener;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;

public class AlbumsOfImageFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>{
    private static final int LOADER_ID = 0;

    private FragmentAlbumsOfImageBinding viewBinding;
    private AlbumCursorAdapter adapter;
    /**
     * Holds the permission subscription; cleared in onPause.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public static AlbumsOfImageFragment createInstance(){
        return new AlbumsOfImageFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull  LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = FragmentAlbumsOfImageBinding.inflate(inflater, container, false);
        viewBinding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // The back arrow acts like the back key, and the activity check skips it once the fragment
        // is detached.
        viewBinding.toolbar.setNavigationOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View view) {
                if(getActivity() != null)
                    getActivity().onBackPressed();
            }
        });
        viewBinding.toolbar.setTitle(R.string.albums);
        adapter = new AlbumCursorAdapter(getContext());
        viewBinding.gridViewAlbums.setAdapter(adapter);
        viewBinding.gridViewAlbums.setOnItemClickListener((adapterView, view, position, l) ->{
            // The adapter item is the cursor moved to the tapped position, so the album name is
            // read from that row.
            Cursor cursor = (Cursor) adapter.getItem(position);
            int nameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            String name = cursor.getString(nameColumn);
            App.BUS.post(new OpenGalleryEvent(name));
        });
        return viewBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Requested on every resume because onPause clears the subscription; the casts need the
        // context to be an Activity.
        compositeDisposable.add(new RxPermissions((Activity) getContext())
                .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .doOnNext(aBoolean -> Log.e("blabla", "blabla"))
                .subscribe(granted -> {
                    Log.e("Granted", "Granted");
                    if (granted) {
                        ((Activity) getContext()).getLoaderManager()
                                .initLoader(LOADER_ID, null, this);
                    } else {
                        ((Activity) getContext()).onBackPressed();
                    }
                }, Throwable::printStackTrace));
    }

    @Override
    public void onPause() {
        super.onPause();

        compositeDisposable.clear();
        // Destroys the loader while paused; onResume starts it again once permission is confirmed.
        getActivity().getLoaderManager().destroyLoader(LOADER_ID);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // CursorAdapter needs a column named _id, so a constant 0 is aliased to that name instead
        // of selecting the real row id.
        String[] projection = new String[] { MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, "0 as _id", MediaStore.Images.Media.DATA };
        // Only JPEG rows match, using the MIME type MimeTypeMap gives for the jpg extension.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpg");
        // the selection closes the provider's WHERE parenthesis to group rows by album
        String selection =  "mime_type = '"+mimeType+"' AND 1) GROUP BY 1,(2";
        // Albums come back ordered by bucket name.
        String sortOrder = "bucket_display_name";

        return new CursorLoader(getActivity(), uri, projection, selection, null, sortOrder);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // swapCursor does not close the old cursor, leaving that to the loader that owns it.
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference before the loader closes its cursor.
        adapter.swapCursor(null);
    }

    /**
     * Non-static so the constructor can reach the fragment's activity for the screen size.
     */
    private class AlbumCursorAdapter extends CursorAdapter {
        private static final int ITEMS_LAYOUT_ID = R.layout.gridview_item_photo_albums;
        private final ColorDrawable placeHolder;
        private final int itemSize;

        public AlbumCursorAdapter(Context context){
            // Starts without a cursor until onLoadFinished supplies one; the true flag turns on
            // auto-requery.
            super(context, null, true);

            Point size = new Point();
            getActivity().getWindowManager().getDefaultDisplay().getSize(size);
            // A third of the screen width, e.g. 1080 px gives 360.
            itemSize = (int) (size.x /3f);
            // Dark grey fill shown while Glide loads a thumbnail.
            placeHolder = new ColorDrawable(ContextCompat.getColor(context, R.color.grey_very_dark));
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
            // Each new cell gets a Holder, so bindView skips view lookups on recycled cells.
            View itemLayout = View.inflate(context, ITEMS_LAYOUT_ID, null);
            Holder holder = new Holder(itemLayout);
            itemLayout.setTag(holder);
            return itemLayout;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            Holder viewHolder = (Holder) view.getTag();
            int nameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            viewHolder.tvAlbumTitle.setText(cursor.getString(nameColumn));
            int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // The thumbnail is loaded from the file path in the row's data column.
            String path = cursor.getString(dataColumn);
            GlideApp.with(context)
                    .load(new File(path))
                    .fitCenter()
                    .placeholder(placeHolder)
                    .into(viewHolder.imgAlbumThumb);
        }
    }

    private static class Holder {
        ImageView imgAlbumThumb;
        TextView tvAlbumTitle;

        public Holder(View view) {
            imgAlbumThumb = (ImageView) view.findViewById(R.id.img_albumThumb);
            tvAlbumTitle = (TextView) view.findViewById(R.id.tv_albumTitle);
        }
    }
}
