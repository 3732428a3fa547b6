/*
 * Full-screen, untitled dialog that shows up to four HTML-formatted texts and closes when tapped
 * anywhere. newInstance stores the texts as a four-element string array in the arguments bundle,
 * which lets them survive recreation. onCreateDialog reads that array back, fills one TextView per
 * entry and hides the TextView for each null entry.
 */
package com.dalsaren.clashot.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dalsaren.clashot.R;

public class TutorDialog extends DialogFragment {
    public static final String ARGS_TEXTS = "texts";

    /**
     * A public no-argument constructor lets the framework recreate the dialog; the texts then come
     * back from the arguments.
     */
    public TutorDialog() {
        super();
    }

    /**
     * Any text may be null; its TextView is then hidden.
     */
    public static TutorDialog newInstance(String text0, String text1, String text2, String text3) {
        TutorDialog myInstance = new TutorDialog();
        Bundle data = new Bundle();
        data.putStringArray(ARGS_TEXTS, new String []{text0, text1, text2, text3});
        myInstance.setArguments(data);

        return myInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        //in case of text = null hide textView
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.tutor_dialog_layout, null);
        // Matches the window layout set below, so the content fills the whole screen.
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Dialog builder = new Dialog(getActivity());
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(root);

        builder.getWindow().setBackgroundDrawable(new ColorDrawable(0xffffff00));
        builder.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Set the background transparent
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // Show text
        String[] texts = getArguments().getStringArray(ARGS_TEXTS);
        TextView [] textViews = {(TextView) root.findViewById(R.id.tv_text0), (TextView)root.findViewById(R.id.tv_text1), (TextView)root.findViewById(R.id.tv_text2), (TextView)root.findViewById(R.id.tv_text3)};
        // The loop indexes textViews in step with texts, so the argument array must have no more
        // than four entries, which newInstance always provides.
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                // Html.fromHtml applies markup in the text, such as bold or line breaks.
                textViews[i].setText(Html.fromHtml(texts[i]));
            } else {
                textViews[i].setVisibility(View.GONE);
            }
        }

        // A tap anywhere on the root layout dismisses the dialog.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return builder;
    }

}
