/*
 * Builds a one-button popup that shows a given message with an OK button whose listener does
 * nothing, then shows itself through the activity stored by newInstance. Showing therefore needs
 * newInstance to have set the activity.
 */
package com.dalsaren.clashot.dialogs;

import android.support.v4.app.FragmentActivity;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.fragments.FragmentPopupMessage;

public class SimplePopupMessage extends FragmentPopupMessage {

    protected FragmentActivity activity = null;

    public static SimplePopupMessage newInstance(FragmentActivity activity, String messageText) {

        FragmentPopupMessage.ButtonClickListener okButtonClickListener = new FragmentPopupMessage.ButtonClickListener() {
            @Override
            public void onButtonClick() {
            }
        };

        SimplePopupMessage f = new SimplePopupMessage();
        f.activity = activity;
        f.mainText = messageText;
        f.popupLeftBtnListener = okButtonClickListener;
        // The activity must be stored before this line, since the OK label is read from its
        // resources; a null activity throws here.
        f.lbText = f.activity.getString(R.string.ok);

        return f;
    }

    public void show()
    {
        // Uses the stored activity's support fragment manager and no tag.
        super.show(this.activity.getSupportFragmentManager(), null);
    }
}
