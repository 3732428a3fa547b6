/*
 * Binds the report list and empty-state text views of FragmentPublicProfileReports from the given
 * source. ButterKnife.inject reaches it through the fragment. Both views are required: a missing
 * id throws IllegalStateException naming the field. reset sets both fields back to null.
 */
package com.dalsaren.clashot.fragments.public_profile;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalsaren.clashot.R;

public class FragmentPublicProfileReports$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dalsaren.clashot.fragments.public_profile.FragmentPublicProfileReports target, Object source) {
    View view;
    view = finder.findById(source, R.id.lv_reports);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296718' for field 'lv_reports' was not found. If this view is optional add '@Optional' annotation.");
    } else {
      target.lv_reports = (com.dalsaren.clashot.fragments.public_profile.OverScrollingListView)view;
    }

    view = finder.findById(source, R.id.tv_empty_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296471' for field 'tv_empty_view' was not found. If this view is optional add '@Optional' annotation.");
    } else {
      target.tv_empty_view = (TextView)view;
    }
  }
  public static void reset(com.dalsaren.clashot.fragments.public_profile.FragmentPublicProfileReports target) {
    target.lv_reports = null;
    target.tv_empty_view = null;
  }
}
