/*
 * A ViewPager that shows the images of several reports as one flat run of pages. setReports copies
 * the list and jumps to the first image of a chosen report. getIndexes maps a flat position back
 * to a report and an image by walking the item counts. On each page change the listener hears of a
 * new report only when the report index moves, and of the image every time. Swiping between pages
 * is allowed only while the zoomed image is at or below its minimum scale, so a zoomed image can
 * be panned without turning the page.
 */
package com.dalsaren.clashot.ui.reports;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaren.clashot.GlideApp;
import com.dalsaren.clashot.databinding.ItemImageViewerBinding;
import com.dalsaren.clashot.net.models.FeedReport;
import com.dalsaren.clashot.net.models.FeedReportItem;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.util.ArrayList;
import java.util.List;

public class ImageViewer extends ViewPager implements ZoomView.OnScaleListener {

    private OnImageChangedListener onImageChangedListener;
    private OnImageClickListener onImageClickListener;

    private ImageViewerAdapter adapter;

    /**
     * -1 means nothing is selected yet, so the first page selection always reports a report
     * change.
     */
    private int reportIndex = -1;
    private int imageIndex = -1;

    private List<FeedReport> reports = new ArrayList<>();

    /**
     * Starts false, so the pager intercepts no touches until a page reports its scale through
     * onScale.
     */
    private boolean isAllowIntercept;

    public ImageViewer(Context context) {
        super(context);
        init(context);
    }

    public ImageViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        adapter = new ImageViewerAdapter();
        setAdapter(adapter);
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // For example, with reports of 3, 2 and 4 images, position 4 gives report 1, image
                // 1.
                int[] indexes = getIndexes(position);
                if (reportIndex != indexes[0]) {
                    reportIndex = indexes[0];
                    if (onImageChangedListener != null) {
                        onImageChangedListener.onReportChanged(reports.get(reportIndex));
                    }
                }

                imageIndex = indexes[1];
                if (onImageChangedListener != null) {
                    onImageChangedListener.onImageChanged(reports.get(reportIndex).items.get(imageIndex));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isAllowIntercept) {
            boolean intercepted = false;
            // An IllegalArgumentException from the superclass is logged and treated as not
            // intercepting.
            try {
                intercepted = super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            return isAllowIntercept && intercepted;
        }

        return false;
    }

    @Override
    public void onScale(float scale, float maxScale, float minScale) {
        // Any scale above the minimum, such as 1.5 with a minimum of 1.0, disables paging.
        isAllowIntercept = scale <= minScale;
    }

    /**
     * The caller's list is copied, so later changes to it do not reach the adapter unless
     * setReports is called again.
     */
    public void setReports(List<FeedReport> reports, int reportIndex) {
        this.reports.clear();
        this.reports.addAll(reports);
        adapter.notifyDataSetChanged();

        // The start page is the sum of the image counts before reportIndex. With counts 3, 2 and 4
        // and reportIndex 2, the pager starts at page 5.
        int index = 0;
        for (int i = 0; i < reportIndex; i++) {
            index += reports.get(i).items.size();
        }

        setCurrentItem(index);

        // Indexes are set and both callbacks fire here only when a listener is registered.
        if (onImageChangedListener != null) {
            this.reportIndex = reportIndex;
            imageIndex = 0;

            onImageChangedListener.onReportChanged(reports.get(this.reportIndex));
            onImageChangedListener.onImageChanged(reports.get(this.reportIndex).items.get(imageIndex));
        }
    }

    public void setOnImageChangedListener(OnImageChangedListener onImageChangedListener) {
        this.onImageChangedListener = onImageChangedListener;
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    private class ImageViewerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The page count is the total number of images across all reports, recomputed on each
            // call.
            int count = 0;
            for (FeedReport report : reports) {
                count += report.items.size();
            }

            return count;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ItemImageViewerBinding binding = ItemImageViewerBinding.inflate(LayoutInflater.from(container.getContext()), container, false);

            // Each page registers this pager as its scale listener, so the page last scaled
            // decides whether swipes are intercepted.
            binding.ivImage.setScaleListener(ImageViewer.this);
            binding.ivImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            binding.ivImage.setSingleTapListener(() -> {
                if (onImageClickListener != null) {
                    onImageClickListener.onImageClick();
                }
            });
            container.addView(binding.getRoot());

            int[] indexes = getIndexes(position);
            FeedReportItem item = reports.get(indexes[0]).items.get(indexes[1]);
            // Glide loads the item's bigThumb into the zoomable view for this page.
            GlideApp.with(binding.ivImage)
                    .load(item.bigThumb)
                    .into(binding.ivImage);

            return binding.getRoot();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Pages are rebuilt on every data change so they show the current reports.
            return POSITION_NONE;
        }
    }

    /**
     * Walks the report sizes until the position falls inside one. With sizes 3, 2 and 4 and
     * position 4: offset 0, size 3, and 3 <= 4, so offset becomes 3 and size 2; 5 > 4 stops the
     * walk, giving report 1, image 4 - 3 = 1. The reports list must be non-empty and the position
     * below the total image count, otherwise get() throws.
     */
    private int[] getIndexes(int position) {
        int offset = 0;
        int reportIndex = 0;
        int size = reports.get(reportIndex).items.size();
        while (offset + size <= position) {
            offset += size;
            size = reports.get(++reportIndex).items.size();
        }

        return new int[]{reportIndex, position - offset};
    }

    /**
     * Receives the current report when it changes and the current image on every page selection.
     */
    public interface OnImageChangedListener {
        void onReportChanged(FeedReport report);
        void onImageChanged(FeedReportItem report);
    }

    public interface OnImageClickListener {
        void onImageClick();
    }
}
