package com.dalsaren.clashot.ui.new_wizard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.LogIn;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.ReportsTestUser;
import com.dalsaren.clashot.TestApp;
import com.dalsaren.clashot.net.models.Report;
import com.dalsaren.clashot.ui.activities.ClashotActivity;
import com.dalsaren.clashot.ui.fragments.ReportsFragment;
import com.dalsaren.clashot.ui.reports.ReportsAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewWizardActivityTest {

    @Test
    public void aSharedPhotoIsSentAndUploadedAndShowsInTheReportsTab() throws Exception {
        Uri photo = Uri.fromFile(ReportsTestUser.photo("shared.jpg", 640, 480));
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, photo);
        ClashotActivity main = Robolectric.buildActivity(ClashotActivity.class, share).setup().get();
        LogIn.newUser(); // the first start signs out once

        NewWizardActivity wizard = ReportsTestUser.wizardStartedBy(main);
        NewWizardFragment fragment = (NewWizardFragment) wizard.getSupportFragmentManager().findFragmentByTag(NewWizardFragment.class.getName());
        TestApp.await(() -> fragment.getView().findViewById(R.id.tv_placeholder).getVisibility() != android.view.View.VISIBLE);
        ((EditText) fragment.getView().findViewById(R.id.et_description)).setText("Evening light over the harbour");
        ((Toolbar) fragment.getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_send, 0);
        TestApp.await(wizard::isFinishing);

        main.findViewById(R.id.btn_reports).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ReportsFragment reports = (ReportsFragment) main.getSupportFragmentManager().findFragmentById(R.id.screenFragment);
        RecyclerView grid = reports.getView().findViewById(R.id.reports_grid);
        ReportsAdapter adapter = (ReportsAdapter) grid.getAdapter();
        // The draft, while it uploads, gives way to the server's report (the UPDATE_REPORT broadcast).
        TestApp.await(() -> adapter.getItemCount() == 1 && adapter.getItem(0).type == Report.ReportType.FROM_WEB);
        assertEquals("Evening light over the harbour", adapter.getItem(0).title);
    }
}
