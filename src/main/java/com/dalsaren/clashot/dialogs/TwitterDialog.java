package com.dalsaren.clashot.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.events.CancelTwitterLoginDialogEvent;
import com.dalsaren.clashot.ui.activities.ClashotActivity;

/**
 * custom dialog for correct back button processing through Twitter login process
 */
public class TwitterDialog extends Dialog
{
    private Context context;

    public TwitterDialog(Context context) {
        super(context);
        this.context = context;
    }

    public TwitterDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public TwitterDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * The dialog is on the bus only while shown; dismiss() unregisters it, so show and dismiss
     * must stay paired.
     */
    @Override
    public void show() {
        super.show();
        App.BUS.register(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        App.BUS.unregister(this);
    }

    /**
     * The context must be a ClashotActivity. The cancel event carries the fragment that
     * is current when back is pressed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        App.BUS.post(new CancelTwitterLoginDialogEvent(((ClashotActivity)context).getCurrentFragment()));
    }
}
