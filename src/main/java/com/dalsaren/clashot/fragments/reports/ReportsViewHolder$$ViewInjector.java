/*
 * Butter Knife-generated binding for ReportsViewHolder. inject looks up the five views by id in
 * the source, throws IllegalStateException naming the field if any is missing, and casts each one
 * into its field. reset sets all five fields back to null. The ids and field types match the
 * @InjectView annotations on the holder.
 */
package com.dalsaren.clashot.fragments.reports;

import android.view.View;

import butterknife.ButterKnife;

import com.dalsaren.clashot.R;

// Generated code from Butter Knife. Do not modify!
public class ReportsViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dalsaren.clashot.fragments.reports.ReportsViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.reports_grid_item_image);
    // Each view is required; a missing id stops binding with an error that names both the id and
    // the field.
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.reports_grid_item_image + "' for field 'image' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the layout has a view of a different type under this
    // id.
    target.image = (com.dalsaren.clashot.custom.SelectableImageView) view;
    view = finder.findById(source, R.id.ll_progress);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.ll_progress + "' for field 'll_progress' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ll_progress = (android.widget.LinearLayout) view;
    view = finder.findById(source, R.id.report_grid_bottom_progress_value);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.report_grid_bottom_progress_value + "' for field 'progressText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.progressText = (android.widget.TextView) view;
    view = finder.findById(source, R.id.report_grid_bottom_progress);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.report_grid_bottom_progress + "' for field 'progressBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.progressBar = (android.widget.ProgressBar) view;
    view = finder.findById(source, R.id.reports_warning_icon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.reports_warning_icon + "' for field 'error_icon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.error_icon = (android.widget.ImageView) view;
  }

  /**
   * Releases the view references so the holder no longer keeps the layout alive.
   */
  public static void reset(com.dalsaren.clashot.fragments.reports.ReportsViewHolder target) {
    target.image = null;
    target.ll_progress = null;
    target.progressText = null;
    target.progressBar = null;
    target.error_icon = null;
  }
}
