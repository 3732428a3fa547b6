/*
 * A grid adapter whose first two cells are fixed: position 0 is a tile that opens the gallery and
 * position 1 is a live camera preview, and every later position shows a photo from the list,
 * shifted by two. Tapping a photo toggles its checked flag and reports the new state to the
 * listener, but checking is allowed only when the size test passes. The camera is opened lazily
 * once the preview's surface texture exists and CAMERA permission is granted. The camera field is
 * shared between the preview listener and the adapter, so either onSurfaceTextureDestroyed or
 * releaseCamera closes it and lets the next surface reopen it.
 */
package com.dalsaren.clashot.ui.new_wizard;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalsaren.clashot.GlideApp;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.utils.ClashotUtils;
import com.dalsaren.clashot.utils.Toaster;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

public class RecentPhotosAdapter extends BaseAdapter {

    private static final int CAMERA_RES_ID = R.layout.gv_item_wizard_camera;
    private static final int GALLERY_RES_ID = R.layout.gv_item_wizard_gallery;
    private static final int PHOTO_RES_ID = R.layout.gv_item_gallery_photo;

    /**
     * View type values double as positions, 0 for gallery and 1 for camera, with everything from 2
     * on being a photo; they must stay below getViewTypeCount.
     */
    public static final int TYPE_GALLERY = 0;
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PHOTO = 2;

    private Context context;
    private OnRecentPhotosItemClickListener clickListener;
    private List<GalleryPhotoItem> items = new ArrayList<>();
    /**
     * Side of a square cell in pixels, also used as the pivot of the preview scaling; it stays 0,
     * and is retried, until getView sees a parent with non-zero width.
     */
    private int imageSize;
    /**
     * One camera shared by every preview listener; it is null while closed and is opened only when
     * null.
     */
    private Camera camera;

    public interface OnRecentPhotosItemClickListener{
        void onGalleryClick();
        void onRecentPhotoClick(GalleryPhotoItem photoItem, boolean isChecked);
        void onCameraClick();
    }


