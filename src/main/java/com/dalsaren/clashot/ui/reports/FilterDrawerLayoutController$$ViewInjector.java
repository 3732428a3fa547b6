/*
 * Binds the controller's annotated view fields. inject() looks up each id under the source through
 * the Finder and casts the text labels to TextView, while the four containers stay plain View.
 * reset() clears every field so the views can be released. findRequiredView fails when an id is
 * absent, so the layout must hold all ten views.
 */
package com.dalsaren.clashot.ui.reports;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalsaren.clashot.R;

public class FilterDrawerLayoutController$$ViewInjector {
  /**
   * Must run before the controller touches any field; FilterDrawerLayoutController.init calls it
   * first.
   */
  public static void inject(ButterKnife.Finder finder, final FilterDrawerLayoutController target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.all_my_reports_text_view, "field 'allReportsTextView'");
    target.allReportsTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.unfinished_text_view, "field 'unfinishedTextView'");
    target.unfinishedTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.pending_text_view, "field 'pendingTextView'");
    target.pendingTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.on_sale_text_view, "field 'onSaleTextView'");
    target.onSaleTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.rejected_text_view, "field 'rejectedTextView'");
    target.rejectedTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.on_hold_text_view, "field 'onHoldTextView'");
    target.onHoldTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.pending_container, "field 'pendingContainer'");
    target.pendingContainer = view;
    view = finder.findRequiredView(source, R.id.rejected_container, "field 'rejectedContainer'");
    target.rejectedContainer = view;
    view = finder.findRequiredView(source, R.id.on_sale_container, "field 'onsaleContainer'");
    target.onsaleContainer = view;
    view = finder.findRequiredView(source, R.id.on_hold_container, "field 'onHoldContainer'");
    target.onHoldContainer = view;
  }

  /**
   * Sets the same ten fields that inject() assigns back to null; a field added to one method needs
   * adding to the other.
   */
  public static void reset(FilterDrawerLayoutController target) {
    target.allReportsTextView = null;
    target.unfinishedTextView = null;
    target.pendingTextView = null;
    target.onSaleTextView = null;
    target.rejectedTextView = null;
    target.onHoldTextView = null;
    target.pendingContainer = null;
    target.rejectedContainer = null;
    target.onsaleContainer = null;
    target.onHoldContainer = null;
  }
}
