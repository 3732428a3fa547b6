/*
 * Reuses one Toast for the whole process, so a new message replaces the text and duration of the
 * previous one instead of queueing another toast.
 */
package com.dalsaren.clashot.utils;

import android.content.Context;
import android.widget.Toast;

public class Toaster {
    private volatile static Toast instance = null;

    public static void show(Context context, String message, int duration) {
        if (instance == null) {
            synchronized (Toaster.class) {
                if (instance == null) {
                    instance = Toast.makeText(context, message, duration);
                }
            }
        } else {
            instance.setText(message);
            instance.setDuration(duration);
        }
        // show() is called only when the toast's view is missing or not attached to a window; a
        // toast already on screen just takes the new text.
        if (instance.getView() == null || instance.getView().getWindowToken() == null) {
            instance.show();
        }
    }
}
