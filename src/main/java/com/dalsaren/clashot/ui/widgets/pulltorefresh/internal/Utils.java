/*
 * Logs a warning under the PullToRefresh tag that a deprecated attribute was used, naming its
 * replacement.
 */
package com.dalsaren.clashot.ui.widgets.pulltorefresh.internal;

import com.dalsaren.clashot.utils.LogUtils;

/**
 * Just a class of useful methods
 */
public class Utils {

	static final String LOG_TAG = "PullToRefresh";

	public static void warnDeprecation(String depreacted, String replacement) {
		LogUtils.LOGW(LOG_TAG, "You're using the deprecated " + depreacted + " attr, please switch over to "
				+ replacement);
	}

}
