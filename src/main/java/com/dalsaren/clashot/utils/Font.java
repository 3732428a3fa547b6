/*
 * Enum tying each font constant to an asset path and loading a Typeface from that file; every
 * makeTypeface call loads it again, with no caching here.
 */
package com.dalsaren.clashot.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

public enum Font {

	HELVETICA_REGULAR("fonts_old/HelveticaNeueCyr-Roman.otf"), 
	HELVETICA_BOLD("fonts_old/HelveticaNeueCyr-Bold.otf"),
	ARIAL_REGULAR("fonts_old/Arial Regular.ttf"),
	ARIAL_BOLD("fonts_old/Arial Bold.ttf"),
	MARKER_FELT_THIN("fonts_old/MarkerFelt Thin.ttf");

	private String fontPath;

	private Font(String path) {

		this.fontPath = path;
	}

	public String getPath() {

		return this.fontPath;
	}

	public Typeface makeTypeface(Context context) {
		return Typeface.createFromAsset(context.getAssets(), this.fontPath);
	}
	
	public Typeface makeTypeface(AssetManager manager) {
		return Typeface.createFromAsset(manager, this.fontPath);
	}
}
