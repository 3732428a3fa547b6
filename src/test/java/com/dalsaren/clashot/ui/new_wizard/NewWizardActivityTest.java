/*
 * Robolectric tests of the photo wizard, started by sharing an image into the main activity. In
 * both tests the wizard opens on the shared photo, a description is typed and send is pressed; the
 * wizard finishing marks the end of sending, and the main activity's reports tab must then show
 * the server's report. The sale test logs in as a verified user and first uploads a model release.
 * It then answers the sale popup and the verification questions and picks that release.
 * Robolectric starts no activities itself, so each one is built from its intent and its result is
 * handed back by hand.
 */
package com.dalsaren.clashot.ui.new_wizard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListView;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.LogIn;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.ReportsTestUser;
import com.dalsaren.clashot.TestApp;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.Report;
import com.dalsaren.clashot.net.models.request.UpdateModelReleaseRequest;
import com.dalsaren.clashot.net.models.response.BaseResponse;
import com.dalsaren.clashot.ui.activities.ClashotActivity;
import com.dalsaren.clashot.ui.activities.ModelReleaseActivity;
import com.dalsaren.clashot.ui.activities.ModelReleaseActivityTest;
import com.dalsaren.clashot.ui.activities.VerificationQuestionsActivity;
import com.dalsaren.clashot.ui.fragments.ReportsFragment;
import com.dalsaren.clashot.ui.profile.Profile;
import com.dalsaren.clashot.ui.reports.ReportsAdapter;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class NewWizardActivityTest {

    @Test
    public void aSharedPhotoIsSentAndUploadedAndShowsInTheReportsTab() throws Exception {
        // A 640 by 480 image file is shared through a file Uri, as a gallery share would send it.
        Uri photo = Uri.fromFile(ReportsTestUser.photo("shared.jpg", 640, 480));
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, photo);
        ClashotActivity main = Robolectric.buildActivity(ClashotActivity.class, share).setup().get();
        // The login comes after setup because the first start signs out once, which would undo an
        // earlier login.
        LogIn.newUser(); // the first start signs out once

        NewWizardActivity wizard = ReportsTestUser.wizardStartedBy(main);
        NewWizardFragment fragment = (NewWizardFragment) wizard.getSupportFragmentManager().findFragmentByTag(NewWizardFragment.class.getName());
        // The placeholder is hidden once the shared photo is shown, so send is only pressed after
        // the photo is in place.
        TestApp.await(() -> fragment.getView().findViewById(R.id.tv_placeholder).getVisibility() != android.view.View.VISIBLE);
        ((EditText) fragment.getView().findViewById(R.id.et_description)).setText("Evening light over the harbour");
        ((Toolbar) fragment.getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_send, 0);
        // The wizard finishing marks the end of sending; the upload itself goes on without it.
        TestApp.await(wizard::isFinishing);

        main.findViewById(R.id.btn_reports).performClick();
        // Idling commits the switch to the reports screen before its fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ReportsFragment reports = (ReportsFragment) main.getSupportFragmentManager().findFragmentById(R.id.screenFragment);
        RecyclerView grid = reports.getView().findViewById(R.id.reports_grid);
        ReportsAdapter adapter = (ReportsAdapter) grid.getAdapter();
        // The draft, while it uploads, gives way to the server's report (the UPDATE_REPORT broadcast).
        TestApp.await(() -> adapter.getItemCount() == 1 && adapter.getItem(0).type == Report.ReportType.FROM_WEB);
        assertEquals("Evening light over the harbour", adapter.getItem(0).title);
    }

    @Test
    public void aPhotoForSaleGoesWithTheModelReleaseChosenInTheQuestions() throws Exception {
        // This photo is 2000 by 2000 and is used both as the release's file and as the shared
        // image.
        File photo = ReportsTestUser.photo("sale.jpg", 2000, 2000);
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo));
        ClashotActivity main = Robolectric.buildActivity(ClashotActivity.class, share).setup().get();
        LogIn.as("paula", "paula-secret"); // verified: she may sell
        AtomicBoolean added = new AtomicBoolean();
        App.getVolleyRequestManager().<BaseResponse>makeRequest(VolleyRequestManager.WebService.UPDATE_MODEL_RELEASE)
                .response(BaseResponse.TYPE, r -> added.set(true))
                .postMultipart(new UpdateModelReleaseRequest("Anna", "Berg"), Collections.singletonMap("file", photo), UpdateModelReleaseRequest.TYPE);
        // The release must exist on the server before the questions list the releases to choose
        // from.
        TestApp.await(added::get);

        NewWizardActivity wizard = ReportsTestUser.wizardStartedBy(main);
        NewWizardFragment fragment = (NewWizardFragment) wizard.getSupportFragmentManager().findFragmentByTag(NewWizardFragment.class.getName());
        TestApp.await(() -> fragment.getView().findViewById(R.id.tv_placeholder).getVisibility() != android.view.View.VISIBLE);
        ((EditText) fragment.getView().findViewById(R.id.et_description)).setText("Anna on the pier");
        ((Toolbar) fragment.getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_send, 0);
        // The sale popup shows in the fragment's child manager after send, so it is polled for by
        // its tag.
        TestApp.await(() -> fragment.getChildFragmentManager().findFragmentByTag(NewWizardFragment.TAG_SALE_ON_DEPOSITPHOTOS) != null);
        ((DialogFragment) fragment.getChildFragmentManager().findFragmentByTag(NewWizardFragment.TAG_SALE_ON_DEPOSITPHOTOS))
                .getDialog().findViewById(R.id.popupmessage_rightbtn).performClick(); // yes, for sale

        // The intent the wizard started for the questions is kept; the wizard's result is later
        // delivered against it.
        Intent asked = ModelReleaseActivityTest.next(VerificationQuestionsActivity.class.getName());
        // The wizard is paused as it would be behind the questions, so that resuming it later is
        // what sends.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(wizard); // behind the questions
        VerificationQuestionsActivity questions = Robolectric.buildActivity(VerificationQuestionsActivity.class, asked).setup().get();
        for (int id : new int[] {R.id.check_is_my, R.id.check_are_people, R.id.check_have_release}) {
            questions.findViewById(id).performClick();
        }
        Profile.tap(questions.findViewById(R.id.view_choose_release));
        ModelReleaseActivity releases = ModelReleaseActivityTest.started(ModelReleaseActivity.class);
        ListView rows = releases.findViewById(R.id.list_models);
        // More than one laid-out row means the releases list has loaded before its first row is
        // tapped.
        TestApp.await(() -> rows.getChildCount() > 1);
        Profile.tap(rows.getChildAt(0));
        releases.onBackPressed();
        // Going back set the releases screen's result; its code and data are handed to the
        // questions as if that activity had returned.
        shadowOf(questions).receiveResult(releases.getIntent(), shadowOf(releases).getResultCode(), shadowOf(releases).getResultIntent());
        Profile.tap(questions.findViewById(R.id.btn_upload));
        // The questions' result goes to the wizard under the intent that started them.
        shadowOf(wizard).receiveResult(asked, shadowOf(questions).getResultCode(), shadowOf(questions).getResultIntent());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(wizard); // back in front, it sends
        // After resuming, the wizard sends, and it finishes once sending is done.
        TestApp.await(wizard::isFinishing);

        main.findViewById(R.id.btn_reports).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ReportsFragment reports = (ReportsFragment) main.getSupportFragmentManager().findFragmentById(R.id.screenFragment);
        ReportsAdapter adapter = (ReportsAdapter) ((RecyclerView) reports.getView().findViewById(R.id.reports_grid)).getAdapter();
        TestApp.await(() -> adapter.getItemCount() == 1 && adapter.getItem(0).type == Report.ReportType.FROM_WEB);
        // The server's report carries the release chosen in the list, so its first release has the
        // first name uploaded at the start.
        assertEquals("Anna", adapter.getItem(0).modelReleases.get(0).firstName);
    }
}
