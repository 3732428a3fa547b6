package com.dalsaren.clashot.dialogs;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog for the whole process, created lazily without synchronisation.
 */
public class ProgressBaseDialog {
    private static ProgressBaseDialog instance;
    private ProgressDialog dialog;

    private ProgressBaseDialog() {
    }

    public static ProgressBaseDialog getInstance() {
        if (instance == null) {
            instance = new ProgressBaseDialog();
        }
        return instance;
    }

    public void show(Context context, boolean isHorizontal, int maxProgress, String msg) {
        // A new dialog is made for the given context on each show. While it is showing, new
        // messages and max values are ignored.
        if (dialog != null && dialog.isShowing())
            return;
        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.setIndeterminate(false);

        // Horizontal style is set only when requested.
        if (isHorizontal) {
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMax(maxProgress);
        }

        dialog.setMessage(msg);
        dialog.show();
    }

    public void close() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        dialog = null;
    }
}
