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
        // The first context is kept for every later show. While it is showing, new messages and
        // max values are ignored.
        if (dialog != null) {
            if (dialog.isShowing())
                return;
        } else {
            dialog = new ProgressDialog(context);
            dialog.setCancelable(false);
            dialog.setIndeterminate(false);
        }

        // Horizontal style is set only when requested, and it then stays on the reused dialog.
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
    }
}
