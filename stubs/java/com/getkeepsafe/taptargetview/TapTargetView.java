/*
 * Stand-in for TapTargetView (com.getkeepsafe.taptargetview:taptargetview), not the library
 * itself. showFor shows nothing: the view is never added to the window, and right after the
 * call (posted to the main thread) it is dismissed, which calls the listener's
 * onTargetDismissed with userInitiated false. No click or cancel is ever reported.
 */
package com.getkeepsafe.taptargetview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TapTargetView extends View {

    private final Listener listener;
    private boolean dismissed;

    private TapTargetView(Context context, Listener listener) {
        super(context);
        this.listener = listener;
    }

    public static TapTargetView showFor(Activity activity, TapTarget target, Listener listener) {
        final TapTargetView view = new TapTargetView(activity, listener);
        // A Handler, not View.post: the view is never attached, so View.post would never run.
        new Handler(Looper.getMainLooper()).post(() -> view.dismiss(false));
        return view;
    }

    public void dismiss(boolean userInitiated) {
        if (dismissed) {
            return;
        }
        dismissed = true;
        if (listener != null) {
            listener.onTargetDismissed(this, userInitiated);
        }
    }

    public static class Listener {
        public void onTargetClick(TapTargetView view) {
            view.dismiss(true);
        }

        public void onOuterCircleClick(TapTargetView view) {
        }

        public void onTargetCancel(TapTargetView view) {
            view.dismiss(false);
        }

        public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
        }
    }
}
