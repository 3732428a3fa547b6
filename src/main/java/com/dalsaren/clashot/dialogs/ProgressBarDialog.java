/*
 * Shows and removes a title-less, full-screen progress dialog, looked up by one fixed fragment
 * tag. The cancelable flag travels in the arguments so it survives recreation. Show silently skips
 * a null manager or an IllegalStateException. Removal allows state loss and logs any
 * IllegalStateException.
 */
package com.dalsaren.clashot.dialogs;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.utils.LogUtils;

public class ProgressBarDialog extends DialogFragment {
	private static final String TAG = "ProgressBarDialog";

	private static final String EXTRAS_CANCELABLE = "cancelable";

	/**
	 * The one-argument form is not cancelable.
	 */
	public static void showDialog(FragmentManager fragmentManager) {
		showDialog(fragmentManager, false);
	}

	public static void showDialog(FragmentManager fragmentManager,
			boolean isCancelable) {
		final ProgressBarDialog frag = new ProgressBarDialog();
		Bundle args = new Bundle();
		args.putBoolean(EXTRAS_CANCELABLE, isCancelable);
		frag.setArguments(args);
		// If the manager is null or the state is already saved, no dialog appears and the caller
		// gets no signal.
		if (fragmentManager != null) {
			try {
				frag.show(fragmentManager, TAG);
			} catch (IllegalStateException e) {
			}
		}
	}

	public static void dissmis(FragmentManager fragmentManager) {
		try {
			if (fragmentManager != null) {
				Fragment dialog = fragmentManager.findFragmentByTag(TAG);
				if (dialog != null) {
					// commitAllowingStateLoss lets removal go through even after the activity has
					// saved its state.
					fragmentManager.beginTransaction().remove(dialog)
							.commitAllowingStateLoss();
				}
			}
		} catch (IllegalStateException e) {
			LogUtils.LOGWTF(TAG, e);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Bundle arguments = getArguments();
		// A fragment created without showDialog's arguments fails here.
		if (arguments == null) {
			throw new IllegalArgumentException(
					"use newInstance() instead of constructor");
		}
		View v = View.inflate(getActivity(), R.layout.dialog_progress_bar, null);
		final Boolean isCancelable = arguments.getBoolean(EXTRAS_CANCELABLE);

		Dialog dialog = new Dialog(getActivity());
		dialog.setCancelable(isCancelable);
		// The no-title feature must be requested before setContentView, hence this order.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(v);
		// A ColorDrawable of 0 is fully transparent; together with MATCH_PARENT, the layout's own
		// content covers the whole screen with no window frame showing.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		return dialog;
	}
}
