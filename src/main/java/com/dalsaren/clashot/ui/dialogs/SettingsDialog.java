/*
 * A full-screen dialog whose layout the caller chooses; its save button sends the typed text as
 * feedback or as a support request, depending on which layout id was passed. The constructor takes
 * its activity from the context, injects the request manager through it, and wires the button. A
 * click checks connectivity, ignores blank text, disables the button while the POST runs and
 * reports the outcome through toasts posted to the activity's UI thread.
 */
package com.dalsaren.clashot.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.request.FeedbackSupportRequest;
import com.dalsaren.clashot.net.models.response.BaseResponse;
import com.dalsaren.clashot.ui.activities.ClashotActivity;
import com.dalsaren.clashot.utils.ClashotUtils;
import com.dalsaren.clashot.utils.NetworkUtils;
import com.dalsaren.clashot.utils.UiUtils;

import javax.inject.Inject;

public class SettingsDialog extends Dialog {

	@Inject VolleyRequestManager volleyRequestManager;
	private ClashotActivity parentClass;
	
	public SettingsDialog(Context context, int resId) {
		super (context , android.R.style.Theme_Black_NoTitleBar);
		// The context must be a ClashotActivity, or this cast throws ClassCastException; injection
		// has to happen here, before the click handler can use volleyRequestManager.
		this.parentClass = (ClashotActivity) context;
		parentClass.inject(this);
		setContentView(resId);
		
		final Button saveButton = (Button) findViewById(R.id.saveButton);
		final EditText message = (EditText) findViewById(R.id.toDoMessage);

		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Runnable toastRunnable = () -> SettingsDialog.this.parentClass.makeToast(SettingsDialog.this.parentClass.getString(R.string.internet_not_available), Toast.LENGTH_LONG);
				Runnable msgRunnable = () -> {
					// Any layout id other than dialog_give_feedback gets the support wording,
					// matching the service choice made below.
					int i = resId == R.layout.dialog_give_feedback ? R.string.give_feedback_request_success : R.string.support_service_request_success;
					SettingsDialog.this.parentClass.makeToast(SettingsDialog.this.parentClass.getString(i), Toast.LENGTH_LONG);
				};
				
				if (!NetworkUtils.isInternetConnection(parentClass)) {
					parentClass.runOnUiThread(toastRunnable);
				} else {
					String msg = message.getText().toString();
					// Whitespace-only input such as "   " trims to length 0, so the click does
					// nothing and shows no toast.
					if (msg == null || msg.length() <= 0 || msg.trim().length() <= 0) {
						return;
					}

					msg = ClashotUtils.createSupportMessage(getContext(), msg);

					// Disabling the button keeps a second tap from sending a duplicate request
					// while the first is pending.
					saveButton.setEnabled(false);
					UiUtils.hideKeyboard(message);

					VolleyRequestManager.WebService service = resId == R.layout.dialog_give_feedback ? VolleyRequestManager.WebService.SEND_FEEDBACK : VolleyRequestManager.WebService.CONTACT_SUPPORT;
					// The success toast and dismiss wait for the server's answer; a failure keeps
					// the dialog and its text, and enables the button again.
					volleyRequestManager.makeRequest(service)
							.response(BaseResponse.TYPE, response -> {
								parentClass.runOnUiThread(msgRunnable);
								dismiss();
							})
							.error(error -> {
								saveButton.setEnabled(true);
								parentClass.runOnUiThread(toastRunnable);
							})
							.post(new FeedbackSupportRequest(msg), FeedbackSupportRequest.TYPE);
				}
			}
		});

		// Focus plus the emulated touch open the keyboard on the message field as soon as the
		// dialog is built.
		message.requestFocus();
		UiUtils.emulateTouchForKeyboard(message);
	}
}
