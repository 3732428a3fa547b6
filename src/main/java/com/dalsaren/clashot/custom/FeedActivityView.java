/*
 * A plain View that exposes the three standard View constructors, for creation in code or from
 * layout XML, plus a scroll method whose body is empty.
 */
package com.dalsaren.clashot.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class FeedActivityView extends View {

    public FeedActivityView(Context context) {
        super(context);
    }

    public FeedActivityView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public FeedActivityView(Context context, AttributeSet attr, int x) {
        super(context, attr, x);
    }

    public void scroll() {

    }

}
