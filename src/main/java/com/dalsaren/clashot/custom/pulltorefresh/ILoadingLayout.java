/*
 * Setters a loading view offers for its four labels (last updated, pull, refreshing, release), its
 * loading drawable and its text typeface.
 */
package com.dalsaren.clashot.custom.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {
	void setLastUpdatedLabel(CharSequence label);

	void setLoadingDrawable(Drawable drawable);

	void setPullLabel(CharSequence label);

	void setRefreshingLabel(CharSequence label);

	void setReleaseLabel(CharSequence label);

	void setTextTypeface(Typeface tf);
}
