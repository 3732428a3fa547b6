/*
 * A two-tab header for a ViewPager. Position 0 is the friends tab and position 1 the trends tab,
 * whose label and icon show one of three feed filters picked from a popup menu. Tab clicks move
 * the pager, and pager scroll callbacks move the highlight back, so currentTabId is updated from
 * both directions. Picking a new filter updates the trends label, sets currentTabId to the trends
 * tab and posts an OnTrendsMenuEvent on the app bus. setViewPager must run before any tab click,
 * and onPageSelected calls the tab listener directly, so the listener must be registered before
 * the pager changes pages.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.net.models.request.ReportsFeedRequest;
import com.dalsaren.clashot.ui.feeds.OnTrendsMenuEvent;

import java.util.HashMap;

/**
 * <b>FeedTabsIndicator</b> - Custom tabs view with a friends tab and a trends tab.
 * Offers to change location, popular or fresh feed.
 */
public class FeedTabsIndicator extends LinearLayout implements View.OnClickListener {

    private Context context;
    private View vFriends;
    private View vTrends;

    /**
     * Indexed by pager position: index 0 is the friends layout id and index 1 is the trends button
     * id, so clicked view ids can be compared with currentTabId.
     */
    private int[] tabsId = {R.id.layout_friends, R.id.btn_trends};
    /**
     * Keeps its default value until setViewPager runs setDefaultTabsState, which sets it to the
     * friends id.
     */
    private int currentTabId;
    private ReportsFeedRequest.FilterType currentFilterType;

    private TextView tvTrends;

    private ViewPager viewPager;
    private OnTabListener onTabListener;
    /**
     * Maps each popup menu item id to the filter it selects; filled in initPopupMenu.
     */
    private HashMap<Integer, ReportsFeedRequest.FilterType> popupTags;
    private PopupMenu popupMenu;
    private ImageButton btnTrendsMenu;

    public FeedTabsIndicator(Context context) {
        super(context);
        init(context);
    }

    public FeedTabsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FeedTabsIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Only updates the filter, label and icon; it neither posts an event nor changes tabs. The
     * argument must not be null, because switching on a null enum throws NullPointerException.
     */
    public void restoreCurrentFilterType(ReportsFeedRequest.FilterType currentFilterType) {
        this.currentFilterType = currentFilterType;

        switch (this.currentFilterType) {
            case location_sort:
                selectNearby();
                break;
            case report_item_trends:
                selectPopular();
                break;
            case last:
                selectFresh();
                break;
        }
    }

