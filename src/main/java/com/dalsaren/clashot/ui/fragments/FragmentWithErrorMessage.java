/*
 * Base fragment that injects itself through the hosting activity in onCreate, so every subclass
 * must be hosted by a BaseActivity. The error popup views are looked up again on each
 * showErrorMessage, and closeErrorMessage hides whichever popup was last found.
 */
package com.dalsaren.clashot.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.ui.activities.BaseActivity;

/**
 * Base fragment with an optional inline error popup. show looks for R.id.error_popup in the
 * fragment's view; show and close do nothing while no popup has been found.
 */
public class FragmentWithErrorMessage extends Fragment {
    private ViewGroup popupErrorView;
    private View popupErrorClose;
    private TextView popupErrorText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActivity baseActivity = ((BaseActivity) getActivity());
        baseActivity.inject(this);
    }

    protected void closeErrorMessage() {
        if (popupErrorView != null) {
            popupErrorView.setVisibility(View.GONE);
        }
    }

    protected void showErrorMessage(String error) {
        // Looking the views up on every show picks up the popup of the current view, and nothing
        // is shown when the view does not exist yet.
        initErrorView(getView());
        if (popupErrorView != null && popupErrorText != null) {
            popupErrorText.setText(error);
            popupErrorView.setVisibility(View.VISIBLE);
            popupErrorText.setError("");
        }
    }

    protected void initErrorView(View view) {
        if (view != null) {
            popupErrorView = (ViewGroup) view.findViewById(R.id.error_popup);

            if (popupErrorView != null) {
                popupErrorText = (TextView) popupErrorView.findViewById(R.id.error_popup_text);
                popupErrorClose = popupErrorView.findViewById(R.id.error_popup_close);

                // The close control only hides the popup, so a later showErrorMessage makes the
                // same view visible again.
                popupErrorClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeErrorMessage();
                    }
                });
            }
        }
    }
}
