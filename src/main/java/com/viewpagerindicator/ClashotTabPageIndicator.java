package com.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of equal-width tabs for a ViewPager, one per page, titled with the adapter's page titles
 * and, when the adapter is an IconPagerAdapter, topped with its icons. The current page's tab is
 * selected; tapping a tab shows its page, and every page change is reported to the
 * OnTabChangeListenerCallback.
 */
public class ClashotTabPageIndicator extends LinearLayout {

    public interface OnTabChangeListenerCallback {
        void onTabChanged(int position);
    }

    private ViewPager viewPager;
    private OnTabChangeListenerCallback onTabChangeListenerCallback;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
            if (onTabChangeListenerCallback != null) {
                onTabChangeListenerCallback.onTabChanged(position);
            }
        }
    };

    public ClashotTabPageIndicator(Context context) {
        this(context, null);
    }

    public ClashotTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * The pager must already have its adapter. Tabs are built from it now; call
     * notifyDataSetChanged when the pages change.
     */
    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager == viewPager) {
            return;
        }
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageChangeListener);
        notifyDataSetChanged();
    }

    public void setOnTabChangeListenerCallback(OnTabChangeListenerCallback callback) {
        this.onTabChangeListenerCallback = callback;
    }

    /**
     * Rebuilds the tabs from the pager's adapter.
     */
    public void notifyDataSetChanged() {
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        IconPagerAdapter iconAdapter = adapter instanceof IconPagerAdapter ? (IconPagerAdapter) adapter : null;
        for (int i = 0; i < adapter.getCount(); i++) {
            addTab(i, adapter.getPageTitle(i), iconAdapter != null ? iconAdapter.getIconResId(i) : 0);
        }
        selectTab(viewPager.getCurrentItem());
        requestLayout();
    }

    /**
     * Shows the page and selects its tab.
     */
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(item);
        selectTab(item);
    }

    private void addTab(final int index, CharSequence title, int iconResId) {
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setText(title);
        if (iconResId != 0) {
            tab.setCompoundDrawablesWithIntrinsicBounds(0, iconResId, 0, 0);
        }
        tab.setOnClickListener(v -> setCurrentItem(index));
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    private void selectTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
