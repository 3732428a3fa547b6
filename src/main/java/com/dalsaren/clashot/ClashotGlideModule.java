/*
 * Glide app-level module whose applyOptions only defers to the base class, so the builder keeps
 * Glide's default options.
 */
package com.dalsaren.clashot;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.AppGlideModule;

public class ClashotGlideModule extends AppGlideModule {
	@Override
	public void applyOptions(Context context, GlideBuilder builder) {
		super.applyOptions(context, builder);
	}
}
