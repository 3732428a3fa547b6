/*
 * Handler bound to the creating thread's Looper, holding an Activity reference.
 */
package com.dalsaren.clashot.utils;

import android.app.Activity;
import android.os.Handler;

public class MyHandler extends Handler {
	
	Activity activity;
	
	public MyHandler(Activity activity) {
		super();
		this.activity = activity;
	}

}
