/*
 * A full-screen dialog where the user types a comment on one report and sends it. The constructor
 * injects the request manager through the hosting activity, wires the buttons and keyboard
 * handling, and shows the keyboard after a short delay. Save posts an add-comment request for the
 * id from setReportID, dismisses the dialog, then hands the text to the optional OK listener.
 * Cancel hides the keyboard and cancels the dialog.
 */
package com.dalsaren.clashot.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.ui.activities.ClashotActivity;
import com.dalsaren.clashot.gson.request.AddCommentRequest;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.utils.LogUtils;
import com.dalsaren.clashot.utils.UiUtils;

import javax.inject.Inject;

public class CommentDialog extends Dialog {

    private EditText commentMessage;
    private OnOkListener onOkListener;
    private ClashotActivity parentClass;
    private InputMethodManager mInputManager;
    /**
     * Stays 0 unless setReportID is called before Save is pressed.
     */
    private long reportID;

    @Inject
    VolleyRequestManager volleyRequestManager;

    /**
     * The context must be a ClashotActivity, which injects volleyRequestManager. Any other
     * context throws ClassCastException.
     */
    public CommentDialog(Context context) {
        // A no-title black theme, so the dialog fills the screen.
        super(context, android.R.style.Theme_Black_NoTitleBar);
        parentClass = (ClashotActivity)context;
        // Injection has to happen before any click can reach volleyRequestManager, which is why it
        // comes first.
        parentClass.inject(CommentDialog.this);
        setContentView(R.layout.dialog_comment);

        mInputManager = (InputMethodManager)parentClass.getSystemService(Context.INPUT_METHOD_SERVICE);
        commentMessage = (EditText) findViewById(R.id.comment);
        Button cancelButton = (Button) findViewById(R.id.cancelButton);
        Button saveButton = (Button) findViewById(R.id.saveButton);

        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                final String msg = CommentDialog.this.commentMessage.getText().toString();
                // Text that is empty or only whitespace, such as "   ", is ignored: the dialog
                // stays open and no request is sent.
                if (msg != null && msg.length() > 0 && msg.trim().length() > 0) {

                    // The keyboard is hidden before dismiss because hideKeyBoard does nothing once
                    // the dialog is no longer showing.
                    CommentDialog.this.hideKeyBoard();

                    volleyRequestManager.makeRequest(VolleyRequestManager.WebService.ADD_COMMENT)
                            .post(new AddCommentRequest(reportID, msg), AddCommentRequest.TYPE);

                    CommentDialog.this.dismiss();

                    // The listener runs only after the request has been queued and the dialog
                    // dismissed.
                    if (onOkListener != null)
                        onOkListener.onOkClicked(commentMessage.getText().toString());
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentDialog.this.hideKeyBoard();
                CommentDialog.this.cancel();
            }
        });

        commentMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A null event (typical of a soft-keyboard action) returns false. A space with
                // empty text is swallowed. Enter hides the keyboard and is consumed. Any other key
                // returns false.
                if (event != null) {
                    if (event.getKeyCode() != KeyEvent.KEYCODE_SPACE || v.getText().length() != 0) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                            LogUtils.LOGI("FragmentImageViewer", "getKeyCode(): KEYCODE_ENTER");
                            CommentDialog.this.hideKeyBoard();
                            return true;
                        }
                    } else {
                        return true;
                    }
                }
                return false;
            }
        });

        commentMessage.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // Deleting edits the text, which calls this watcher again, so a paste such as "
                // hi" loses one leading space per call until it reads "hi".
                if (s.length() > 0 && s.charAt(0) == ' ')
                    s.delete(0, 1);
            }
        });
        // The 200 ms delay lets the dialog's window be ready before focus is requested and the
        // keyboard is triggered.
        commentMessage.postDelayed(new Runnable() {
            public void run() {
                CommentDialog.this.commentMessage.requestFocus();
                CommentDialog.this.showKeyBoard();
            }
        }, 200L);
    }


    private void showKeyBoard() {
        UiUtils.emulateTouchForKeyboard(commentMessage);
    }


    private void hideKeyBoard() {
        // Acts only while the dialog is showing and has a window.
        if (isShowing() && getWindow() != null)
            if (Build.VERSION.SDK_INT < 11) {
                mInputManager.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
            } else {
                // On API 11 and later the flag is HIDE_IMPLICIT_ONLY, which hides the keyboard
                // only if it was not shown explicitly; older versions pass 0.
                mInputManager.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 1);
            }
    }

    /**
     * Returns this dialog so calls can be chained, e.g. new CommentDialog(ctx).setReportID(id).
     */
    public CommentDialog setReportID(long reportID) {
        this.reportID = reportID;
        return CommentDialog.this;
    }

    /**
     * Receives the sent comment text after a successful Save.
     */
    public static abstract interface OnOkListener {
        public abstract void onOkClicked(String paramString);
    }

    public void setOnOk(OnOkListener onOkListener) {
        this.onOkListener = onOkListener;
    }

}
