/*
 * Lets the user type a complaint about one report and send it to the server from the action bar.
 * The report id arrives as an intent extra, the text field receives focus and the soft keyboard is
 * forced open on create, and a text watcher keeps leading spaces out of the message. Sending posts
 * an ADD_COMPLAINT request through the injected VolleyRequestManager and closes the screen right
 * away, without waiting for a response. Every close path goes through the overridden finish, which
 * hides the keyboard first.
 */
package com.dalsaren.clashot.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.gson.request.AddComplaintRequest;
import com.dalsaren.clashot.network.VolleyRequestManager;
import com.facebook.AppEventsLogger;

import javax.inject.Inject;

public class ReportAbuseActivity extends BaseActivity {

    public static final String EXTRAS_REPORT_ID = "extras_report_id";

    @Inject
    VolleyRequestManager volleyRequestManager;

    private EditText complaintMessage;
    private long reportId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);

        setContentView(R.layout.dialog_complaint);
        // Bundle.getLong yields 0 when the key is absent, though a missing extras bundle throws
        // here.
        reportId = getIntent().getExtras().getLong(EXTRAS_REPORT_ID);

        complaintMessage = ButterKnife.findById(this, R.id.complaintMessage);
        complaintMessage.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Removing one character fires this callback again, so a run of leading spaces is
                // stripped one at a time; for example "  hi" becomes " hi" and then "hi".
                if (s.length() > 0 && s.charAt(0) == ' ')
                {
                    s.delete(0, 1);
                }
            }
        });

        complaintMessage.requestFocus();
        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.showSoftInput(complaintMessage, InputMethodManager.SHOW_FORCED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(getApplicationContext(), getApplicationContext().getString(R.string.app_id));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_bar_abuse, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();

        if (itemId == R.id.action_send) {
            // Because leading spaces are stripped, a message made only of spaces is empty here and
            // nothing is sent, yet the method still returns true.
            if (complaintMessage.getText().toString() != null && !complaintMessage.getText().toString().isEmpty()) {
                addComplaintRequest();
                // The send item is disabled right after the request is queued, so a second tap
                // cannot post a duplicate before the screen closes.
                item.setEnabled(false);
                finishActivity();
            }

            return true;
        }

        if (itemId == android.R.id.home) {
            // After closing, control still falls through to the superclass handler, whose return
            // value is used.
            finishActivity();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.slide_out_to_bottom);
    }

    private void addComplaintRequest() {
        // The request carries the report id, a literal 0 and the typed text, and is posted with
        // AddComplaintRequest.TYPE as its type.
        volleyRequestManager.makeRequest(VolleyRequestManager.WebService.ADD_COMPLAINT)
                .post(new AddComplaintRequest(reportId, 0, complaintMessage.getText().toString()), AddComplaintRequest.TYPE);
    }

    private void finishActivity() {
        finish();
        // The transition must be set right after finish() so that it applies to this exit.
        overridePendingTransition(R.anim.fade_in, R.anim.slide_out_to_bottom);
    }

    @Override
    public void finish() {
        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the text field's window token before the window goes away, so
        // it does not stay open over the previous screen.
        mgr.hideSoftInputFromWindow(complaintMessage.getWindowToken(), 0);
        super.finish();
    }

}
