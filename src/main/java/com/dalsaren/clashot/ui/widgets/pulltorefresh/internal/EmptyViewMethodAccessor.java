package com.dalsaren.clashot.ui.widgets.pulltorefresh.internal;

import android.view.View;

/**
 * Allows us to call {@link #setEmptyView(View)} or {@link #setEmptyViewInternal(View)} on an
 * AdapterView can be called by other views in this package.
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Calls AdapterView.setEmptyView().
	 * <p>
	 * It just calls straight through to it.
	 * 
	 * @param emptyView empty view to use
	 */
	void setEmptyView(View emptyView);

	/**
	 * A special internal version of AdapterView.setEmptyView().
	 * <p>
	 * If the AdapterView's internal empty-view functionality is implemented by a subclass, an
	 * implementation of this method should update it accordingly.
	 * 
	 * @param emptyView empty view to use
	 */
	void setEmptyViewInternal(View emptyView);
}
