/*
 * A full-screen dialog that sends the typed message either as feedback or as a support request,
 * chosen by the layout resource it is built with. The constructor casts the context to
 * ClashotFragments, lets it inject volleyRequestManager, inflates the layout and wires the
 * buttons. Save checks connectivity and skips blank text, then posts the message. The server's
 * answer shows a success toast picked by the layout and closes the dialog. An error enables save
 * again and shows the no-internet toast, while cancel hides the keyboard and cancels.
 */
package com.dalsaren.clashot.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.fragments.ClashotFragments;
import com.dalsaren.clashot.gson.request.FeedbackSupportRequest;
import com.dalsaren.clashot.gson.response.BaseResponse;
import com.dalsaren.clashot.network.VolleyRequestManager;
import com.dalsaren.clashot.network.VolleyRequestManager.WebService;
import com.dalsaren.clashot.utils.NetworkUtils;
import com.dalsaren.clashot.utils.UiUtils;

import javax.inject.Inject;

/**
 * Dialog for sending feedback or a support request
 */
public class SettingsDialog extends Dialog {
    @Inject VolleyRequestManager volleyRequestManager;

    private ClashotFragments parentClass;

    public SettingsDialog(Context context, final int resId) {
        super(context, android.R.style.Theme_Black_NoTitleBar);
        // The context must be a ClashotFragments, or this cast throws, and inject must run here so
        // volleyRequestManager is set before any save click.
        parentClass = (ClashotFragments) context;
        parentClass.inject(this);
        setContentView(resId);

        final Button cancelButton = (Button) findViewById(R.id.cancelButton);
        final Button saveButton = (Button) findViewById(R.id.saveButton);
        final EditText message = (EditText) findViewById(R.id.toDoMessage);

        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Runnable toastRunnable = new Runnable() {
                    @Override
                    public void run() {
                        parentClass.makeToast(parentClass.getString(R.string.internet_not_available), Toast.LENGTH_LONG);
                    }
                };

                Runnable msgRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Any layout other than dialog_give_feedback counts as support, so a
                        // support layout gets support_service_request_success.
                        int msgResId = (resId == R.layout.dialog_give_feedback)? /*give feedback*/R.string.give_feedback_request_success:
                                                                                 /*support service*/R.string.support_service_request_success;
                        parentClass.makeToast(parentClass.getString(msgResId), Toast.LENGTH_LONG);
                    }
                };

                // When offline only the toast is shown; the typed text stays and save remains
                // enabled.
                if (!NetworkUtils.checkConnection(parentClass)) {
                    parentClass.runOnUiThread(toastRunnable);
                } else {
                    String msg = message.getText().toString();
                    // Blank input is ignored with no toast, e.g. "   " trims to length 0 and
                    // nothing is sent.
                    if(msg!=null && msg.length() > 0 && msg.trim().length() > 0){
                        // Save stays disabled while the request is pending, so a second tap cannot
                        // send the same message twice.
                        saveButton.setEnabled(false);
                        UiUtils.hideKeyboard(message);

                        //send data to server
                        WebService service = (resId == R.layout.dialog_give_feedback)? WebService.SEND_FEEDBACK: WebService.CONTACT_SUPPORT;

                        // The success toast and the close wait for the server's answer; a
                        // failure keeps the dialog and its text, and enables save again.
                        volleyRequestManager.<BaseResponse>makeRequest(service).response(BaseResponse.TYPE, new Response.Listener<BaseResponse>() {
                            @Override
                            public void onResponse(BaseResponse response) {
                                parentClass.runOnUiThread(msgRunnable);
                                dismiss();
                            }
                        }).error(new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                saveButton.setEnabled(true);
                                // Every request error, not only a lost connection, shows the
                                // no-internet toast.
                                parentClass.runOnUiThread(toastRunnable);
                            }
                        }).post(
                            new FeedbackSupportRequest(msg),
                            FeedbackSupportRequest.TYPE);
                    }
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiUtils.hideKeyboard(message);
                // cancel() runs any cancel listener before dismissing, unlike dismiss() on
                // success.
                cancel();
            }
        });

        // Focus comes first so the emulated touch opens the keyboard on the message field.
        message.requestFocus();
        UiUtils.emulateTouchForKeyboard(message);
    }
}
