/*
 * Base list adapter for feed reports that inserts slot rows into the report list at fixed
 * positions and gives its subclasses helpers for menus, abuse reports and place labels. getCount,
 * getItem and getItemViewType all translate between row positions, which count reports plus slots,
 * and report indices, using FIRST_AD_POS and AD_FREQ; the slots fall on rows 5, 15, 25 and so on.
 * getView is final: slot rows get an empty View because needShowAd returns false, and every other
 * row goes to the subclass's getOurView.
 */
package com.dalsaren.clashot.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.net.models.FeedReport;
import com.dalsaren.clashot.net.models.FeedReportItem;
import com.dalsaren.clashot.ui.activities.BaseActivity;
import com.dalsaren.clashot.ui.activities.ReportAbuseActivity;
import com.dalsaren.clashot.ui.feeds.CommentSwitcher;
import com.dalsaren.clashot.utils.TextUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AbsReportsAdapter extends ArrayAdapter<FeedReport> {
    /**
     * There are three view types, and getViewTypeCount must stay in step with them so the list
     * recycles slot rows and report rows separately.
     */
    private static int TYPE_OUR_VIEW = 0;
    private static int TYPE_AD_VIEW = 1;
    private static int TYPE_EMPTY = 2;
    private static int FIRST_AD_POS = 5;
    private static int AD_FREQ = 10;

    protected AbsReportsAdapter(BaseActivity activity, int resource) {
        super(activity, resource, new ArrayList<FeedReport>());
        activity.inject(this);
    }

    /**
     * For n reports the slot count is 0 when n is 5 or less, otherwise ceil((n-5)/9), because
     * after the first slot each further slot follows 9 reports, a stride of AD_FREQ rows. Tracing
     * it: n=6 gives one slot and 7 rows with the slot at row 5; n=14 still gives one slot and 15
     * rows; n=15 gives two slots and 17 rows, with slots at 5 and 15. A slot is added only when a
     * report follows it, so the last row is always a report.
     */
    private int countAdsWithinContent(int contentRowCount) {
        if (contentRowCount <= FIRST_AD_POS) {
            return 0;
        }

        int originalContentBetweenAds = AD_FREQ - 1;

        return ((contentRowCount - FIRST_AD_POS) % originalContentBetweenAds == 0) ?
                ((contentRowCount - FIRST_AD_POS) / originalContentBetweenAds) :
                (int) Math.floor((double) (contentRowCount - FIRST_AD_POS) / originalContentBetweenAds) + 1;
    }

    @Override
    public int getCount() {
        return super.getCount() + countAdsWithinContent(super.getCount());
    }

    /** The reports held, without the ad rows. */
    public int getReportsCount() {
        return super.getCount();
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return isAdPosition(position) ? needShowAd() ? TYPE_AD_VIEW : TYPE_EMPTY : TYPE_OUR_VIEW;
    }

    // Ads are disabled: ad positions are filled with empty views.
    private boolean needShowAd() {
        return false;
    }

    /**
     * Rows 5, 15, 25 and so on are slots.
     */
    private boolean isAdPosition(int position) {
        return position >= FIRST_AD_POS && (position - FIRST_AD_POS) % AD_FREQ == 0;
    }

    private int getShiftedPos(int position) {
        return position - adsAlreadyShown(position);
    }

    /**
     * The number of slots at or before a row is 0 up to row 5, then floor((p-5)/10)+1. Row 16 has
     * 2 slots before it, so it shows report 14; row 6 has 1, so it shows report 5.
     */
    private int adsAlreadyShown(int position) {
        return position <= FIRST_AD_POS ? 0 : (int) Math.floor((double) (position - FIRST_AD_POS) / AD_FREQ) + 1;
    }

    @Override
    public FeedReport getItem(int position) {
        // The position is a row index, so subclasses can pass the getView position straight in and
        // get the shifted report.
        return super.getItem(getShiftedPos(position));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // getOurView receives the raw row position, not the report index; subclasses use
        // getItem(position) to get the report.
        return isAdPosition(position) ? needShowAd() ? getAdView(position, convertView, parent) : getEmptyView(position, convertView, parent) : getOurView(position, convertView, parent);
    }

    private View getEmptyView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new View(getContext());
        }
        return convertView;
    }

    private View getAdView(int position, View convertView, ViewGroup parent) {
        AdViewHolder holder;
        if (convertView == null) {
            // An ad is requested only when a new banner is inflated; a recycled banner keeps the
            // ad it already loaded.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.banner, null);
            holder = new AdViewHolder();
            holder.adView = (AdView) convertView.findViewById(R.id.adView);
            convertView.setTag(holder);

            AdRequest adRequest = new AdRequest.Builder().build();
            holder.adView.loadAd(adRequest);
        } else {
            holder = (AdViewHolder) convertView.getTag();
        }
        return convertView;
    }

    protected abstract View getOurView(int position, View convertView, ViewGroup parent);

    public void switchComments() {
        List<CommentSwitcher> list = getCommentSwitchersList();
        for (CommentSwitcher commentSwitcher : list) {
            commentSwitcher.nextComment(true);
        }
    }

    protected abstract List<CommentSwitcher> getCommentSwitchersList();

    public void updateExpertBalance(float expertBalance) {
        // The loop runs over rows, including slots. Each slot row maps to an adjacent report
        // index, so every report is reached and no index falls outside the list.
        // notifyDataSetChanged then redraws the rows that show the balance.
        for (int i = 0; i < getCount(); i++) {
            FeedReport item = getItem(i);
            item.expertBalance = expertBalance;
        }

        notifyDataSetChanged();

    }

    public class AdViewHolder {
        AdView adView;
    }

    protected void abuseReport(Activity activity, long reportId) {
        final Intent abuseActivity = new Intent(activity, ReportAbuseActivity.class);
        abuseActivity.putExtra("extra_abuse_type", "report");
        abuseActivity.putExtra("extra_report_id", reportId);
        activity.startActivity(abuseActivity);
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.fade_out);
    }

    protected boolean handleMenuClick(AppCompatActivity activity, MenuItem item, FeedReport feedReport) {
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.menu_share:
                App.shareReport(feedReport);
                break;
            case R.id.menu_abuse:
                abuseReport(activity, feedReport.reportId);
                break;
        }
        return handled;
    }

    protected void handleOverflowClick(final PopupMenu popupMenu, FeedReportItem currentImage) {
        MenuItem shareItem = popupMenu.getMenu().findItem(R.id.menu_share);
        // Share is visible only for images whose sale is approved; the menu is shown after that
        // check.
        shareItem.setVisible(currentImage.saleApprove == FeedReportItem.SaleApprove.approved);
        popupMenu.show();
    }

    protected void updatePlace(View placeView, TextView placeTextView, ImageView icon, FeedReport feedReport) {
        if (placeTextView != null && feedReport != null) {

            // The first foursquare place wins and is shown with the label enabled. Otherwise a
            // plain location is shown disabled when hasLocation is "1", and the row is hidden when
            // neither exists. icon must be non-null whenever a label is shown.
            Iterator<Map.Entry<String, String>> iterator = feedReport.foursquarePlace.entrySet().iterator();
            if (iterator.hasNext()) {
                placeView.setVisibility(View.VISIBLE);
                placeTextView.setText(iterator.next().getValue());
                placeView.setEnabled(true);
                placeTextView.setEnabled(true);
                icon.setEnabled(true);
            } else {
                if (TextUtils.nullToEmpty(feedReport.hasLocation).equals("1")) {
                    placeView.setVisibility(View.VISIBLE);
                    placeTextView.setText(TextUtils.nullToEmpty(feedReport.location));
                    placeView.setEnabled(false);
                    placeTextView.setEnabled(false);
                    icon.setEnabled(false);
                } else {
                    placeView.setVisibility(View.GONE);
                    placeView.setEnabled(false);
                }

            }
        }
    }
}
