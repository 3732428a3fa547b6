/*
 * Full-screen agreement dialog that reports its two buttons through the app's event bus rather
 * than a listener. The membership-agreement link posts a click event with 0 and the agree button
 * one with 1. Neither closes the dialog, so a subscriber has to. Tapping elsewhere on the root
 * closes it only while the dialog is cancelable.
 */
package com.dalsaren.clashot.ui.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import butterknife.ButterKnife;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.events.AgreementDialogClickEvent;
import com.dalsaren.clashot.utils.BlockingOnClickListener;

public class AgreementDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View root = LayoutInflater.from(getActivity()).inflate(R.layout.agreement_dialog_layout, null);
        ButterKnife.inject(this, root);
        root.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                if (isCancelable())
                    dismiss();
            }
        });
        dialog.setContentView(root);
        // A transparent window filling the screen lets the layout draw its own backdrop and makes
        // every tap outside the buttons land on the root.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        root.findViewById(R.id.membership_agr).setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                App.BUS.post(new AgreementDialogClickEvent(0));
            }
        });
        root.findViewById(R.id.agree).setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                App.BUS.post(new AgreementDialogClickEvent(1));
            }
        });

        return dialog;
    }
}
