/*
 * Two entry points for assigning an empty view: a public one and an internal one.
 */
package com.dalsaren.clashot.custom.pulltorefresh.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {
	void setEmptyView(View emptyView);

	void setEmptyViewInternal(View emptyView);
}
