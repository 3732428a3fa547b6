/*
 * Full-screen dialog showing up to four HTML-formatted texts. newInstance packs the four strings
 * into one array in the fragment arguments. onCreateDialog reads that array back, sets each text
 * on the matching text view, and hides views whose text is null. A tap anywhere on the layout
 * dismisses the dialog.
 */
package com.dalsaren.clashot.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.dalsaren.clashot.R;

public class TutorDialog extends DialogFragment {

    public static final String ARGS_TEXTS = "texts";

    /**
     * Any argument may be null to hide its text view. Keeping the texts in the arguments lets them
     * survive fragment recreation.
     */
    public static TutorDialog newInstance(String string0, String string1, String string2, String string3) {
        TutorDialog dialog = new TutorDialog();
        Bundle args = new Bundle();
        args.putStringArray(ARGS_TEXTS, new String[] {string0, string1, string2, string3});
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.tutor_dialog_layout, null);
        // Match-parent parameters are set by hand because inflating with a null parent drops those
        // of the XML root.
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0xffffff00));
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Replaces the background set just above with a fully transparent one (alpha 0), so only
        // the inflated layout is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

        String[] texts = getArguments().getStringArray(ARGS_TEXTS);
        TextView[] textViews = new TextView[4];
        textViews[0] = (TextView) layout.findViewById(R.id.tv_text0);
        textViews[1] = (TextView) layout.findViewById(R.id.tv_text1);
        textViews[2] = (TextView) layout.findViewById(R.id.tv_text2);
        textViews[3] = (TextView) layout.findViewById(R.id.tv_text3);
        // Indexes textViews by the array length, relying on the array holding at most four
        // entries, which newInstance guarantees by always storing exactly four.
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null)
                textViews[i].setText(Html.fromHtml(texts[i]));
            else
                textViews[i].setVisibility(View.GONE);
        }
        // The listener sits on the root layout, so a tap on any area that no child consumes closes
        // the dialog.
        layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return dialog;
    }

}
