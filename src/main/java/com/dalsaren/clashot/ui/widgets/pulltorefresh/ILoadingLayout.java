package com.dalsaren.clashot.ui.widgets.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Interface that defines the common contract which all 'Loading Layouts' should aim to honour.
 * Please note that this may not be applicable to all LoadingLayout implementations...
 */
public interface ILoadingLayout {

	/**
	 * Text shown while the user is still pulling, before the release point.
	 */
	void setPullLabel(CharSequence pullLabel);

	/**
	 * Text shown while a refresh is in progress.
	 */
	void setRefreshingLabel(CharSequence refreshingLabel);

	void setReleaseLabel(CharSequence releaseLabel);
	
	void setLastUpdatedLabel(CharSequence lastUpdatedLabel);
	
	void setLoadingDrawable(Drawable drawable);

	void setTextTypeface(Typeface tf);

}
