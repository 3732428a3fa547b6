/*
 * Popup dialog with an optional header, body text, checkbox and left and right buttons.
 * newInstance copies its arguments into public fields. onCreateView then shows each part only when
 * its text is non-empty or its listener is non-null, and hides the rest. A button tap calls its
 * listener, disables both buttons and dismisses the dialog. The dialog also dismisses itself on
 * pause. An optional dismiss listener is forwarded both from onDismiss and by setting it on the
 * Dialog.
 */
package com.dalsaren.clashot.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.utils.UiUtils;

public class FragmentPopupMessage extends DialogFragment {
	public interface PopupCheckBoxListener {
		void checkBoxStateChanged(boolean state);
	}

	public interface ButtonClickListener {
		void onButtonClick();
	}

	/**
	 * Holds only the first of the varargs passed to newInstance, or null if none were passed.
	 */
	public DialogInterface.OnDismissListener dismissListener;

	public String header = null;
	public String mainText = null;

	public String cboxText = null;
	public PopupCheckBoxListener popupCBoxListener = null;

	public String lbText = null;
	public ButtonClickListener popupLeftBtnListener = null;

	public String rbText = null;
	public ButtonClickListener popupRightBtnListener = null;

	/**
	 * A button or checkbox appears only when its listener is non-null, so passing text with a null
	 * listener leaves that control hidden.
	 */
	public static FragmentPopupMessage newInstance(
			Activity mainClass,
			String header,
			String text,
			PopupCheckBoxListener popupCBoxListener,
			String cboxText,
			ButtonClickListener popupLeftBtnListener,
			String lbText,
			ButtonClickListener popupRightBtnListener,
			String rbText,
			DialogInterface.OnDismissListener... dismissListeners
	) {
		FragmentPopupMessage f = new FragmentPopupMessage();

		f.header = header;
		f.mainText = text;
		f.popupCBoxListener = popupCBoxListener;
		f.cboxText = cboxText;
		f.popupLeftBtnListener = popupLeftBtnListener;
		f.lbText = lbText;
		f.popupRightBtnListener = popupRightBtnListener;
		f.rbText = rbText;

		// The null check covers an explicit null array. Any listeners after the first are ignored.
		if (dismissListeners != null && dismissListeners.length > 0)
			f.dismissListener = dismissListeners[0];

		return f;
	}

	@Override
	public void onPause() {
		try {
			// Dismisses only while visible. A failing dismiss is logged instead of thrown, so
			// super.onPause always runs.
			if (isVisible()) {
				dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// DialogFragment installs itself as the dialog's dismiss listener, so forward from here.
		if (dismissListener != null) {
			dismissListener.onDismiss(dialog);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Must happen before the content view is attached, which is why it comes first.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The width is 90% of the screen, truncated to an int. For example, 1080 pixels gives 972.
		final int width = (int) (UiUtils.getScreenSize(getActivity()).width * 0.9);

		final LinearLayout ll = (LinearLayout) inflater.inflate(
				R.layout.fragment_popup_message, container, true);

		final CheckBox cbox = (CheckBox) ll.findViewById(R.id.popupmessage_checkbox);
		// The checkbox text is set only in this branch. If the listener is set but cboxText is
		// null, the checkbox shows with empty text.
		if (popupCBoxListener != null) {
			cbox.setVisibility(View.VISIBLE);
			cbox.setText(cboxText);
			cbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					popupCBoxListener.checkBoxStateChanged(isChecked);
				}
			});
		} else
			cbox.setVisibility(View.GONE);

		final TextView tvheader = (TextView) ll.findViewById(R.id.popupmessage_header);
		// A null or empty header hides the view. The width is still applied afterwards in both
		// cases.
		if (header != null && header.length() > 0) {
			tvheader.setVisibility(View.VISIBLE);
			tvheader.setText(header);
		} else
			tvheader.setVisibility(View.GONE);
		tvheader.setWidth(width);

		final TextView tvText = (TextView) ll.findViewById(R.id.popupmessage_text);
		if (mainText != null && mainText.length() > 0) {
			tvText.setVisibility(View.VISIBLE);
			tvText.setText(mainText);
		} else
			tvText.setVisibility(View.GONE);
		tvText.setWidth(width);


		final Button lbtn = (Button) ll.findViewById(R.id.popupmessage_leftbtn);
		final Button rbtn = (Button) ll.findViewById(R.id.popupmessage_rightbtn);
        // The button is shown only when it has a listener. Its label comes from lbText even if
        // that is null.
        if (popupLeftBtnListener != null)
        {
            lbtn.setVisibility(View.VISIBLE);
            lbtn.setText(lbText);
            lbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // The listener runs while the dialog is still showing. Both buttons are then
                    // disabled so a second tap cannot fire before dismissal, and any exception
                    // from dismiss is ignored.
                    popupLeftBtnListener.onButtonClick();
                    try {
                        lbtn.setEnabled(false);
                        rbtn.setEnabled(false);
                        dismiss();
                    } catch (Exception ignore) {
                    }
                }
            });
        } else
            lbtn.setVisibility(View.GONE);

        if (popupRightBtnListener != null)
        {
            rbtn.setVisibility(View.VISIBLE);
            rbtn.setText(rbText);
            rbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // Same sequence as the left button: listener first, then disable both buttons,
                    // then dismiss.
                    popupRightBtnListener.onButtonClick();
                    try {
                        lbtn.setEnabled(false);
                        rbtn.setEnabled(false);
                        dismiss();
                    } catch (Exception ignore) {
                    }
                }
            });
        } else
            rbtn.setVisibility(View.GONE);

		if (dismissListener != null) {
			getDialog().setOnDismissListener(dismissListener);
		}

		return ll;
	}
}
