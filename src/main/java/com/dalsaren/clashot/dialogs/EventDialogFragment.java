/*
 * Shows progress or message dialogs through static helpers that return an integer id. Each id
 * comes from a static counter and is stored in the fragment's arguments. Button clicks are posted
 * on App.BUS as positive or negative events carrying that id, so subscribers can match a click to
 * the dialog they opened. Cancelling posts a CancelDialogFragmentEvent with no id. Every dialog
 * uses the same fragment tag, and dissmis removes whichever one the manager finds under it.
 */
package com.dalsaren.clashot.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.events.CancelDialogFragmentEvent;

public class EventDialogFragment extends DialogFragment {
	private static final String TAG = "EventDialogFragment";

	private static final String EXTRAS_TYPE = "type";
	private static final String EXTRAS_TITLE = "title";
	private static final String EXTRAS_MESSAGE = "message";
	private static final String EXTRAS_POSITIVE_BUTTON = "positive";
	private static final String EXTRAS_NEGATIVE_BUTTON = "negative";
	private static final String EXTRAS_CANCELABLE = "cancelable";
	private static final String EXTRAS_DIALOG_ID = "dialogId";

	/**
	 * Shared by all instances and incremented on every construction, so the first dialog gets id
	 * 0, the next 1, and so on.
	 */
	private static int DIALOGS_COUNTER = 0;
	private final int dialogId;

	public EventDialogFragment() {
		super();
		// This also runs when the framework recreates the fragment, so a recreated dialog gets a
		// new counter value; the id returned to the caller is kept in the arguments.
		dialogId = DIALOGS_COUNTER++;
	}

	public static int showProgressDialog(FragmentManager fragmentManager,
			String title, String message) {
		return showDialog(Type.PROGRESS.ordinal(), fragmentManager, title,
				message, null, null, false);
	}

	public static int showProgressDialog(FragmentManager fragmentManager,
			String title, String message, boolean isCancelable) {
		return showDialog(Type.PROGRESS.ordinal(), fragmentManager, title,
				message, null, null, isCancelable);
	}

	/**
	 * The cancelable flag passed here is false, but only the progress branch of onCreateDialog
	 * applies it.
	 */
	public static int showMessageDialog(FragmentManager fragmentManager,
			String title, String message, String positive, String negative) {
		return showDialog(Type.MESSAGE.ordinal(), fragmentManager, title,
				message, positive, negative, false);
	}

	/**
	 * The type is stored as an enum ordinal and read back in onCreateDialog.
	 */
	private static int showDialog(int type, FragmentManager fragmentManager,
			String title, String message, String positive, String negative,
			boolean isCancelable) {
		final EventDialogFragment frag = new EventDialogFragment();
		Bundle args = new Bundle();
		args.putInt(EXTRAS_TYPE, type);
		args.putString(EXTRAS_TITLE, title);
		args.putString(EXTRAS_MESSAGE, message);
		args.putString(EXTRAS_POSITIVE_BUTTON, positive);
		args.putString(EXTRAS_NEGATIVE_BUTTON, negative);
		args.putBoolean(EXTRAS_CANCELABLE, isCancelable);
		args.putInt(EXTRAS_DIALOG_ID, frag.dialogId);
		frag.setArguments(args);
		// With a null manager, or when show throws IllegalStateException (e.g. after state is
		// saved), nothing is shown but the id is still returned.
		if (fragmentManager != null) {
			try {
				frag.show(fragmentManager, TAG);
			} catch (IllegalStateException e) {
			}
		}
		return frag.getDialogId();
	}

	/**
	 * Removes the fragment found under the shared tag; if several dialogs are open, only the one
	 * findFragmentByTag returns is removed.
	 */
	public static void dissmis(FragmentManager fragmentManager) {
		if (fragmentManager != null) {
			Fragment dialog = fragmentManager.findFragmentByTag(TAG);
			if (dialog != null) {
				fragmentManager.beginTransaction().remove(dialog).commit();
			}
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Bundle arguments = getArguments();
		// A fragment built without showDialog's arguments fails here.
		if (arguments == null) {
			throw new IllegalArgumentException(
					"use newInstance() instead of constructor");
		}
		// Any stored int other than MESSAGE's ordinal maps to PROGRESS.
		final Type type = arguments.getInt(EXTRAS_TYPE) == Type.MESSAGE
				.ordinal() ? Type.MESSAGE : Type.PROGRESS;
		final String title = arguments.getString(EXTRAS_TITLE);
		final String message = arguments.getString(EXTRAS_MESSAGE);
		final String positive = arguments.getString(EXTRAS_POSITIVE_BUTTON);
		final String negative = arguments.getString(EXTRAS_NEGATIVE_BUTTON);
		final Boolean isCancelable = arguments.getBoolean(EXTRAS_CANCELABLE);

		AlertDialog dialog = null;
		if (type == Type.PROGRESS) {
			dialog = new ProgressDialog(getActivity());
			((ProgressDialog) dialog).setIndeterminate(false);
			((ProgressDialog) dialog).setTitle(title);
			((ProgressDialog) dialog).setMessage(message);
			// Only this branch sets cancelable; message dialogs keep the DialogFragment default.
			setCancelable(isCancelable);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
					.setTitle(title).setMessage(message);
			// A button is added only when its label is non-null, so a message dialog can have
			// zero, one or two buttons.
			if (positive != null) {
				builder.setPositiveButton(positive,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// getDialogId, not the field, so a recreated fragment still posts
								// the id the caller received.
								App.BUS.post(new PositiveDialogClickEvent(
										getDialogId()));
							}
						});
			}
			if (negative != null) {
				builder.setNegativeButton(negative,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								App.BUS.post(new NegativeDialogClickEvent(
										getDialogId()));
							}
						});
			}
			dialog = builder.create();
		}

		return dialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Posted before the superclass handles the cancel; the event carries no dialog id.
		App.BUS.post(new CancelDialogFragmentEvent());
		super.onCancel(dialog);
	}

	private enum Type {
		MESSAGE, PROGRESS
	}

	/**
	 * Base class for click events posted on App.BUS, holding the id of the dialog that was
	 * clicked.
	 */
	public static class DialogClickEvent {
		protected final int dialogId;

		public DialogClickEvent(int dialogId) {
			this.dialogId = dialogId;
		}

		public int getDialogId() {
			return dialogId;
		}
	}

	public static class PositiveDialogClickEvent extends DialogClickEvent {
		public PositiveDialogClickEvent(int dialogId) {
			super(dialogId);
		}
	}

	public static class NegativeDialogClickEvent extends DialogClickEvent {
		public NegativeDialogClickEvent(int dialogId) {
			super(dialogId);
		}
	}

	public int getDialogId() {
		final Bundle arguments = getArguments();
		// The argument value survives recreation and takes precedence. For example, the first
		// dialog stores 0; if it is later rebuilt as the sixth construction, its field holds 5,
		// yet 0 is returned. The field is used only when there are no arguments.
		return arguments != null ? arguments.getInt(EXTRAS_DIALOG_ID, dialogId) : dialogId;
	}
}