    /**
     * Each select method sets the filter and the trends label and icon only; posting the event is
     * left to setSelectedTabIdAndSendEvent.
     */
    private void selectNearby() {
        currentFilterType = ReportsFeedRequest.FilterType.location_sort;

        tvTrends.setText(R.string.nearby);
        tvTrends.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_trends_nearby), null, null, null);
    }

    private void selectPopular() {
        currentFilterType = ReportsFeedRequest.FilterType.report_item_trends;

        tvTrends.setText(R.string.trends);
        tvTrends.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_trends_popular), null, null, null);
    }

    private void selectFresh() {
        currentFilterType = ReportsFeedRequest.FilterType.last;

        tvTrends.setText(R.string.fresh);
        tvTrends.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_trends_fresh), null, null, null);
    }

    /**
     * Posts whatever filter is current, so it must run after the select method that sets it.
     */
    private void setSelectedTabIdAndSendEvent() {
        currentTabId = tabsId[1];
        App.BUS.post(new OnTrendsMenuEvent(currentFilterType));
    }

    private void init(Context context) {
        // In the layout editor nothing is inflated and every view field stays null.
        if (isInEditMode())
            return;

        this.context = context;

        // attachToRoot is true, so the layout's children become children of this view, and the
        // findViewById calls in initViews depend on that.
        LayoutInflater.from(context).inflate(R.layout.feed_tabs, this, true);

        initViews();
    }

    private void initViews() {
        vFriends = findViewById(R.id.layout_friends);
        vTrends = findViewById(R.id.btn_trends);
        btnTrendsMenu = (ImageButton) findViewById(R.id.btn_trendsMenu);
        btnTrendsMenu.setOnClickListener(this);

        vFriends.setOnClickListener(this);
        vTrends.setOnClickListener(this);

        tvTrends = (TextView) findViewById(R.id.tv_trends);

        initPopupMenu();
    }

    private void initPopupMenu() {
        // The popup is anchored to the trends menu button, so it opens next to that button.
        popupMenu = new PopupMenu(context, btnTrendsMenu);
        popupMenu.inflate(R.menu.trends_menu);

        popupTags = new HashMap<>();
        popupTags.put(R.id.menu_nearby, ReportsFeedRequest.FilterType.location_sort);
        popupTags.put(R.id.menu_popular, ReportsFeedRequest.FilterType.report_item_trends);

        popupTags.put(R.id.menu_fresh, ReportsFeedRequest.FilterType.last);

        popupMenu.setOnMenuItemClickListener(menuItemClickListener);
    }

    private PopupMenu.OnMenuItemClickListener menuItemClickListener = new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            ReportsFeedRequest.FilterType selectedTrendsTab = popupTags.get(item.getItemId());

            // On the friends tab with filter last, choosing Fresh only switches to page 1.
            // Choosing Nearby instead changes the filter and posts the event, but it sets
            // currentTabId to trends without moving the pager or the highlight.
            switch (currentTabId) {
                case R.id.layout_friends:

                    // Same filter already selected while on the friends tab:
                    // just switch to the trends tab
                    if (currentFilterType == selectedTrendsTab) {
                        setTabsIndicator(1);
                        viewPager.setCurrentItem(1);
                    } else {
                        selectTrendsTab(selectedTrendsTab);
                    }
                    break;
                case R.id.btn_trends:

                    // If selected current tab - nothing change
                    if (currentFilterType != selectedTrendsTab) {
                        selectTrendsTab(selectedTrendsTab);
                    }

                    break;
            }

            // Returning false leaves the click unconsumed.
            return false;
        }

        private void selectTrendsTab(ReportsFeedRequest.FilterType selectedTrendsTab) {
            switch (selectedTrendsTab) {
                case location_sort:

                    selectNearby();
                    setSelectedTabIdAndSendEvent();

                    break;
                case report_item_trends:

                    selectPopular();
                    setSelectedTabIdAndSendEvent();

                    break;
                case last:

                    selectFresh();
                    setSelectedTabIdAndSendEvent();

                    break;
            }

            currentTabId = tabsId[1];
        }
    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the view is disabled this returns true, so every touch is intercepted from the
        // children, and onTouchEvent also consumes it.
        return !isEnabled() || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !isEnabled() || super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        int selectedTabId = v.getId();

        switch (selectedTabId) {
            case R.id.layout_friends:

                // Tapping the tab that is already current reports a reselection instead of moving
                // the pager.
                if (!isMoveToTop(selectedTabId)) {
                    setTabsIndicator(0);
                    viewPager.setCurrentItem(0);
                }

                break;
            case R.id.btn_trends:

                if (!isMoveToTop(selectedTabId)) {
                    setTabsIndicator(1);
                    viewPager.setCurrentItem(1);
                }

                break;
            case R.id.btn_trendsMenu:
                popupMenu.show();
                break;
        }
    }

    /**
     * Returns true only when newTabId equals currentTabId; in that case it notifies the listener,
     * if one is set.
     */
    private boolean isMoveToTop(int newTabId) {
        boolean moved = false;
        if (currentTabId == newTabId) {
            moved = true;
            if (onTabListener != null)
                onTabListener.onTabReselected(currentTabId);
        }

        return moved;
    }

    public void setOnTabReselectedListener(OnTabListener listener) {
        this.onTabListener = listener;
    }

    private ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page at the left edge. While dragging from page 0 toward page 1 it
            // stays 0, so the highlight switches to trends only once page 1 fully settles.
            setTabsIndicator(position);
        }

        @Override
        public void onPageSelected(int position) {
            // Called without a null check, so a listener must be set before any page selection.
            onTabListener.setTabsToTopIfNecessary();
        }
    };

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // setOnPageChangeListener replaces any listener already on the pager.
        this.viewPager.setOnPageChangeListener(listener);

        setDefaultTabsState();
    }

    /**
     * The default state highlights friends with the popular filter and the trends text; the icon
     * is left as the layout defines it.
     */
    private void setDefaultTabsState() {
        currentFilterType = ReportsFeedRequest.FilterType.report_item_trends;
        setTabsIndicator(0);
        tvTrends.setText(R.string.trends);
    }

    public ReportsFeedRequest.FilterType getCurrentFilterType() {
        return currentFilterType;
    }

    /**
     * Positions other than 0 and 1 change nothing.
     */
    private void setTabsIndicator(int position) {

        switch (position) {
            case 0:
                currentTabId = tabsId[0];
                vFriends.setSelected(true);
                tvTrends.setSelected(false);
                break;
            case 1:
                currentTabId = tabsId[1];
                vFriends.setSelected(false);
                tvTrends.setSelected(true);
                break;
        }
    }

    /**
     * onTabReselected receives the id of the tab tapped again, and setTabsToTopIfNecessary runs on
     * every page selection.
     */
    public interface OnTabListener {
        void onTabReselected(int tabId);

        void setTabsToTopIfNecessary();
    }
}
