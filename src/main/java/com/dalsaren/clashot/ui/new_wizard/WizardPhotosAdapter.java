/*
 * A horizontal pager of the photos picked for a report, showing three pages at a time and capped
 * at PHOTOS_LIMIT entries. add and addAll skip photos already present, judged by ReportImage
 * equality, and toast when the cap is hit. A page's delete button calls remove and then tells the
 * listener, and a long press posts an event on the app bus carrying the photo's uri. remove needs
 * the pager that instantiateItem stores, and rebuilds every page by detaching and reattaching the
 * adapter.
 */
package com.dalsaren.clashot.ui.new_wizard;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.GlideApp;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.net.models.ReportImage;
import com.dalsaren.clashot.utils.Toaster;

import java.util.ArrayList;
import java.util.List;

public class WizardPhotosAdapter extends PagerAdapter {

    private static final int RES_ID = R.layout.vp_item_wizard_photo;
    public static final int PHOTOS_LIMIT = 100;

    private Context context;
    private List<ReportImage> items = new ArrayList<>();
    private OnReportPhotoRemovedListener listener;
    /**
     * Captured from the container on each instantiateItem; remove relies on it having been set.
     */
    private ViewPager viewPager;

    public interface OnReportPhotoRemovedListener{
        void onReportPhotoRemoved(ReportImage removedItem);
    }

    public WizardPhotosAdapter(Context context, OnReportPhotoRemovedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public boolean add(ReportImage item){
        boolean isAdded = false;

        // A duplicate returns false without a toast; a full list shows a toast and also returns
        // false.
        if (!items.contains(item)) {
            if (getCount() == PHOTOS_LIMIT) {
                Toaster.show(context, context.getString(R.string.you_have_reached_maximum), Toast.LENGTH_LONG);
            } else {
                items.add(item);
                notifyDataSetChanged();
                isAdded = true;
            }
        }

        return isAdded;
    }

    /**
     * Edits the caller's list in place. For example, with 98 items and 5 new photos, photosCount
     * is 103, so the last 3 are dropped, 2 are added and the toast is shown.
     */
    public void addAll(List<ReportImage> photos){

        if (getCount() == PHOTOS_LIMIT) {
            Toaster.show(context, context.getString(R.string.you_have_reached_maximum), Toast.LENGTH_LONG);
        } else {
            // Remove existing values
            for (int i = 0; i < photos.size(); i++) {
                if (items.contains(photos.get(i))) {
                    // Stepping i back re-checks the element that shifted into the removed slot.
                    photos.remove(i--);
                }
            }

            int photosCount = getCount() + photos.size();
            if (photosCount > PHOTOS_LIMIT) {
                while (photosCount > PHOTOS_LIMIT) {
                    photos.remove(photos.size() - 1);
                    photosCount--;
                }

                Toaster.show(context, context.getString(R.string.you_have_reached_maximum), Toast.LENGTH_LONG);
            }

            items.addAll(photos);
            notifyDataSetChanged();
        }
    }

    public void remove(Uri uri){
        // PagerAdapter's default getItemPosition keeps existing pages, so notifyDataSetChanged
        // would not rebuild them; resetting the adapter recreates every page, and with it the
        // positions captured in the page listeners.
        viewPager.setAdapter(null);
        for (ReportImage item : items){
            if (item.bigTn.equals(uri)){
                // Removes only the first photo whose bigTn matches; the break stops iteration
                // right after the list is modified.
                items.remove(item);
                break;
            }
        }
        viewPager.setAdapter(this);
    }

    public void clear(){
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ReportImage> getItems() {
        return items;
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes a third of the pager width.
        return 0.333333333f;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (viewPager != container){
            viewPager = (ViewPager)container;
        }

        View v = LayoutInflater.from(context).inflate(RES_ID, container, false);

        final ImageView iv_photo = (ImageView) v.findViewById(R.id.iv_photo);
        // Posted so the container has been measured before its size sets the load dimensions; the
        // bounds check skips pages whose item is gone by then.
        v.post(() -> {
            if (position <= items.size() - 1){
                GlideApp.with(v).load(items.get(position).bigTn).override(container.getWidth() / 3, container.getHeight()).centerCrop().into(iv_photo);
            }
        });

        ImageView iv_delete = (ImageView) v.findViewById(R.id.iv_delete);
        iv_delete.setOnClickListener(v1 -> {
            // The captured position is still valid because remove rebuilds every page.
            final ReportImage removedItem = items.get(position);
            remove(removedItem.bigTn);
            listener.onReportPhotoRemoved(removedItem);
        });

        container.addView(v);

        v.setOnLongClickListener(v1 -> {
            App.BUS.post(new OpenImageViewerEvent(items.get(position).bigTn));
            return true;
        });

        return v;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
