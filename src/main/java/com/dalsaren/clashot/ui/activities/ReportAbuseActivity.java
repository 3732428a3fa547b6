/*
 * Full-screen form for reporting abuse. It reads the abuse type and the target user, report and
 * comment ids from intent extras, and posts the complaint through the injected
 * VolleyRequestManager. The toolbar send action is enabled only while the message is non-empty.
 * Sending does not wait for a reply: it shows a toast and closes the screen. The soft keyboard is
 * forced open on resume and hidden on pause, and each close goes through onBackPressed with a
 * fade-in and slide-to-bottom transition.
 */
package com.dalsaren.clashot.ui.activities;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.databinding.DialogComplaintBinding;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.request.AddComplaintRequest;
import com.dalsaren.clashot.utils.BlockingOnClickListener;

import javax.inject.Inject;

public class ReportAbuseActivity extends BaseActivity {

    /**
     * Extra keys that callers set. Any id left out reads as 0.
     */
    public static final String EXTRA_ABUSE_TYPE = "extra_abuse_type";
    public static final String EXTRA_USER_ID = "extra_user_id";
    public static final String EXTRA_REPORT_ID = "extra_report_id";
    public static final String EXTRA_COMMENT_ID = "extra_comment_id";

    private String abuseType;
    private long userId;
    private long reportId;
    private long commentId;

    private DialogComplaintBinding viewBinding;

    @Inject VolleyRequestManager volleyRequestManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs right after super, so volleyRequestManager is set before any send can use
        // it.
        inject(this);

        viewBinding = DataBindingUtil.setContentView(this, R.layout.dialog_complaint);

        viewBinding.toolbar.setNavigationIcon(R.drawable.ic_close_white);
        viewBinding.toolbar.setNavigationOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                onBackPressed();
            }
        });

        viewBinding.toolbar.inflateMenu(R.menu.action_bar_send);
        // The home and send items both consume the click; any other id returns false.
        viewBinding.toolbar.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case android.R.id.home:
                    onBackPressed();
                    return true;
                case R.id.action_send:
                    // Guards the post itself: an empty message is never sent, whatever the item's
                    // enabled state.
                    if (!TextUtils.isEmpty(viewBinding.complaintMessage.getText())) {
                        addComplaintRequest();
                        // Disabled so a second tap cannot post the complaint again before the
                        // screen closes.
                        item.setEnabled(false);
                        Toast.makeText(getApplicationContext(),
                                R.string.toast_after_abuse, Toast.LENGTH_LONG)
                                .show();
                        // Closes at once. The toast and the post do not wait for the server
                        // response.
                        onBackPressed();
                    }
                    return true;
            }
            return false;
        });

        // The caller must pass extras. getExtras returns null for an intent with none, and the
        // next line would then throw.
        Bundle extras = getIntent().getExtras();
        abuseType = extras.getString(EXTRA_ABUSE_TYPE);
        userId = extras.getLong(EXTRA_USER_ID, 0);
        reportId = extras.getLong(EXTRA_REPORT_ID, 0);
        commentId = extras.getLong(EXTRA_COMMENT_ID, 0);

        viewBinding.complaintMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluated after every edit, so clearing the text disables send again.
                viewBinding.toolbar.getMenu().findItem(R.id.action_send).setEnabled(!TextUtils.isEmpty(s));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewBinding.complaintMessage.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(viewBinding.complaintMessage,
                InputMethodManager.SHOW_FORCED);
    }

    @Override
    protected void onPause() {
        // A forced keyboard stays open after the window goes, so it is hidden here.
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                viewBinding.complaintMessage.getWindowToken(), 0);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        overridePendingTransition(R.anim.fade_in, R.anim.slide_out_to_bottom);
        super.onBackPressed();
    }

    private void addComplaintRequest() {
        // Builds the complaint from the stored extras and the current message text. No response
        // handling is attached to the post.
        volleyRequestManager.makeRequest(VolleyRequestManager.WebService.ADD_COMPLAINT).post(new AddComplaintRequest
                (abuseType, userId, reportId, commentId, viewBinding.complaintMessage.getText().toString()),
                AddComplaintRequest.TYPE);
    }
}
