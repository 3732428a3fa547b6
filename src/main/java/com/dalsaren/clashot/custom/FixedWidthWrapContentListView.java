/*
 * Makes a list view declared with wrap_content width as wide as its widest item. On the first
 * measure after construction or after a new adapter, it measures every item without limits and
 * writes the largest width into the layout params before the normal measure runs.
 */
package com.dalsaren.clashot.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class FixedWidthWrapContentListView extends ListView {

    /**
     * Set once the width has been worked out. setAdapter clears it, so a new data set is measured
     * again.
     */
    private boolean mWrapContentWidthFixed = false;
    /**
     * Keeps the declared width because params.width is overwritten with a pixel value. Without it,
     * a later adapter would no longer see WRAP_CONTENT.
     */
    private Integer mOriginalLayoutWidth;

    public FixedWidthWrapContentListView(Context context) {
        super(context);
    }

    public FixedWidthWrapContentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedWidthWrapContentListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    @ViewDebug.ExportedProperty(deepExport = true, prefix = "layout_")
    public ViewGroup.LayoutParams getLayoutParams() {
        return super.getLayoutParams();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!mWrapContentWidthFixed) {
            ViewGroup.LayoutParams params = getLayoutParams();

            if (mOriginalLayoutWidth == null) {
                mOriginalLayoutWidth = params.width;
            }

            if (mOriginalLayoutWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
                params.width = getWidestListItemView();
            }

            mWrapContentWidthFixed = true;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Reuses one item view as the convert view and uses a spare FrameLayout as parent for
     * inflation. It returns 0 with no adapter or no items, and items 80, 120 and 95 px wide give
     * 120.
     */
    private int getWidestListItemView() {
        int maxWidth = 0;
        int width;
        View itemView = null;

        Adapter adapter = getAdapter();
        if (adapter != null) {
            final FrameLayout fakeParent = new FrameLayout(getContext());
            for (int i = 0, count = adapter.getCount(); i < count; i++) {
                itemView = adapter.getView(i, itemView, fakeParent);
                itemView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                width = itemView.getMeasuredWidth();
                if (width > maxWidth) {
                    maxWidth = width;
                }
            }
        }

        return maxWidth;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The flag is reset after the super call, so the next onMeasure measures the new items.
        mWrapContentWidthFixed = false;
    }
}
