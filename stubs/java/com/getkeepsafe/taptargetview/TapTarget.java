/*
 * Stand-in for TapTargetView's TapTarget (com.getkeepsafe.taptargetview:taptargetview), not the
 * library itself. The styling calls are accepted so the app's builder chain compiles and runs;
 * since TapTargetView's stand-in shows nothing, none of them is kept.
 */
package com.getkeepsafe.taptargetview;

import android.graphics.drawable.Drawable;
import android.view.View;

public class TapTarget {

    private TapTarget() {
    }

    public static TapTarget forView(View view, CharSequence title, CharSequence description) {
        return new TapTarget();
    }

    public TapTarget titleTextColor(int colorRes) {
        return this;
    }

    public TapTarget outerCircleAlpha(float alpha) {
        return this;
    }

    public TapTarget targetCircleColor(int colorRes) {
        return this;
    }

    public TapTarget titleTextSize(int sp) {
        return this;
    }

    public TapTarget descriptionTextSize(int sp) {
        return this;
    }

    public TapTarget dimColor(int colorRes) {
        return this;
    }

    public TapTarget drawShadow(boolean draw) {
        return this;
    }

    public TapTarget cancelable(boolean cancelable) {
        return this;
    }

    public TapTarget tintTarget(boolean tint) {
        return this;
    }

    public TapTarget transparentTarget(boolean transparent) {
        return this;
    }

    public TapTarget icon(Drawable icon) {
        return this;
    }

    public TapTarget targetRadius(int dp) {
        return this;
    }
}
