/*
 * Binds three views found by id in a source to fields of the search fragment, and clears them
 * again. inject looks up each id through the finder and throws IllegalStateException at the first
 * one that is missing, so later fields stay unset. reset sets the same three fields to null, so
 * the fragment no longer refers to those views.
 */
package com.dalsaren.clashot.fragments.feed_search;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalsaren.clashot.R;

public class FragmentSearchReports$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FragmentSearchReports target, Object source) {
    View view;
    view = finder.findById(source, R.id.lv_search);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296582' for field 'lv_search' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the view found has a different type.
    target.lv_search = (ListView) view;
    view = finder.findById(source, R.id.tv_placeholder);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296580' for field 'tv_placeholder' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_placeholder = (TextView) view;
    view = finder.findById(source, R.id.ptrl_search);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296581' for field 'ptrl_search' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ptrl_search = (SwipeRefreshLayout) view;
  }

  public static void reset(FragmentSearchReports target) {
    target.lv_search = null;
    target.tv_placeholder = null;
    target.ptrl_search = null;
  }
}
