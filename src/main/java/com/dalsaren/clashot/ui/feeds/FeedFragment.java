/*
 * Hosts the feed screen: a toolbar with search, messages and cart actions, over a two-page pager
 * whose pages are a friends feed and a trends feed. onCreateView builds the toolbar and a
 * TabsAdapter, which creates each page and ties its refresh state to the outer swipe layout and to
 * the tab indicator. Message and cart counts are drawn into bitmap badges; the cart count lives in
 * a static field that changes through onCartNewItemsCountChange. Bus events drive the rest: the
 * adapter is on the bus only between onResume and onPause, and the trends page can switch its
 * filter, including to a nearby sort that needs location permission.
 */
package com.dalsaren.clashot.ui.feeds;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.databinding.FragmentFeedsBinding;
import com.dalsaren.clashot.databinding.FragmentFriendsFeedBinding;
import com.dalsaren.clashot.databinding.FragmentTrendsFeedBinding;
import com.dalsaren.clashot.events.OnCartNewItemsCountChangedEvent;
import com.dalsaren.clashot.events.OnConnectionStateChangedEvent;
import com.dalsaren.clashot.events.refactored.OnChangeFragmentEvent;
import com.dalsaren.clashot.events.refactored.OnLoginRequiredEvent;
import com.dalsaren.clashot.events.refactored.OnMessagesClickEvent;
import com.dalsaren.clashot.events.refactored.OnUserLoggedEvent;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.FeedReport;
import com.dalsaren.clashot.net.models.request.ReportsFeedRequest;
import com.dalsaren.clashot.net.models.response.GetFollowInfoResponse;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;
import com.dalsaren.clashot.ui.activities.BaseActivity;
import com.dalsaren.clashot.ui.adapters.AbsReportsAdapter;
import com.dalsaren.clashot.ui.dialogs.EventDialogFragment;
import com.dalsaren.clashot.ui.feeds.search.FeedSearchFragment;
import com.dalsaren.clashot.ui.fragments.AbsReportsFragment;
import com.dalsaren.clashot.ui.fragments.FavoritesFragment;
import com.dalsaren.clashot.ui.fragments.InviteFriendsMenuFragment;
import com.dalsaren.clashot.ui.fragments.TabFragment;
import com.dalsaren.clashot.ui.fragments.TutorDialog;
import com.dalsaren.clashot.ui.messages.events.NewMessagesCountEvent;
import com.squareup.otto.Subscribe;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.viewpagerindicator.FeedTabsIndicator;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import io.reactivex.Completable;
import pl.charmas.android.reactivelocation2.ReactiveLocationProvider;

/**
 * Implements the cart listener so that the feed pages can find this fragment by its simple-name
 * tag and report cart changes to it.
 */
public class FeedFragment extends TabFragment implements ReportsFeedAdapter.OnCartNewItemsCountChangeListener {
    /**
     * Codes sent with OnLoginRequiredEvent to mark which toolbar action needed a login: 1 for
     * cart, 2 for messages.
     */
    private static final int SHOW_CART_ACTION = 1;
    private static final int SHOW_MESSAGES_ACTION = 2;

    /**
     * Filled by the members binding; updateMessagesCount uses it to rebuild the options menu.
     */
    @Inject
    BaseActivity activity;
    private FragmentFeedsBinding viewBinding;
    private ReportsFeedRequest.FilterType currentFilterType;
    private TabsAdapter tabsAdapter;
    /**
     * Replaced by each event updateMessagesCount receives; initToolbar reads it to choose a plain
     * or a badged messages icon.
     */
    private NewMessagesCountEvent newMessagesCountEvent = new NewMessagesCountEvent();

