/*
 * Adds a report from the trends feed to the favourites, reached through the cart action of the
 * feed's toolbar, then removes it through the cart's confirmation dialog. Each step is checked
 * against the server by loading the cart afresh. openCart switches the screen fragment from the
 * feed to FavoritesFragment and returns it once the empty view is visible or the adapter holds
 * items, so callers see a list that has loaded.
 */
package com.dalsaren.clashot.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.dalsaren.clashot.LogIn;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.TestApp;
import com.dalsaren.clashot.net.models.FeedReport;
import com.dalsaren.clashot.ui.activities.ClashotActivity;
import com.dalsaren.clashot.ui.feeds.FeedFragment;
import com.dalsaren.clashot.ui.feeds.FeedFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FavoritesFragmentTest {

    /** The cart icon of the feed's toolbar: the favourites, once loaded. */
    private static FavoritesFragment openCart(ClashotActivity activity) {
        // The cart action sits on the feed's toolbar, so the feed must be the fragment in
        // R.id.screenFragment when this is called.
        FeedFragment feed = (FeedFragment) activity.getSupportFragmentManager().findFragmentById(R.id.screenFragment);
        ((Toolbar) feed.getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_cart, 0);
        // Runs the fragment transaction posted by the menu action, so the next lookup finds
        // FavoritesFragment.
        shadowOf(Looper.getMainLooper()).idle();
        FavoritesFragment cart = (FavoritesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.screenFragment);
        // Either end state counts as loaded: an empty cart shows tv_empty_view, a filled one has
        // adapter items.
        TestApp.await(() -> cart.getView().findViewById(R.id.tv_empty_view).getVisibility() == View.VISIBLE
                || !cart.getAdapter().isEmpty());
        return cart;
    }

    @Test
    public void aFavouriteIsListedInTheCartAndRemovedAfterTheConfirmation() {
        LogIn.newUser();
        ClashotActivity activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        FeedFragment.TrendsFeedFragment trends = FeedFragmentTest.openTrends(activity);
        ListView feed = trends.getListView();
        // The second row is used both ways, adapter item 1 here and child 1 below, so the report
        // kept is the one whose favourite icon is clicked.
        FeedReport report = (FeedReport) feed.getAdapter().getItem(1);
        feed.getChildAt(1).findViewById(R.id.iv_favorites).performClick();
        // Once the server holds it, the feed loaded again shows it in the cart.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        trends.onRefresh();
        // isInCart of 1 on the refreshed item shows the server now holds the favourite, before the
        // cart is opened.
        TestApp.await(() -> ((FeedReport) feed.getAdapter().getItem(1)).isInCart == 1);

        FavoritesFragment cart = openCart(activity);
        TestApp.await(() -> !cart.getAdapter().isEmpty());
        // Exactly one favourite, and it is the report clicked in the feed.
        assertEquals(1, cart.getAdapter().getCount());
        assertEquals(report.reportId, ((FeedReport) cart.getAdapter().getItem(0)).reportId);
        ListView list = cart.getListView();
        shadowOf(Looper.getMainLooper()).idle();
        // findViewById returns the first remove icon in the list; with one item it belongs to the
        // saved report.
        list.findViewById(R.id.ic_remove).performClick();
        // The remove asks for confirmation, and the removal only happens after its positive button
        // is pressed.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, cart.getAdapter().getCount());
        assertEquals(View.VISIBLE, cart.getView().findViewById(R.id.tv_empty_view).getVisibility());

        // The server holds it no more: the cart, opened again, is empty.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, openCart(activity).getAdapter().getCount());
    }
}
