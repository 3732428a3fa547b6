/*
 * Robolectric tests that drive the reports tab of ClashotActivity. A test builds the activity,
 * logs in a new user, creates reports through ReportsTestUser, opens the tab from its bottom
 * button, and polls the grid's ReportsAdapter until it holds the expected count. The helpers share
 * the activity field and the main looper. After each click the looper is idled so that queued
 * fragment transactions and posts have run before the next view or fragment lookup. The tests
 * cover the drawer filters, popups on failed and waiting uploads, editing and deleting a server
 * report in NewWizardActivity, and delete mode.
 */
package com.dalsaren.clashot.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.LogIn;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.ReportsTestUser;
import com.dalsaren.clashot.TestApp;
import com.dalsaren.clashot.auth.DevicePreferences;
import com.dalsaren.clashot.net.models.Report;
import com.dalsaren.clashot.ui.activities.ClashotActivity;
import com.dalsaren.clashot.ui.new_wizard.NewWizardActivity;
import com.dalsaren.clashot.ui.new_wizard.NewWizardFragment;
import com.dalsaren.clashot.ui.reports.ReportsAdapter;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class ReportsFragmentTest {

    /**
     * Set at the start of each test, by start() or directly, before openReportsTab or any other
     * helper reads it.
     */
    private ClashotActivity activity;

    /**
     * Idling after the click commits the fragment transaction, so the screenFragment container
     * already holds the tab. The cast fails if any other screen is shown there.
     */
    private ReportsFragment openReportsTab() {
        activity.findViewById(R.id.btn_reports).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (ReportsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.screenFragment);
    }

    /**
     * The adapter is read again on every poll, so an adapter swapped in by a reload is still seen.
     * The method returns only once the item count equals count exactly.
     */
    private static ReportsAdapter loaded(ReportsFragment fragment, int count) {
        RecyclerView grid = fragment.getView().findViewById(R.id.reports_grid);
        TestApp.await(() -> grid.getAdapter().getItemCount() == count);
        return (ReportsAdapter) grid.getAdapter();
    }

    /**
     * The activity is built before the login. The test user then gets one report sent to the
     * server and one draft kept in the local database, so callers expect two items.
     */
    private void start() throws Exception {
        activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        LogIn.newUser();
        ReportsTestUser.sent("Sent to the server");
        ReportsTestUser.saved("A draft kept on the phone");
    }

    @Test
    public void listsDraftsWithServerReportsCountsThemAndKeepsTheChosenFilter() throws Exception {
        start();
        ReportsFragment fragment = openReportsTab();
        // The local draft is listed first (type SAVED), and the server report second.
        ReportsAdapter adapter = loaded(fragment, 2);
        assertEquals(Report.ReportType.SAVED, adapter.getItem(0).type);
        assertEquals("Sent to the server", adapter.getItem(1).title);

        DrawerLayout drawer = fragment.getView().findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without animation, so its entries can be clicked at once.
        drawer.openDrawer(Gravity.LEFT, false);
        TextView all = fragment.getView().findViewById(R.id.all_my_reports_text_view);
        // The "all" entry ends in the total, here "(2)", once the counts have loaded.
        TestApp.await(() -> all.getText().toString().endsWith("(2)"));
        // The on-hold filter leaves only the server report, whose type is FROM_WEB.
        fragment.getView().findViewById(R.id.on_hold_container).performClick();
        assertEquals(Report.ReportType.FROM_WEB, loaded(fragment, 1).getItem(0).type);

        // The tab opens again with the filter last chosen.
        activity.findViewById(R.id.btn_feed).performClick();
        // openReportsTab looks the fragment up again after the switch to the feed. A single server
        // report shows that the on-hold filter was kept.
        assertEquals("Sent to the server", loaded(openReportsTab(), 1).getItem(0).title);
    }

    @Test
    public void backFromAReportOnSaleTheTabListsEachReportOnce() throws Exception {
        activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        LogIn.newUser();
        Report onSale = ReportsTestUser.saved("Offered for sale");
        // Setting resell to "1" and saving it to the database marks the draft as offered for sale
        // before it is queued.
        onSale.resell = "1";
        App.getDatabaseUtils().dbReportUpdate(onSale);
        ReportsTestUser.queue(onSale);
        // The test waits until the local row is gone, which here is how a finished upload shows.
        TestApp.await(() -> App.getDatabaseUtils().dbReportGet(onSale.localId) == null);
        // A second draft makes the grid hold two items, so position 1 is the report on sale.
        ReportsTestUser.saved("A draft kept on the phone");
        ReportsFragment fragment = openReportsTab();
        loaded(fragment, 2);
        tap(fragment, 1); // the report on sale opens in the viewer
        // Waits until the viewer has replaced the tab as the current fragment.
        TestApp.await(() -> activity.getCurrentFragment() != fragment);
        activity.onBackPressed(); // the tab comes back with a new view
        shadowOf(Looper.getMainLooper()).idle();
        // The same fragment instance comes back, but with a new view, so the drawer and grid below
        // are looked up again from fragment.getView().
        assertEquals(fragment, activity.getCurrentFragment());

        DrawerLayout drawer = fragment.getView().findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.LEFT, false);
        // The unfinished filter must list a single item, which shows the sold report was not added
        // a second time.
        fragment.getView().findViewById(R.id.unfinished_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = fragment.getView().findViewById(R.id.reports_grid);
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    /**
     * RecyclerView creates view holders only after it has been measured and laid out. Without the
     * 480×800 layout, findViewHolderForAdapterPosition returns null and the click throws.
     */
    private static void tap(ReportsFragment fragment, int position) {
        RecyclerView grid = fragment.getView().findViewById(R.id.reports_grid);
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The popup is a child fragment of host, not of the activity. The left button of the first
     * PopupMessageFragment found is returned, and the test fails when none is shown.
     */
    private static View popupLeftButton(Fragment host) {
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (f instanceof PopupMessageFragment) {
                return f.getView().findViewById(R.id.popupmessage_leftbtn);
            }
        }
        throw new AssertionError("no popup");
    }

    @Test
    public void aFailedUploadIsMarkedAndRestartedFromItsPopup() throws Exception {
        activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        LogIn.newUser();
        Report report = ReportsTestUser.saved("Its photo went missing");
        File photo = new File(report.thumb.getPath());
        // Deleting the thumbnail file makes the upload fail. assertTrue checks that the file
        // existed.
        assertTrue(photo.delete());
        ReportsTestUser.queue(report);
        // The test waits until the stored status is UPLOADING_ERROR before it opens the tab.
        TestApp.await(() -> App.getDatabaseUtils().dbReportGet(report.localId).reportStatus == Report.ReportStatus.UPLOADING_ERROR);

        // A new 640×480 photo under the same file name lets the restarted upload succeed.
        ReportsTestUser.photo(photo.getName(), 640, 480);
        ReportsFragment fragment = openReportsTab();
        loaded(fragment, 1);
        tap(fragment, 0);
        popupLeftButton(fragment).performClick(); // restart
        // As with the report on sale, a finished upload removes the local row.
        TestApp.await(() -> App.getDatabaseUtils().dbReportGet(report.localId) == null);
        fragment.refresh();
        // After the refresh only the server's copy is left, so its type is FROM_WEB.
        assertEquals(Report.ReportType.FROM_WEB, loaded(fragment, 1).getItem(0).type);
    }

    @Test
    public void anUploadWaitingForWifiIsStoppedFromItsPopup() throws Exception {
        activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        LogIn.newUser();
        new DevicePreferences(App.app).setWifiOnly(true); // Robolectric's network is mobile data
        Report report = ReportsTestUser.saved("Waits for Wi-Fi");
        ReportsTestUser.queue(report);
        ReportsFragment fragment = openReportsTab();
        // Because of the Wi‑Fi-only setting the queued upload cannot run, and the item shows as
        // uploading while it waits.
        assertTrue(loaded(fragment, 1).getItem(0).isUploading());
        tap(fragment, 0);
        popupLeftButton(fragment).performClick(); // stop
        shadowOf(Looper.getMainLooper()).idle();
        // Stopping returns the report to PENDING and removes its upload task, and the refreshed
        // item is no longer uploading.
        assertEquals(Report.ReportStatus.PENDING, App.getDatabaseUtils().dbReportGet(report.localId).reportStatus);
        assertNull(App.getDatabaseUtils().dbTaskGetByReportId(report.localId));
        assertFalse(loaded(fragment, 1).getItem(0).isUploading());
    }

    /** The user's one server report, opened from the reports tab in the wizard once loaded. */
    private NewWizardActivity openInWizard(ReportsFragment fragment) {
        loaded(fragment, 1);
        tap(fragment, 0);
        // The tap on the server report has started the wizard activity, which is fetched here.
        NewWizardActivity wizard = ReportsTestUser.wizardStartedBy(activity);
        View view = wizard.getSupportFragmentManager().findFragmentByTag(NewWizardFragment.class.getName()).getView();
        // Once tv_placeholder is hidden, the wizard has filled in the report, and the description
        // can be read.
        TestApp.await(() -> view.findViewById(R.id.tv_placeholder).getVisibility() != View.VISIBLE);
        return wizard;
    }

    @Test
    public void aServerReportNotOnSaleOpensInTheWizardForEditing() throws Exception {
        activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        LogIn.newUser();
        ReportsTestUser.sent("Before the edit");
        ReportsFragment fragment = openReportsTab();
        NewWizardActivity wizard = openInWizard(fragment);
        EditText description = wizard.findViewById(R.id.et_description);
        assertEquals("Before the edit", description.getText().toString());
        // The new description is saved by the toolbar's send action. The test waits for the wizard
        // to finish, then refreshes, and expects the list title to equal the new description.
        description.setText("After the edit, in more words");
        ((Toolbar) wizard.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_send, 0);
        TestApp.await(wizard::isFinishing);

        fragment.refresh();
        TestApp.await(() -> loaded(fragment, 1).getItem(0).title.equals("After the edit, in more words"));
    }

    @Test
    public void aServerReportIsDeletedFromTheWizard() throws Exception {
        activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        LogIn.newUser();
        ReportsTestUser.sent("To be deleted");
        ReportsFragment fragment = openReportsTab();
        NewWizardActivity wizard = openInWizard(fragment);
        // The delete link opens a popup inside NewWizardFragment's own child fragment manager, so
        // that fragment is passed to popupLeftButton.
        wizard.findViewById(R.id.tv_delete_report).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment wizardFragment = wizard.getSupportFragmentManager().findFragmentByTag(NewWizardFragment.class.getName());
        popupLeftButton(wizardFragment).performClick(); // delete
        TestApp.await(wizard::isFinishing);

        // The refresh sits inside the polled condition. A single refresh could run before the
        // server has dropped the report, so the grid is reloaded until it is empty.
        TestApp.await(() -> {
            fragment.refresh();
            shadowOf(Looper.getMainLooper()).idle();
            return ((RecyclerView) fragment.getView().findViewById(R.id.reports_grid)).getAdapter().getItemCount() == 0;
        });
    }

    @Test
    public void deleteModeDeletesDraftsAndServerReports() throws Exception {
        start();
        // Skipping the confirmation popup lets the action mode's delete run at once.
        App.getUserPreferences().setDontShowPopupDeleteReports(true);
        ReportsFragment fragment = openReportsTab();
        RecyclerView grid = fragment.getView().findViewById(R.id.reports_grid);
        loaded(fragment, 2);
        ((Toolbar) fragment.getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.reports_bar_action_delete, 0);
        tap(fragment, 0);
        tap(fragment, 1);
        // The delete button of the action mode.
        fragment.onActionItemClicked(null, new RoboMenuItem(R.id.action_delete_reports));
        TestApp.await(() -> grid.getAdapter().getItemCount() == 0);
        // The user's reports are also gone from the local database.
        assertEquals(0, App.getDatabaseUtils().dbReportGetUserReports(App.getUserPreferences().getCurrentDeviceUser()).size());
        fragment.refresh();
        shadowOf(Looper.getMainLooper()).idle();
        // After a fresh load from the server the grid stays empty, which shows the server report
        // was deleted too.
        loaded(fragment, 0); // nor on the server
    }
}
