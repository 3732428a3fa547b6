/*
 * Stand-in for Google Mobile Ads' AdView (com.google.android.gms:play-services-ads), not the SDK
 * itself. An empty View: it draws nothing and loadAd requests nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
