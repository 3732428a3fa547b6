/*
 * Binds the name and distance TextViews of a VenuesAdapter.ViewHolder by id from a source view.
 * reset sets both fields back to null so the holder drops its view references.
 */
package com.dalsaren.clashot.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalsaren.clashot.R;

public class VenuesAdapter$ViewHolder$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final VenuesAdapter.ViewHolder target, Object source)
  {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = ((TextView) view);
    view = finder.findRequiredView(source, R.id.distance, "field 'distance'");
    target.distance = ((TextView) view);
  }

  public static void reset(VenuesAdapter.ViewHolder target)
  {
    target.name = null;
    target.distance = null;
  }
}
