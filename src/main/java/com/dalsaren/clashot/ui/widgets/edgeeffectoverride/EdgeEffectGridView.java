/*
 * Hands GridView a ContextWrapperEdgeEffect in place of the given context, so getContext returns
 * that wrapper, which the cast relies on when setting the edge color to white.
 */
package com.dalsaren.clashot.ui.widgets.edgeeffectoverride;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class EdgeEffectGridView extends GridView {

	public EdgeEffectGridView(Context context) {
		this(context, null);
	}

	public EdgeEffectGridView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.gridViewStyle);
	}

	public EdgeEffectGridView(Context context, AttributeSet attrs, int defStyle) {
		super(new ContextWrapperEdgeEffect(context), attrs, defStyle);
		int color = context.getResources().getColor(android.R.color.white);
		((ContextWrapperEdgeEffect) getContext()).setEdgeEffectColor(color);
	}
	
}
