package com.dalsaren.clashot.ui.widgets.edgeeffectoverride;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;

/**
 * Wraps a view's context so the overscroll edge and glow drawables come back tinted with the
 * chosen colour. Only platforms before Lollipop draw the edge effect from those drawables; later
 * ones take the colour from the theme, so there the real resources are returned untouched.
 */
public class ContextWrapperEdgeEffect extends ContextWrapper {

	private static final boolean USES_EDGE_DRAWABLES = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;

	private ResourcesEdgeEffect resourcesEdgeEffect;
	private int color;

	public ContextWrapperEdgeEffect(Context context) {
		this(context, 0);
	}

	/**
	 * A color of 0 leaves the drawables as the platform draws them.
	 */
	public ContextWrapperEdgeEffect(Context context, int color) {
		super(context);
		this.color = color;
	}

	public void setEdgeEffectColor(int color) {
		this.color = color;
	}

	public int getEdgeEffectColor() {
		return color;
	}

	@Override
	public Resources getResources() {
		if (!USES_EDGE_DRAWABLES) {
			return super.getResources();
		}
		if (resourcesEdgeEffect == null) {
			Resources resources = super.getResources();
			resourcesEdgeEffect = new ResourcesEdgeEffect(resources);
		}
		return resourcesEdgeEffect;
	}

	/**
	 * Shares the wrapped resources' assets and configuration and tints the two edge effect
	 * drawables each time they are loaded.
	 */
	private class ResourcesEdgeEffect extends Resources {
		private final int overscrollEdge;
		private final int overscrollGlow;

		@SuppressWarnings("deprecation")
		ResourcesEdgeEffect(Resources resources) {
			super(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
			Resources system = Resources.getSystem();
			overscrollEdge = system.getIdentifier("overscroll_edge", "drawable", "android");
			overscrollGlow = system.getIdentifier("overscroll_glow", "drawable", "android");
		}

		@SuppressWarnings("deprecation")
		@Override
		public Drawable getDrawable(int id) throws NotFoundException {
			Drawable drawable = super.getDrawable(id);
			if (color != 0 && id != 0 && (id == overscrollEdge || id == overscrollGlow)) {
				// mutate() keeps the tint off the drawable state shared with other views.
				drawable = drawable.mutate();
				drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
			}
			return drawable;
		}
	}
}
