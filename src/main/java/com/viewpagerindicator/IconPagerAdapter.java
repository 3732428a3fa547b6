package com.viewpagerindicator;

/**
 * A pager adapter that also gives an icon for each page, for indicators that show tab icons.
 */
public interface IconPagerAdapter {

    /**
     * Drawable resource id of the icon for the page at index.
     */
    int getIconResId(int index);

    /**
     * Number of pages, the same as the pager adapter's.
     */
    int getCount();
}
