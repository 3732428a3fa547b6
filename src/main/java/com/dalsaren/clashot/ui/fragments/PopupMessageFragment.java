/*
 * Builds a popup dialog with an optional header, body text, checkbox and up to two buttons.
 * newInstance stores the texts and callbacks in public fields, and onCreateView reads them to
 * decide which views show and what each does, so the fields must be set before the view is
 * created. A button click runs its callback and then dismisses the dialog, and pausing also
 * dismisses it.
 */
package com.dalsaren.clashot.ui.fragments;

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

public class PopupMessageFragment extends DialogFragment {

    public interface PopupCheckBoxListener {
        public void checkBoxStateChanged(boolean isChecked);
    }

    public interface ButtonClickListener {
        public void onButtonClick();
    }

    /**
     * All null by default; a null or empty header or main text hides its view, and a null listener
     * hides its checkbox or button whatever the matching text.
     */
    public String header = null;
    public String mainText = null;
    public String cboxText = null;
    public String lbText = null;
    public String rbText = null;
    public PopupCheckBoxListener popupCBoxListener = null;
    public ButtonClickListener popupLeftBtnListener = null;
    public ButtonClickListener popupRightBtnListener = null;
    public DialogInterface.OnDismissListener dismissListener;


    /**
     * Only the first dismiss listener passed in is kept and any further ones are ignored; passing
     * none leaves dismissListener null.
     */
    public static PopupMessageFragment newInstance(Activity mainClass, String header, String text,
                                                   PopupCheckBoxListener popupCheckBoxListener, String popupCheckBoxText,
                                                   ButtonClickListener popupLeftButtonListener, String popupLeftButtonText,
                                                   ButtonClickListener popupRightButtonListener, String popupRightButtonText,
                                                   DialogInterface.OnDismissListener... dismissListeners) {
        PopupMessageFragment fragment = new PopupMessageFragment();
        fragment.header = header;
        fragment.mainText = text;
        fragment.popupCBoxListener = popupCheckBoxListener;
        fragment.cboxText = popupCheckBoxText;
        fragment.popupLeftBtnListener = popupLeftButtonListener;
        fragment.lbText = popupLeftButtonText;
        fragment.popupRightBtnListener = popupRightButtonListener;
        fragment.rbText = popupRightButtonText;
        if (dismissListeners != null && dismissListeners.length > 0)
            fragment.dismissListener = dismissListeners[0];
        return fragment;
    }

    @Override
    public void onPause() {
        try {
            // Dismissing on pause keeps the popup from remaining once its screen is left; an
            // exception from dismiss is printed and super.onPause still runs.
            if (isVisible()) {
                dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Header and body are sized to 90% of the screen width, e.g. 972 pixels on a screen 1080
        // wide; the cast drops any fraction.
        int width = (int) (0.9 * UiUtils.getScreenSize(getActivity()).width);

        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.fragment_popup_message, container, true);

        CheckBox cbox = (CheckBox) ll.findViewById(R.id.popupmessage_checkbox);
        // The checkbox appears only when there is a listener, and each later change of its checked
        // state is passed to that listener.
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

        TextView tvheader = (TextView) ll.findViewById(R.id.popupmessage_header);
        if (header != null && header.length() > 0) {
            tvheader.setVisibility(View.VISIBLE);
            tvheader.setText(header);
        } else {
            tvheader.setVisibility(View.GONE);
        }
        tvheader.setWidth(width);

        TextView tvText = (TextView) ll.findViewById(R.id.popupmessage_text);
        if (mainText != null && mainText.length() > 0) {
            tvText.setVisibility(View.VISIBLE);
            tvText.setText(mainText);
        } else {
            tvText.setVisibility(View.GONE);
        }
        tvText.setWidth(width);


        final Button lbtn = (Button) ll.findViewById(R.id.popupmessage_leftbtn);
        final Button rbtn = (Button) ll.findViewById(R.id.popupmessage_rightbtn);


        if (popupLeftBtnListener != null) {
            lbtn.setVisibility(View.VISIBLE);
            lbtn.setText(lbText);

            lbtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The callback runs before the buttons are disabled and the dialog dismissed,
                    // so an exception thrown by it skips the dismissal, while failures in the
                    // disable-and-dismiss steps are swallowed. Disabling both buttons stops a
                    // second tap from firing another callback before the dialog closes.
                    popupLeftBtnListener.onButtonClick();
                    try {
                        lbtn.setEnabled(false);
                        rbtn.setEnabled(false);
                        PopupMessageFragment.this.dismiss();
                    } catch (Exception exc) {
                    }
                }
            });
        } else
            lbtn.setVisibility(View.GONE);


        if (popupRightBtnListener != null) {
            rbtn.setVisibility(View.VISIBLE);
            rbtn.setText(rbText);

            rbtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same order as the left button: callback first, then both buttons disabled
                    // and the dialog dismissed.
                    popupRightBtnListener.onButtonClick();
                    try {
                        lbtn.setEnabled(false);
                        rbtn.setEnabled(false);
                        PopupMessageFragment.this.dismiss();
                    } catch (Exception exc) {
                    }

                }
            });
        } else
            rbtn.setVisibility(View.GONE);


        // When present, the listener is also attached to the dialog itself, in addition to the
        // forwarding done in onDismiss.
        if (dismissListener != null)
            getDialog().setOnDismissListener(dismissListener);
        return ll;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // DialogFragment installs itself as the dialog's dismiss listener, so forward from here.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}
