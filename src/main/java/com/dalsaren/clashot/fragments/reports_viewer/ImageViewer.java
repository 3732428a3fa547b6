/*
 * Pages through every item of every report as one flat sequence of images. getIndexes maps a flat
 * page position to a report index and an item index by summing item counts in order. Both page
 * selection, which notifies the listener, and the adapter's image loading use that mapping.
 * setReports installs the page listener and adapter, jumps to the first item of the chosen report,
 * and calls the listener directly only if one is already set. Images are loaded through Picasso
 * only for the primary page, scaled to the screen, and pending loads are cancelled when a page is
 * destroyed.
 */
package com.dalsaren.clashot.fragments.reports_viewer;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.dto.FeedReport;
import com.dalsaren.clashot.dto.FeedReportItem;
import com.dalsaren.clashot.utils.UiUtils;
import com.squareup.picasso.Picasso;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.util.List;

public class ImageViewer extends ViewPager {

    private OnImageChangedListener onImageChangedListener;
    private OnImageClickListener onImageClickListener;

    private List<FeedReport> reports;
    /**
     * Stays -1 until a page is selected or setReports reports the start position; onPageSelected
     * compares against it to fire onReportChanged only when the report actually changes.
     */
    private int reportIndex = -1;
    private int imageIndex = -1;

    public ImageViewer(Context context) {
        super(context);
    }

    public ImageViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Expects a non-empty list and an initialReportIndex that is a valid index into it, because
     * getIndexes and the initial callbacks read those reports directly.
     */
    public void setReports(final List<FeedReport> feedReports, int initialReportIndex) {
        this.reports = feedReports;
        setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int[] indexes = getIndexes(position);
                if(reportIndex != indexes[0]) {
                    reportIndex = indexes[0];
                    if(onImageChangedListener != null) onImageChangedListener.onReportChanged(reports.get(reportIndex));
                }
                imageIndex = indexes[1];
                if(onImageChangedListener != null) onImageChangedListener.onImageChanged(reports.get(reportIndex).items.get(imageIndex));
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        setAdapter(new ImageViewerAdapter());
        // The start position is the item count of all preceding reports: with sizes 3, 2 and 4 and
        // an initial index of 2, it is 5.
        int startPos = 0;
        for(int i = 0; i < initialReportIndex; i++) {
            startPos += feedReports.get(i).items.size();
        }
        setCurrentItem(startPos);
        // Without a listener set beforehand, the indexes stay -1 and no initial callbacks fire, so
        // set the listener before calling this.
        if(onImageChangedListener != null) {
            reportIndex = initialReportIndex;
            imageIndex = 0;
            onImageChangedListener.onReportChanged(reports.get(reportIndex));
            onImageChangedListener.onImageChanged(reports.get(reportIndex).items.get(imageIndex));
        }
    }

    public void setOnImageChangedListener(OnImageChangedListener onImageChangedListener) {
        this.onImageChangedListener = onImageChangedListener;
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    /**
     * With sizes 3, 2 and 4, index 4 runs as follows: first=0 and second=3, then 3<=4 gives
     * first=3 and second=2, then 5<=4 stops, returning {1, 1}. Reports with no items are stepped
     * over, and an index past the total fails with an out-of-range get.
     */
    private int[] getIndexes(int index) {
        int first = 0;
        int second = reports.get(0).items.size();
        int reportIndex = 0;
        while(first + second <= index) {
            first += second;
            second = reports.get(++reportIndex).items.size();
        }
        return new int[] { reportIndex, index - first };
    }

    private class ImageViewerAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        public ImageViewerAdapter() {
            inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.item_image_viewer, container, false);
            ImageViewTouch iv_image = (ImageViewTouch) view.findViewById(R.id.iv_image);
            // The tag holds the image view so setPrimaryItem and destroyItem can reach it without
            // searching again.
            view.setTag(iv_image);
            iv_image.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            iv_image.setSingleTapListener(new ImageViewTouch.OnImageViewTouchSingleTapListener() {
                @Override
                public void onSingleTapConfirmed() {
                    if(onImageClickListener != null) onImageClickListener.onImageClick();
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            View view = (View) object;
            // Images load only when a page becomes primary, so neighbouring pages created for
            // swiping stay empty until selected.
            if(view != null) loadImage((ImageViewTouch) view.getTag(), position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // Cancelling the pending load keeps a late result from being drawn into a view that
            // has been removed.
            Picasso.with(getContext()).cancelRequest((ImageViewTouch) view.getTag());
            container.removeView(view);
        }

        @Override
        public int getCount() {
            // Recounted on every call, so it always reflects the current item lists.
            int count = 0;
            for(FeedReport report : reports) count += report.items.size();
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        private void loadImage(ImageViewTouch iv, int index) {
            int[] indexes = getIndexes(index);
            FeedReportItem item = reports.get(indexes[0]).items.get(indexes[1]);
            UiUtils.ScreenSize size = UiUtils.getScreenSize(getContext());
            // Resizing to the screen and then centerInside keeps the whole image within the screen
            // while preserving its aspect ratio.
            Picasso.with(getContext()).load(item.bigThumb).resize(size.width, size.height).centerInside().into(iv);
        }

    }

    /**
     * onReportChanged fires only when the page crosses into a different report; onImageChanged
     * fires on every selection.
     */
    public interface OnImageChangedListener {
        void onReportChanged(FeedReport report);
        void onImageChanged(FeedReportItem item);
    }

    /**
     * Fired on a confirmed single tap on any page's image.
     */
    public interface OnImageClickListener {
        void onImageClick();
    }

}