    /**
     * Static, so the count is shared by every FeedFragment instance and outlives any one of them;
     * onCartNewItemsCountChange never lets it drop below 0.
     */
    private static int cartNewItemsCounter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // A retained instance keeps its fields, such as currentFilterType, when the activity is
        // recreated for a configuration change; only the view is rebuilt.
        setRetainInstance(true);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_feeds, container, false);
        initToolbar();
        tabsAdapter = new TabsAdapter(getChildFragmentManager());
        viewBinding.feedViewPager.setAdapter(tabsAdapter);
        viewBinding.feedsIndicator.setViewPager(viewBinding.feedViewPager);
        // Tapping the selected tab again scrolls the visible page to the top; both callbacks do
        // nothing when no page fragment is found under its pager tag.
        viewBinding.feedsIndicator.setOnTabReselectedListener(new FeedTabsIndicator.OnTabListener() {
            @Override
            public void onTabReselected(int position) {
                AbsReportsFragment currentFragmentInViewPager = FeedFragment.this.getCurrentFragmentInViewPager();
                if (currentFragmentInViewPager != null) {
                    currentFragmentInViewPager.smoothScrollToTopFixed();
                }
            }

            @Override
            public void setTabsToTopIfNecessary() {
                AbsReportsFragment currentFragmentInViewPager = FeedFragment.this.getCurrentFragmentInViewPager();
                if (currentFragmentInViewPager != null) {
                    FeedFragment.this.getCurrentFragmentInViewPager().setTabsToTopIfNecessary();
                }
            }
        });

        //Welcome dialog
        if (App.getUserPreferences().getShowExpertWelcome()) {
            // Locale.US fixes the decimal point and two decimal places, so a balance of 12.5 shows
            // as 12.50 whatever the device locale is.
            String expertBalance = String.format(Locale.US, "%.2f", App.getUserPreferences().getExpertBalance());
            TutorDialog.newInstance(getString(R.string.expert_tutor_header),
                    getString(R.string.expert_tutor_text, expertBalance),
                    null, null)
                    .show(getActivity().getSupportFragmentManager(), null);
            // The flag is cleared at once, so the welcome dialog shows only on the first view
            // creation that finds it set.
            App.getUserPreferences().setShowExpertWelcome(false);
        }
        return viewBinding.getRoot();
    }

    private void initToolbar() {
        viewBinding.toolbar.setTitle(getString(R.string.feed));
        viewBinding.toolbar.inflateMenu(R.menu.action_bar_feeds);

        MenuItem messagesCounter = viewBinding.toolbar.getMenu().findItem(R.id.action_messages);
        if (newMessagesCountEvent.isEmpty()) {
            messagesCounter.setIcon(R.drawable.icon_ac_messages);
        } else {
            Bitmap badge = generateActionBarCountBadge(R.drawable.icon_ac_messages, newMessagesCountEvent.getAllNewMessagesCount());
            messagesCounter.setIcon(new BitmapDrawable(getResources(), badge));
        }


        MenuItem menuItemCart = viewBinding.toolbar.getMenu().findItem(R.id.action_cart);
        // Anonymous users never see a cart count: the shared counter is zeroed before the badge is
        // drawn.
        if (!App.getUserPreferences().isUserNotAnonymous() ) {
            cartNewItemsCounter = 0;
        }

        refreshCartBadge();


        // The messages item returns true; search, cart and any other item break out of the switch
        // and return false.
        viewBinding.toolbar.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.action_search:
                    App.BUS.post(new OnChangeFragmentEvent(FeedSearchFragment.class));
                    break;
                case R.id.action_messages:
                    if (App.getUserPreferences().isUserNotAnonymous()) {
                        App.BUS.post(new OnMessagesClickEvent());
                    } else {
                        App.BUS.post(new OnLoginRequiredEvent(SHOW_MESSAGES_ACTION));
                    }
                    return true;

                case R.id.action_cart:
                    if (App.getUserPreferences().isUserNotAnonymous()) {
                        // Opening the cart clears the count, so the next time the badge is redrawn
                        // it shows the plain icon.
                        cartNewItemsCounter = 0;
                        App.BUS.post(new OnChangeFragmentEvent(FavoritesFragment.class));
                    } else {
                        App.BUS.post(new OnLoginRequiredEvent(SHOW_CART_ACTION));
                    }
                    break;
            }
            return false;
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Position 1 is TRENDS_FEED_TAB, so the screen opens on trends, with a page-scroll
        // animation.
        viewBinding.feedViewPager.setCurrentItem(1, true);
    }


    private ListView getListViewInCurrentFragment() {
        return getCurrentFragmentInViewPager().getListView();
    }

    /**
     * FragmentPagerAdapter adds each page under the tag android:switcher:<pager id>:<position>, so
     * at position 1 this finds the trends page. It returns null before the pager has created that
     * page.
     */
    private AbsReportsFragment getCurrentFragmentInViewPager() {
        String tag = "android:switcher:" + R.id.feed_view_pager + ":" + viewBinding.feedViewPager.getCurrentItem();
        return (AbsReportsFragment) getChildFragmentManager().findFragmentByTag(tag);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pager adapter moves to the trends page on OnTrendsMenuEvent.
        App.BUS.register(tabsAdapter);
        // currentFilterType is set only in onPause, so on the first resume it is null and the
        // indicator keeps its own default.
        if (currentFilterType != null) {
            viewBinding.feedsIndicator.restoreCurrentFilterType(currentFilterType);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        App.BUS.unregister(tabsAdapter);
        // Kept in a field of the retained instance and handed back to the indicator in onResume.
        currentFilterType = viewBinding.feedsIndicator.getCurrentFilterType();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // state is intentionally not saved
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Renders the badge layout to a bitmap. The icon becomes the background and the count goes
     * into tv_counter. An UNSPECIFIED measure lets the view take its natural size, layout places
     * it at 0,0 at that size, and the drawing cache captures it. Each call inflates a fresh view.
     */
    private Bitmap generateActionBarCountBadge(int iconResId, int count) {
        View menuItemView = View.inflate(getActivity(), R.layout.action_bar_icon_with_counter, null);
        menuItemView.setBackgroundResource(iconResId);
        ((TextView) menuItemView.findViewById(R.id.tv_counter)).setText(Integer.toString(count));
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        menuItemView.measure(measureSpec, measureSpec);
        int measuredWidth = menuItemView.getMeasuredWidth();
        int measuredHeight = menuItemView.getMeasuredHeight();
        menuItemView.layout(0, 0, measuredWidth, measuredHeight);
        menuItemView.setDrawingCacheEnabled(true);
        menuItemView.buildDrawingCache();
        return menuItemView.getDrawingCache();
    }


    @Subscribe
    public void updateMessagesCount(NewMessagesCountEvent newMessagesCountEvent) {
        this.newMessagesCountEvent = newMessagesCountEvent;
        // Only asks the host to rebuild its options menu; the toolbar icon itself is chosen from
        // the stored event in initToolbar.
        activity.supportInvalidateOptionsMenu();
    }

    @Subscribe
    public void onCartNewItemsChanged(OnCartNewItemsCountChangedEvent event) {
        // The flag is cleared on the event object after handling, so if the same object reaches
        // this method again it does not change the count a second time.
        if (event.changed) {
            onCartNewItemsCountChange(event.add);
        }
        event.changed = false;
    }

    @Override
    public void onCartNewItemsCountChange(boolean add) {

        // Steps by one and clamps at zero: a removal when the count is 0 gives -1, which is reset
        // to 0.
        int i = add ? +1 : -1;
        cartNewItemsCounter += i;
        if (cartNewItemsCounter < 0) cartNewItemsCounter = 0;
        // The counter changes even while detached; the badge is redrawn only while the fragment is
        // added, since refreshCartBadge needs the binding and resources.
        if (isAdded()) {
            refreshCartBadge();
        }
    }

    private void refreshCartBadge() {
        MenuItem menuItemCart = viewBinding.toolbar.getMenu().findItem(R.id.action_cart);
        // A count of zero shows the plain cart icon; any other count, say 3, draws a badged bitmap
        // showing 3.
        if (menuItemCart != null) {
            if (cartNewItemsCounter == 0) {
                menuItemCart.setIcon(R.drawable.icon_ac_cart);
            } else {
                Bitmap badge = generateActionBarCountBadge(R.drawable.icon_ac_cart, cartNewItemsCounter);
                menuItemCart.setIcon(new BitmapDrawable(getResources(), badge));
            }
        }
    }

    @Subscribe
    public void userLoggedEvent(OnUserLoggedEvent event) {
    }

    /**
     * FEED_TABS, ICONS and the two tab constants share one index order: 0 is friends and 1 is
     * trends, and getCount is 2.
     */
    public class TabsAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
        private static final int FRIENDS_FEED_TAB = 0;
        private static final int TRENDS_FEED_TAB = 1;

        private final int[] ICONS = new int[]{
                R.drawable.tab_icon_people,
                R.drawable.tab_icon_planet
        };


        private final ArrayList<String> FEED_TABS = new ArrayList<>();

        public TabsAdapter(FragmentManager fm) {
            super(fm);
            // getString on the outer fragment needs it to be attached; the adapter is built in
            // onCreateView, where it is.
            FEED_TABS.add(getString(R.string.friends));
            FEED_TABS.add(getString(R.string.trends));
        }

        @Override
        public AbsReportsFragment getItem(int position) {
            // Any position other than 0 or 1 yields null; getCount keeps the pager to positions 0
            // and 1.
            AbsReportsFragment fragment = null;
            if (position == FRIENDS_FEED_TAB) fragment = new FriendsFeedFragment();
            else if (position == TRENDS_FEED_TAB) fragment = new TrendsFeedFragment();

            if (fragment != null) {
                fragment.setTabs(viewBinding.feedsIndicator);
                // Each page reports its refreshing state to the outer ptrlReportsRoot, so the
                // outer spinner follows whichever page is loading.
                fragment.setOnSetRefreshListener(refreshing -> viewBinding.ptrlReportsRoot.setRefreshing(refreshing));
            }
            return fragment;
        }

        @Subscribe
        public void OnTrendsMenuEvent(OnTrendsMenuEvent event) {
            // Runs only while the adapter is registered, between onResume and onPause. It moves
            // the pager to trends and does nothing if trends is already shown.
            if (viewBinding.feedViewPager.getCurrentItem() != TRENDS_FEED_TAB) {
                viewBinding.feedViewPager.setCurrentItem(TRENDS_FEED_TAB);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return FEED_TABS.get(position);
        }

        @Override
        public int getIconResId(int index) {
            return ICONS[index];
        }

        @Override
        public int getCount() {
            return FEED_TABS.size();
        }
    }


    @SuppressLint("ValidFragment")
    public static class FriendsFeedFragment extends AbsReportsFragment {

        private FragmentFriendsFeedBinding viewBinding;
        private InviteFriendsMenuFragment inviteFriendsMenuFragment;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            viewBinding = FragmentFriendsFeedBinding.inflate(inflater, container, false);
            viewBinding.noReportsPlaceholder.setOnRefreshListener(this);
            return viewBinding.getRoot();
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            if (App.getUserPreferences().isUserNotAnonymous()) {
                // Skips the load when the adapter already holds reports.
                if (getAdapter().isEmpty()) {
                    loadReports(true);
                }
            } else {
                includeInviteFriendsFragment();
            }
        }


        /**
         * Shows the spinner, hides the invite area, then asks the server for follower and followed
         * counts, stores them, and lets showPlaceholder choose what to show. The error path stores
         * nothing, so showPlaceholder uses whatever count is already saved. Both callbacks check
         * isAdded before touching the view.
         */
        private void getFollowInfo() {

            if (getView() != null)
                getView().post(() -> setRefreshing(true));
            hidePlaceholder();

            volleyRequestManager
                    .<ResponseWrapper<GetFollowInfoResponse>>makeRequest(VolleyRequestManager.WebService.PROFILE_INFO_FOLLOWING_COUNT)
                    .response(GetFollowInfoResponse.TYPE, response -> {
                        if (isAdded()) {
                            setRefreshing(false);
                            App.getUserPreferences().setFollowsCount(response.data.followers,
                                    response.data.followed);
                            showPlaceholder();
                        }
                    })
                    .error(error -> {
                        if (isAdded()) {
                            setRefreshing(false);
                            showPlaceholder();
                        }
                    })
                    .post();
        }

        @Subscribe
        public void onConnectionStateChanged(OnConnectionStateChangedEvent event) {
            // Reloads on reconnect only when nothing is shown, so an existing list is not cleared.
            if (event.isOnline && getAdapter().isEmpty()) {
                loadReports(true);
            }
        }

        private void includeInviteFriendsFragment() {
            if (isAdded()) {
                // Reuses a child already added under the class-name tag, so repeated calls never
                // add a second invite fragment. commitAllowingStateLoss keeps the commit from
                // throwing once state has been saved.
                inviteFriendsMenuFragment = (InviteFriendsMenuFragment) getChildFragmentManager().findFragmentByTag(InviteFriendsMenuFragment.class.getName());
                if (inviteFriendsMenuFragment == null) {
                    inviteFriendsMenuFragment = new InviteFriendsMenuFragment();
                    getChildFragmentManager().beginTransaction()
                            .replace(R.id.feed_invite_place_holder, inviteFriendsMenuFragment, InviteFriendsMenuFragment.class.getName())
                            .commitAllowingStateLoss();
                }
            }
        }

        private void removeInviteFriendsFragment() {
            if (inviteFriendsMenuFragment != null && isAdded()) {
                getChildFragmentManager().beginTransaction().remove(inviteFriendsMenuFragment).commitAllowingStateLoss();
            }
        }

        @Override
        public ListView getListView() {
            return viewBinding.feedReportsList;
        }

        @Override
        protected SwipeRefreshLayout getPullToRefreshLayout() {
            return viewBinding.ptrlReports;
        }

        @Override
        protected ReportsFeedRequest.FilterType getFilterType() {
            return ReportsFeedRequest.FilterType.report_item_friends;
        }

        @Override
        protected VolleyRequestManager.WebService getWebService() {
            return VolleyRequestManager.WebService.REPORT_ITEMS_FEED;
        }

        @Override
        protected void onResponse(ResponseWrapper<List<FeedReport>> response) {
            if (isAdded()) {
                // An empty page starts the follow-info lookup, which chooses the placeholder; a
                // non-empty page clears both the placeholder and the invite fragment.
                if (response.data.isEmpty()) {
                    getFollowInfo();
                } else {
                    removeInviteFriendsFragment();
                    viewBinding.noReportsPlaceholder.setVisibility(View.GONE);
                    setHeaderScrollingEnabled(true);
                }
            }
        }

        @Override
        protected void onErrorResponse(VolleyError error) {
            // Falls back to the placeholders only when the list has nothing to show; a failed
            // refresh over loaded reports leaves them in place.
            if (isAdded() && viewBinding.feedReportsList.getAdapter().isEmpty()) {
                getFollowInfo();
            }
        }


        private void showPlaceholder() {
            // Example: followed 0 shows the invite fragment and keeps header scrolling on;
            // followed 2 shows the no-reports placeholder and turns header scrolling off.
            if (App.getUserPreferences().getFollowed() > 0) {
                viewBinding.noReportsPlaceholder.setVisibility(View.VISIBLE);
                removeInviteFriendsFragment();
                setHeaderScrollingEnabled(false);
            } else {
                viewBinding.noReportsPlaceholder.setVisibility(View.GONE);
                viewBinding.feedInvitePlaceHolder.setVisibility(View.VISIBLE);
                includeInviteFriendsFragment();
                setHeaderScrollingEnabled(true);
            }
        }

        private void hidePlaceholder() {
            viewBinding.feedInvitePlaceHolder.setVisibility(View.GONE);
        }

        @Override
        protected AbsReportsAdapter createReportsAdapter() {
            // Finds FeedFragment in the activity's fragment manager by its simple name; the cast
            // yields null if no fragment holds that tag.
            ReportsFeedAdapter.OnCartNewItemsCountChangeListener listener = (ReportsFeedAdapter.OnCartNewItemsCountChangeListener) getActivity().getSupportFragmentManager().findFragmentByTag(FeedFragment.class.getSimpleName());
            return new ReportsFeedAdapter((BaseActivity) getActivity(), listener);
        }
    }

    @SuppressLint("ValidFragment")
    public static class TrendsFeedFragment extends AbsReportsFragment {

        private FragmentTrendsFeedBinding viewBinding;

        private final String TAG = TrendsFeedFragment.class.getSimpleName();
        /**
         * While this is location_sort, loadReports takes the nearby path.
         */
        private ReportsFeedRequest.FilterType filterType = ReportsFeedRequest.FilterType.report_item_trends;
        private int locationSettingsDialogId;

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            viewBinding = FragmentTrendsFeedBinding.inflate(inflater, container, false);
            return viewBinding.getRoot();
        }

        @Override
        protected void loadReports(String query, boolean clear, String gpsLatitude, String gpsLongitude) {
            if (filterType == ReportsFeedRequest.FilterType.location_sort) {
                loadNearbyReports(clear);
            } else {
                super.loadReports(query, clear, gpsLatitude, gpsLongitude);
            }
        }

        private void loadDisabledLocationReports(boolean clear) {
            // The filter is reset first so that loadReports takes the plain path; left at
            // location_sort, it would call loadNearbyReports again.
            filterType = ReportsFeedRequest.FilterType.report_item_trends;
            loadReports(null, clear, null, null);
            // The returned id is kept so that onOpenLocationSettingsEvent reacts only to this
            // dialog's positive button.
            locationSettingsDialogId = EventDialogFragment.showMessageDialog(getFragmentManager(),
                    getString(R.string.error),
                    getString(R.string.no_access_to_location),
                    getString(R.string.settings),
                    getString(R.string.cancel));
        }

        private void loadNearbyReports(boolean clear) {
            RxPermissions rxPermissions = new RxPermissions(getActivity());
            // A denied permission runs the fallback and is filtered out. A granted one leads to
            // the last known location, where an empty result runs the fallback through a
            // Completable that emits no item. retry(3) resubscribes up to three times after an
            // error, repeating the whole chain from the permission request; a fourth error goes to
            // printStackTrace.
            rxPermissions
                    .request(Manifest.permission.ACCESS_FINE_LOCATION)
                    .filter(granted -> {
                        if (granted) return true;
                        else {
                            loadDisabledLocationReports(clear);
                            return false;
                        }
                    })
                    .flatMap(granted -> {
                        ReactiveLocationProvider locationProvider = new ReactiveLocationProvider(getContext());
                        // With no cached location the lookup completes empty; this is handled
                        // like a denied permission.
                        return locationProvider.getLastKnownLocation()
                                .switchIfEmpty(Completable.fromAction(() -> loadDisabledLocationReports(clear)).<Location>toObservable());
                    })
                    .retry(3)
                    .subscribe(loc -> {
                        if (loc == null) {
                            Log.e("Loc == null", "loc == null");
                            loadDisabledLocationReports(clear);
                        } else {
                            // Calls super directly, because the override would route back to the
                            // nearby path while filterType is location_sort. Coordinates are sent
                            // as strings, so 52.5 becomes "52.5".
                            super.loadReports(null, clear, Double.toString(loc.getLatitude()), Double.toString(loc.getLongitude()));
                        }
                    }, Throwable::printStackTrace);
        }

        @Subscribe
        public void onOpenLocationSettingsEvent(EventDialogFragment.PositiveDialogClickEvent event) {
            if (event.getDialogId() == locationSettingsDialogId) {
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        }

        @Subscribe
        public void OnTrendsMenuEvent(OnTrendsMenuEvent event) {
            // Switching the filter: re-enables pull-to-refresh, cancels requests under this page's
            // Volley tag, stops the spinner, then reloads from scratch with the new filter.
            viewBinding.ptrlReports.setEnabled(true);
            filterType = event.filterType;
            volleyRequestManager.cancel(TAG);
            setRefreshing(false);
            loadReports(null, true, null, null);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // Loads only when the adapter is empty, so a view whose adapter already holds reports
            // does not reload.
            if (getAdapter().isEmpty()) {
                loadReports(null, true, null, null);
            }
        }

        @Subscribe
        public void onConnectionStateChanged(OnConnectionStateChangedEvent event) {
            // A reconnect reloads with clearing only when the list is empty, so shown reports
            // stay.
            if (event.isOnline && getAdapter().isEmpty()) {
                loadReports(null, true, null, null);
            }
        }

        @Override
        public ListView getListView() {
            return viewBinding.feedReportsList;
        }

        @Override
        protected SwipeRefreshLayout getPullToRefreshLayout() {
            return viewBinding.ptrlReports;
        }

        @Override
        protected ReportsFeedRequest.FilterType getFilterType() {
            return filterType;
        }

        @Override
        protected VolleyRequestManager.WebService getWebService() {
            return VolleyRequestManager.WebService.REPORT_ITEMS_FEED;
        }

        @Override
        protected AbsReportsAdapter createReportsAdapter() {
            ReportsFeedAdapter.OnCartNewItemsCountChangeListener listener = (ReportsFeedAdapter.OnCartNewItemsCountChangeListener) getActivity().getSupportFragmentManager().findFragmentByTag(FeedFragment.class.getSimpleName());
            return new ReportsFeedAdapter((BaseActivity) getActivity(), listener);
        }

        @Override
        protected Object getVolleyTag() {
            // The same TAG string whose requests OnTrendsMenuEvent cancels.
            return TAG;
        }
    }
}
