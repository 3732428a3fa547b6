/*
 * Builds a popup that shows a message with one OK button whose click handler is empty. newInstance
 * has to be used, because show() needs the stored activity's support fragment manager and adds the
 * fragment without a tag.
 */
package com.dalsaren.clashot.ui.dialogs;

import android.support.v4.app.FragmentActivity;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.ui.fragments.PopupMessageFragment;

public class SimplePopupMessageFragment extends PopupMessageFragment {

	protected FragmentActivity activity;
	
	public static SimplePopupMessageFragment newInstance(FragmentActivity activity, String messageText) {
		ButtonClickListener okButtonClickListener = new ButtonClickListener() {
			
			@Override
			public void onButtonClick() {
			}
		};
		SimplePopupMessageFragment f = new SimplePopupMessageFragment();
		f.activity = activity;
		f.mainText = messageText; 
		f.popupLeftBtnListener = okButtonClickListener;
		// The label is read from the activity, so a null activity fails here with an exception.
		f.lbText = f.activity.getString(R.string.ok);
		return f;
	}
	
	public void show() {
		super.show(activity.getSupportFragmentManager(), null);
	}
}
