/*
 * Builds a popup that shows the no-internet string with a single OK button on the left.
 */
package com.dalsaren.clashot.dialogs;

import android.support.v4.app.FragmentActivity;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.fragments.FragmentPopupMessage;

public class InternetNotAvailableMessage extends SimplePopupMessage {

    public static SimplePopupMessage newInstance(FragmentActivity activity) {
        // The OK listener does nothing itself; any closing of the popup is left to
        // SimplePopupMessage.
        FragmentPopupMessage.ButtonClickListener okButtonClickListener = new FragmentPopupMessage.ButtonClickListener() {
            @Override
            public void onButtonClick() {
            }
        };
        // A plain SimplePopupMessage is returned, not an instance of this subclass.
        SimplePopupMessage simplePopupMessage = new SimplePopupMessage();
        simplePopupMessage.activity = activity;
        simplePopupMessage.mainText = activity.getString(R.string.internet_not_available);
        simplePopupMessage.popupLeftBtnListener = okButtonClickListener;
        simplePopupMessage.lbText = simplePopupMessage.activity.getString(R.string.ok);
        return simplePopupMessage;
    }
}
