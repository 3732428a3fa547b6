/*
 * Backs the gallery grid, where each cell loads its photo square-cropped through Glide and shows a
 * check mark when the item is selected. Tapping a cell toggles its checked flag, but allows at
 * most one selected photo and refuses photos that fail the size check. A long press posts an event
 * on App.BUS to open the photo full screen. The fragment reads the result through
 * getSelectedImages.
 */
package com.dalsaren.clashot.ui.new_wizard;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.GlideApp;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.utils.ClashotUtils;
import com.dalsaren.clashot.utils.Toaster;

import java.util.ArrayList;
import java.util.List;

public class GalleryImagesAdapter extends ArrayAdapter<GalleryPhotoItem> {

    public static final int IMAGE_PIXELS_MIN = 300000;

    private static final int RES_ID = R.layout.gv_item_gallery_photo;
    /**
     * Edge of one square cell in pixels, shared by every ViewHolder through applyData.
     */
    private int imageSize;

    public GalleryImagesAdapter(Context context) {
        super(context, RES_ID);

    }

    @Override
    @NonNull
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        // Computed on first use because the parent width is known only after layout, and a third
        // of it fits three cells per row: a 1080 px grid gives 360. A width of 0 leaves it at 0,
        // so the next call retries.
        if (imageSize == 0) imageSize = parent.getWidth() / 3;
        ViewHolder viewHolder;
        // Reuses the holder stored in the recycled row's tag, so findViewById runs only when a
        // view is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(RES_ID, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.applyData(getItem(position));

        // Listeners are set again on every call because a recycled view still holds the ones bound
        // to its previous position.
        convertView.setOnClickListener(v -> {
            GalleryPhotoItem item = getItem(position);
            // Picking a second unchecked photo while any is selected shows a toast instead.
            // Unchecking is always allowed, since both guards apply only to an unchecked item.
            if (!item.checked && getSelectedImages().size() > 0) {
                Toaster.show(getContext(), getContext().getString(R.string.only_one_photo), Toast.LENGTH_LONG);
            } else if (!item.checked && !ClashotUtils.isMachToDefaultSize(item.uri)) {
                Toaster.show(getContext(), getContext().getString(R.string.gallery_resolution_is_too_small), Toast.LENGTH_LONG);
            } else {
                item.checked = !item.checked;
                // Redraws all cells so the check marks match the flags.
                notifyDataSetChanged();
            }
        });

        convertView.setOnLongClickListener(v -> {
            GalleryPhotoItem galleryPhotoItem = getItem(position);
            if (galleryPhotoItem != null) {
                App.BUS.post(new OpenImageViewerEvent(galleryPhotoItem.uri));
            } else {
                Snackbar.make(viewHolder.iv_photo, R.string.incorrect_file_format_image_should_be_jpg, Snackbar.LENGTH_LONG).show();
            }
            return true;
        });

        return convertView;
    }

    /**
     * Scans every item and returns a new list of the checked ones. The click rule keeps this to
     * zero or one item.
     */
    public List<GalleryPhotoItem> getSelectedImages() {
        List<GalleryPhotoItem> selectedItems = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            GalleryPhotoItem item = getItem(i);
            if (item != null && item.checked) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }

    private class ViewHolder {
        ImageView iv_checked;
        ImageView iv_photo;

        ViewHolder(View convertView) {
            iv_photo = convertView.findViewById(R.id.iv_photo);
            iv_checked = convertView.findViewById(R.id.iv_checked);
        }

        /**
         * Scales the photo to an imageSize square with a center crop, and shows iv_checked only
         * for a checked item.
         */
        void applyData(GalleryPhotoItem item) {
            GlideApp.with(iv_photo)
                    .load(item.uri)
                    .override(imageSize, imageSize)
                    .centerCrop()
                    .into(iv_photo);
            iv_checked.setVisibility(item.checked ? View.VISIBLE : View.GONE);
        }
    }
}
