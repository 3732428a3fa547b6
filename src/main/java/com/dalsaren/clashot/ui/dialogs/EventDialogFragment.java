/*
 * Shows progress or message dialogs and reports what the user does through the app's event bus
 * instead of callbacks. Each instance takes a number from a static counter, and the show methods
 * store it in the arguments and return it. Every posted event carries that number, so a subscriber
 * compares the event's id with the one it got back. Type, texts and cancelability also travel in
 * the arguments, which onCreateDialog reads to build either a ProgressDialog or an AlertDialog.
 */
package com.dalsaren.clashot.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.events.OnDismmissEvent;

public class EventDialogFragment extends DialogFragment {
    /**
     * Every dialog is shown under this one tag, which dissmis uses to find it.
     */
    private final static String TAG = "EventDialogFragment";
    private final static String EXTRAS_TYPE = "type";
    private final static String EXTRAS_TITLE = "title";
    private final static String EXTRAS_MESSAGE = "message";
    private final static String EXTRAS_POSITIVE_BUTTON = "positive";
    private final static String EXTRAS_NEGATIVE_BUTTON = "negative";
    private final static String EXTRAS_CANCELABLE = "cancelable";
    private final static String EXTRAS_ID = "id";

    /**
     * Never reset. A fragment the system recreates runs the constructor again but takes back its
     * id from the arguments, so its events still match the id the caller holds.
     */
    private static int DIALOGS_COUNTER = 0;

    private int dialogId;

    public EventDialogFragment() {
        dialogId = DIALOGS_COUNTER++;
    }

    /**
     * Progress dialogs opened this way cannot be cancelled by the user; close them with dissmis.
     */
    public static int showProgressDialog(FragmentManager fragmentManager, String title, String message) {
        return showDialog(Type.PROGRESS.ordinal(), fragmentManager, title, message, null, null, false);
    }

    public static int showProgressDialog(FragmentManager fragmentManager, String title, String message, boolean isCancelable) {
        return showDialog(Type.PROGRESS.ordinal(), fragmentManager, title, message, null, null, isCancelable);
    }

    /**
     * Message dialogs from this overload are cancelable, so back or an outside tap closes them and
     * onCancel posts the dismiss event.
     */
    public static int showMessageDialog(FragmentManager fragmentManager, String title, String message,
                                        String positive, String negative) {
        return showDialog(Type.MESSAGE.ordinal(), fragmentManager, title, message, positive, negative, true);
    }

    public static int showMessageDialog(FragmentManager fragmentManager, String title, String message,
                                        String positive, String negative, boolean isCancelable) {
        return showDialog(Type.MESSAGE.ordinal(), fragmentManager, title, message, positive, negative,isCancelable);
    }

    /**
     * The id is returned even when nothing was shown. That happens with a null manager, or when
     * show throws IllegalStateException, for example after the activity saved its state; the
     * exception is swallowed.
     */
    private static int showDialog(int type, FragmentManager fragmentManager,
                                  String title, String message,
                                  String positive, String negative, boolean isCancelable) {


        EventDialogFragment fragment = new EventDialogFragment();
        Bundle extras = new Bundle();
        extras.putInt(EXTRAS_TYPE, type);
        extras.putString(EXTRAS_TITLE, title);
        extras.putString(EXTRAS_MESSAGE, message);
        extras.putString(EXTRAS_POSITIVE_BUTTON, positive);
        extras.putString(EXTRAS_NEGATIVE_BUTTON, negative);
        extras.putBoolean(EXTRAS_CANCELABLE, isCancelable);
        extras.putInt(EXTRAS_ID, fragment.getDialogId());
        fragment.setArguments(extras);
        if (fragmentManager != null) {
            try {
                fragment.show(fragmentManager, TAG);
            } catch (IllegalStateException e) {
            }
        }
        return fragment.getDialogId();
    }

    /**
     * All dialogs share one tag, so with several on screen this removes only the one the manager
     * finds for it. Committing with state loss lets it run after the activity saved its state.
     */
    public static void dissmis(FragmentManager fragmentManager) {
        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentByTag(TAG);
            if (fragment != null)
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle extras = getArguments();

        if (extras == null) {
            // Fails when the fragment was made without arguments, since none of its settings could
            // be read.
            throw new IllegalArgumentException("use newInstance() instead of constructor");
        }
        dialogId = extras.getInt(EXTRAS_ID, dialogId);
        // Only the MESSAGE ordinal selects a message dialog, and any other value gives a progress
        // dialog. A missing type reads as 0, which is MESSAGE's ordinal.
        Type type = extras.getInt(EXTRAS_TYPE) == Type.MESSAGE.ordinal() ? Type.MESSAGE : Type.PROGRESS;

        String title = extras.getString(EXTRAS_TITLE);
        String message = extras.getString(EXTRAS_MESSAGE);
        String positive = extras.getString(EXTRAS_POSITIVE_BUTTON);
        String negative = extras.getString(EXTRAS_NEGATIVE_BUTTON);
        Boolean cancelable = extras.getBoolean(EXTRAS_CANCELABLE);

        setCancelable(cancelable);
        AlertDialog dialog;
        if (type == Type.PROGRESS) {

            ProgressDialog progressDialog = new ProgressDialog(getActivity());
            // ProgressDialog is a subclass of AlertDialog, so both branches fit one variable.
            dialog = progressDialog;
            progressDialog.setIndeterminate(false);
            progressDialog.setTitle(title);
            progressDialog.setMessage(message);
            setCancelable(cancelable);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                    .setTitle(title)
                    .setMessage(message);
            // A null button text leaves that button out, so a message dialog can have none, one or
            // both.
            if (positive != null) {
                builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Carries this dialog's id so only the caller that opened it reacts.
                        App.BUS.post(new PositiveDialogClickEvent(dialogId));
                    }
                });
            }
            if (negative != null) {
                builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        App.BUS.post(new NegativeDialogClickEvent(dialogId));
                    }
                });
            }
            dialog = builder.create();
            dialog.setOnDismissListener(dialogInterface -> App.BUS.post(new OnDismmissEvent(dialogId)));
        }
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A cancel by back or an outside tap, where allowed, is reported with the dismiss event
        // and this dialog's id.
        App.BUS.post(new OnDismmissEvent(dialogId));
    }

    public int getDialogId() {
        return dialogId;
    }

    private static enum Type {MESSAGE, PROGRESS}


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

    /**
     * Base for the button events; subscribers check getDialogId against the value returned when
     * showing.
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
}
