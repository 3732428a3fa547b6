/*
 * Shows device images from a MediaStore cursor as square grid tiles and tracks which ones the user
 * has picked. Tile size is derived once from the screen width. Selection is stored by MediaStore
 * image ID, not by grid position, and setItemChecked, isItemChecked and bindView all look the ID
 * up by moving the cursor. getSelectedImages walks the whole cursor and turns each selected row
 * whose file still exists into a ReportImage.
 */
package com.dalsaren.clashot.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.provider.MediaStore;
import android.support.v4.widget.CursorAdapter;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.dto.ReportImage;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class CameraGalleryCursorAdapter extends CursorAdapter {

    /**
     * Must match the grid's column count, because tile size is computed from it.
     */
    public static final int COLUMNS_NUMBER = 4;

    /**
     * Keyed by MediaStore _ID so a selection stays attached to the same image even if row
     * positions change.
     */
    private final Set<Integer> selectedImages = new HashSet<Integer>();
    private final int itemSize;

    public CameraGalleryCursorAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);

        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // For example, a 1080-pixel-wide screen gives 1080 / 4 = 270-pixel square tiles.
        itemSize = (int)(point.x / (float) COLUMNS_NUMBER);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Holder holder = (Holder)view.getTag();
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        // Picasso decodes the file scaled to the tile size and center-cropped to a square, showing
        // the loading drawable until it is ready.
        Picasso.with(context)
                .load(new File(path))
                .resize(itemSize, itemSize)
                .centerCrop()
                .placeholder(R.drawable.gi_image_loading)
                .into(holder.image);

        int imageID = getImageMediaStoreID(cursor);
        // The check icon is set on every bind, so a recycled view never keeps a stale checked
        // state.
        if (selectedImages.contains(imageID)) {
            holder.checkedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkedIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        final View view = View.inflate(context, R.layout.gv_item_image, null);
        final Holder holder = new Holder();
        holder.image = (ImageView)view.findViewById(R.id.image);
        holder.checkedIcon = view.findViewById(R.id.status);
        view.setTag(holder);
        return view;
    }

    private int getImageMediaStoreID(Cursor cursor) {
        int mediaStoreIDColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
        return cursor.getInt(mediaStoreIDColumnIndex);
    }

    public void setItemChecked(int position, boolean checked) {
        Cursor cursor = getCursor();

        // Out-of-range positions are ignored, because moveToPosition returns false for them.
        if (cursor.moveToPosition(position)) {
            // Images whose file is missing or has a null path cannot be selected or unselected.
            if (isImageFileExist(cursor)) {
                int imageID = getImageMediaStoreID(cursor);
                if (checked) {
                    selectedImages.add(imageID);
                } else {
                    selectedImages.remove(imageID);
                }
            }
        }
    }

    public boolean isItemChecked(int position) {
        boolean checked = false;
        Cursor cursor = getCursor();

        // Returns false for positions off the cursor and for rows whose file no longer exists,
        // even if the ID was selected earlier.
        if (cursor.moveToPosition(position)) {
            if (isImageFileExist(cursor)) {
                int imageID = getImageMediaStoreID(cursor);
                checked = selectedImages.contains(imageID);
            }
        }
        return checked;
    }

    private boolean isImageFileExist(Cursor cursor) {
        int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        String path = cursor.getString(dataColumnIndex);
        return path != null && new File(path).exists();
    }

    public ArrayList<ReportImage> getSelectedImages() {
        ArrayList<ReportImage> selectedCachedImages = new ArrayList<ReportImage>();

        Cursor cursor = getCursor();

        // Returns an empty list when there is no cursor or the cursor has no rows.
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                int indexId = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
                int indexSrc = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                int indexLatitude = cursor.getColumnIndex(MediaStore.Images.ImageColumns.LATITUDE);
                int indexLongitude = cursor.getColumnIndex(MediaStore.Images.ImageColumns.LONGITUDE);
                int indexCreateDate = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
                int indexSize = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);

                // Results follow cursor order, not the order in which images were selected.
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

                    int imageID = cursor.getInt(indexId);
                    if (selectedImages.contains(imageID)) {
                        ReportImage reportImage = new ReportImage();
                        reportImage.bigTn =  cursor.getString(indexSrc);

                        // Files deleted since selection are skipped, so the list can be shorter
                        // than the selection set.
                        if (!new File(reportImage.bigTn).exists()) {
                            continue;
                        }

                        // Each image is given -1 as its report item id and "other" as its source;
                        // latitude and longitude are kept as strings taken straight from the
                        // cursor.
                        reportImage.reportItemId = -1L;
                        reportImage.latitude = cursor.getString(indexLatitude);
                        reportImage.longitude = cursor.getString(indexLongitude);
                        reportImage.cDate = cursor.getLong(indexCreateDate);
                        reportImage.source = "other";
                        // Size is read from the file on disk, not from the cursor's SIZE column,
                        // whose index is computed above but not used.
                        reportImage.contentSize = new File(reportImage.bigTn).length();

                        selectedCachedImages.add(reportImage);
                    }
                }
            }
        }

        return selectedCachedImages;
    }

    public class Holder {
        ImageView image;
        public View checkedIcon;
    }

}
