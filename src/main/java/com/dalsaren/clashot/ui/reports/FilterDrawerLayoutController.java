/*
 * Controls the left drawer that filters the reports list. The constructor binds the views and sets
 * this object as click listener on six filter rows. Each time the drawer opens, it counts the
 * locally saved reports and asks the server for per-status counts, then writes labels such as
 * "Pending (3)". A click on a row posts an OnFilterChangeEvent on the app bus and closes the
 * drawer. Which rows are visible depends on whether the user is verified and whether any reports
 * are on hold.
 */
package com.dalsaren.clashot.ui.reports;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.response.ReportItemCountResponse;
import com.dalsaren.clashot.ui.fragments.ReportsFragment;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;

public class FilterDrawerLayoutController implements View.OnClickListener{

    @InjectView(R.id.all_my_reports_text_view)
    TextView allReportsTextView;

    @InjectView(R.id.unfinished_text_view)
    TextView unfinishedTextView;

    @InjectView(R.id.pending_text_view)
    TextView pendingTextView;

    @InjectView(R.id.on_sale_text_view)
    TextView onSaleTextView;

    @InjectView(R.id.rejected_text_view)
    TextView rejectedTextView;

    @InjectView(R.id.on_hold_text_view)
    TextView onHoldTextView;

    @InjectView(R.id.pending_container)
    View pendingContainer;

    @InjectView(R.id.rejected_container)
    View rejectedContainer;

    @InjectView(R.id.on_sale_container)
    View onsaleContainer;

    @InjectView(R.id.on_hold_container)
    View onHoldContainer;

    /**
     * open, close and isDrawerOpen act on this side; the count callback checks Gravity.LEFT
     * directly.
     */
    private int gravity = Gravity.LEFT;
    private DrawerLayout drawerLayout;

    public FilterDrawerLayoutController(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
        init(drawerLayout);
    }

    private void init(DrawerLayout view) {
        // Must come first: updateLabelsVisibility below uses the injected containers, which are
        // null until this runs.
        ButterKnife.inject(this, view);

        // The all-reports row has no injected field, so it is looked up here; the other rows are
        // looked up again despite being injected.
        View allReportsContainer = view.findViewById(R.id.all_reports_container);
        allReportsContainer.setOnClickListener(this);

        View unfinishedContainer = view.findViewById(R.id.unfinished_container);
        unfinishedContainer.setOnClickListener(this);

        View onReviewContainer = view.findViewById(R.id.pending_container);
        onReviewContainer.setOnClickListener(this);

        View onSaleContainer = view.findViewById(R.id.on_sale_container);
        onSaleContainer.setOnClickListener(this);

        View rejectedContainer = view.findViewById(R.id.rejected_container);
        rejectedContainer.setOnClickListener(this);

        View onHoldContainer = view.findViewById(R.id.on_hold_container);
        onHoldContainer.setOnClickListener(this);

        // With no counts yet, the pending and on-sale rows follow the verification flag and the
        // on-hold row is hidden, since its count reads as 0.
        updateLabelsVisibility(null);

        view.addDrawerListener(new DrawerLayout.SimpleDrawerListener(){
            @Override
            public void onDrawerOpened(View drawerView) {
                // The local count is read again on every open, so drafts saved since the last open
                // are included.
                int localReportSize = App.getDatabaseUtils().dbReportGetUserReports(App.getUserPreferences().getCurrentDeviceUser()).size();
                unfinishedTextView.setText(getText(R.string.unfinished) + wrapTextInBrackets(localReportSize));
                App.getVolleyRequestManager().<ResponseWrapper<ReportItemCountResponse>>makeRequest(VolleyRequestManager.WebService.GET_REPORTS_ITEM_COUNT)
                        .response(ReportItemCountResponse.TYPE, response -> {
                            // The response can arrive after the drawer was closed; labels are then
                            // left alone until the next open.
                            if(drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                                ReportItemCountResponse.ReportCount reportCount = response.data.counts;
                                updateLabelsVisibility(reportCount);
                                onSaleTextView.setText(getText(R.string.on_sale) + wrapTextInBrackets(reportCount.onSale));
                                pendingTextView.setText(getText(R.string.pending) + wrapTextInBrackets(reportCount.onReview));
                                rejectedTextView.setText(getText(R.string.rejected) + wrapTextInBrackets(reportCount.rejected));
                                // The total adds the local drafts to the four server counts. For
                                // example, 2 local plus on sale 3, on review 1, rejected 0 and on
                                // hold 4 shows "All my reports (10)".
                                int allCount = reportCount.onHold + localReportSize + reportCount.onSale + reportCount.onReview + reportCount.rejected;
                                allReportsTextView.setText(getText(R.string.all_my_reports) + wrapTextInBrackets(allCount));
                            }
                        }).post();
            }
        });
    }

    /**
     * A null reportCount counts as zero on hold, which hides that row.
     */
    private void updateLabelsVisibility(ReportItemCountResponse.ReportCount reportCount){
        boolean isUserVerified = App.getUserPreferences().isUserVerified();

        if(isUserVerified) {
            pendingContainer.setVisibility(View.VISIBLE);
            onsaleContainer.setVisibility(View.VISIBLE);
        } else {
            pendingContainer.setVisibility(View.GONE);
            onsaleContainer.setVisibility(View.GONE);
        }

        int onHold = reportCount != null ? reportCount.onHold : 0;
        if(onHold > 0){
            // The same on-hold count gets a different label by verification state: not_on_sale for
            // verified users and online for the rest.
            onHoldTextView.setText((isUserVerified ? getText(R.string.not_on_sale) : getText(R.string.online)) + wrapTextInBrackets(onHold));
            onHoldContainer.setVisibility(View.VISIBLE);
        } else {
            onHoldContainer.setVisibility(View.GONE);
        }
    }

    private String getText(int id) {
        return drawerLayout.getResources().getString(id);
    }

    public void open(){
        drawerLayout.openDrawer(gravity);
    }

    public void close(){
        drawerLayout.closeDrawer(gravity);
    }

    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(gravity);
    }

    /**
     * For example, 5 becomes " (5)"; the leading space separates it from the label.
     */
    private String wrapTextInBrackets(int countString){
        return " (" + countString + ")";
    }

    @Override
    public void onClick(View v) {
        OnFilterChangeEvent event;
        switch (v.getId()){
            case R.id.unfinished_container: event = new OnFilterChangeEvent(ReportsFragment.ReportsFilterType.UNFINISHED); break;
            case R.id.pending_container: event = new OnFilterChangeEvent(ReportsFragment.ReportsFilterType.PENDING); break;
            case R.id.on_sale_container: event = new OnFilterChangeEvent(ReportsFragment.ReportsFilterType.ON_SALE); break;
            case R.id.rejected_container: event = new OnFilterChangeEvent(ReportsFragment.ReportsFilterType.REJECTED); break;
            case R.id.on_hold_container: event = new OnFilterChangeEvent(ReportsFragment.ReportsFilterType.ON_HOLD); break;
            // all_reports_container and any other id select ALL.
            default: event = new OnFilterChangeEvent(ReportsFragment.ReportsFilterType.ALL); break;
        }
        // The event is posted before the drawer closes, so subscribers see the new filter straight
        // away.
        App.BUS.post(event);
        close();
    }
}