    public RecentPhotosAdapter(Context context, OnRecentPhotosItemClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    /**
     * Inserts at the front, so the newest photo lands at adapter position 2, right after the two
     * fixed cells.
     */
    public void add(GalleryPhotoItem item){
        items.add(0,item);
        notifyDataSetChanged();
    }

    public void addAll(List<GalleryPhotoItem> galleryPhotoItems){
        items.addAll(galleryPhotoItems);
        notifyDataSetChanged();
    }

    /**
     * Marks matches as checked without clearing other items or calling notifyDataSetChanged, so
     * the marks show on the next redraw; the cost is items times uris.
     */
    public void checkPhotos(List<Uri> checkedPhotoUris){
        for (GalleryPhotoItem item : items){
            for (Uri uri : checkedPhotoUris){
                if (item.uri.equals(uri)){
                    item.checked = true;
                }
            }
        }
    }

    /**
     * Unchecks only the first match and redraws only when one is found; an unknown uri changes
     * nothing.
     */
    public void uncheckPhoto(Uri uri){
        for (GalleryPhotoItem item : items){
            if (item.uri.equals(uri)){
                item.checked = false;
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Photo count alone, without the two fixed cells that getCount adds.
     */
    public int getRealCount(){
        return items.size();
    }

    @Override
    public int getCount() {
        // Two fixed cells come first, so an empty photo list still yields a count of 2.
        return items.size() + 2;
    }

    @Override
    public GalleryPhotoItem getItem(int position) {
        // Valid only for positions 2 and up: position 2 maps to items[0], while 0 or 1 would index
        // -2 or -1 and throw.
        return items.get(position-2);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_GALLERY : position == 1 ? TYPE_CAMERA : TYPE_PHOTO;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int position, View v, final ViewGroup parent) {
        // The parent width is known only after layout, so it is read here; for example a width of
        // 1080 gives 360-pixel cells.
        if (imageSize == 0){
            imageSize = parent.getWidth() / 3;
        }

        // Setup runs only when inflating, so a recycled camera cell keeps its existing texture
        // listener and click handler.
        if (getItemViewType(position) == TYPE_CAMERA){
            if (v == null){
                v = LayoutInflater.from(context).inflate(CAMERA_RES_ID, parent, false);
                final TextureView textureview_preview = (TextureView) v.findViewById(R.id.textureview_preview);
                CustomSurfaceTextureListener listener = new CustomSurfaceTextureListener(textureview_preview);
                textureview_preview.setSurfaceTextureListener(listener);

                v.setOnClickListener(v1 -> {
                    clickListener.onCameraClick();
                });
            }
        } else if (getItemViewType(position) == TYPE_GALLERY){
            if (v == null){
                v = LayoutInflater.from(context).inflate(GALLERY_RES_ID, parent, false);
                v.setOnClickListener(v1 -> clickListener.onGalleryClick());
            }
        } else {
            if (v == null){
                v = LayoutInflater.from(context).inflate(PHOTO_RES_ID, parent, false);
                // The holder is stored in the tag so recycled photo cells skip the findViewById
                // lookups.
                v.setTag(new ViewHolder(v));
            }

            ViewHolder holder = (ViewHolder)v.getTag();
            holder.applyData(getItem(position));

            // The click handler is re-set on every bind because the captured position changes when
            // a cell is recycled; the item is read at click time.
            v.setOnClickListener(v1 -> {
                GalleryPhotoItem item = getItem(position);

                // An already checked photo can always be unchecked; an unchecked one becomes
                // checked only if the size test passes, otherwise a toast is shown and the state
                // is left as it is.
                if (item.checked || ClashotUtils.isMachToDefaultSize(item.uri)) {
                    item.checked = !item.checked;
                    clickListener.onRecentPhotoClick(item, item.checked);
                    notifyDataSetChanged();
                } else {
                    Toaster.show(context, context.getString(R.string.too_small_photo), Toast.LENGTH_LONG);
                }
            });
        }

        return v;
    }

    private class CustomSurfaceTextureListener implements TextureView.SurfaceTextureListener {

        TextureView textureView;

        CustomSurfaceTextureListener(TextureView textureView) {
            this.textureView = textureView;
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // A denied permission is dropped by the filter, so nothing opens; the map result is
            // logged and errors are printed.
            new RxPermissions((Activity)textureView.getContext()).request(Manifest.permission.CAMERA).filter(b -> b).map(
                    aBoolean -> {
                        // A non-null camera is already previewing elsewhere, so this surface gets
                        // nothing and false is returned.
                        if (camera == null) {
                            if (openCamera()){
                                camera.setDisplayOrientation(90);

                                Camera.Parameters parameters = RecentPhotosAdapter.this.camera.getParameters();
                                Camera.Size s = parameters.getPreviewSize();
                                Matrix matrix = new Matrix();

                                int previewWidth = s.width, previewHeight = s.height;

                                // Compensates for the 90-degree rotation: a 640x480 preview gives
                                // stretchY = 1.333, which scales Y around the cell centre so the
                                // rotated frame keeps its proportions in the square cell.
                                if (previewWidth > previewHeight) {
                                    float stretchY = (float) previewWidth / previewHeight;
                                    matrix.setScale(1, stretchY, imageSize / 2, imageSize / 2);
                                } else {
                                    float stretchX = (float) previewHeight / previewWidth;
                                    matrix.setScale(stretchX, 1, imageSize / 2, imageSize / 2);
                                }

                                textureView.post(() -> textureView.setTransform(matrix));

                                // setPreviewTexture may throw IOException; an RxJava 2 Function
                                // may throw, so the failure reaches printStackTrace.
                                RecentPhotosAdapter.this.camera.setPreviewTexture(surface);
                                RecentPhotosAdapter.this.camera.startPreview();

                                return true;
                            } else {
                                return false;
                            }
                        }
                        return false;
                    }
            ).subscribe(aBoolean -> Log.e("OpenCamera", "" + aBoolean), Throwable::printStackTrace);
        }

        /**
         * Camera.open returns null when no back-facing camera exists and throws when the camera
         * cannot be opened; both cases yield false.
         */
        private boolean openCamera(){
            boolean cameraOpened = false;
            try {
                camera = Camera.open();
            } catch (Exception e){
                return false;
            }

            if (camera != null){
                cameraOpened = true;
            }

            return cameraOpened;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            releaseCamera();
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    }

    /**
     * Does nothing when no camera is open; the field is nulled so a later surface can open the
     * camera again.
     */
    public synchronized void releaseCamera (){
        if (camera != null){
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private class ViewHolder {
        ImageView iv_photo, iv_checked;

        ViewHolder(View v) {
            iv_photo = (ImageView) v.findViewById(R.id.iv_photo);
            iv_checked = (ImageView) v.findViewById(R.id.iv_checked);
        }

        void applyData(GalleryPhotoItem item) {
            // Decodes at cell size and centre-crops so the image fills the square cell.
            GlideApp.with(iv_photo).load(item.uri).override(imageSize, imageSize).centerCrop().into(iv_photo);
            iv_checked.setVisibility(item.checked ? View.VISIBLE : View.GONE);
        }
    }
}
