/*
 * Binds the reports grid and the swipe-refresh layout found in a source onto a
 * FragmentUserReports2, and routes grid item clicks to its onReportClick; reset undoes the field
 * binding. Both views are required, so inject throws IllegalStateException as soon as either id is
 * absent.
 */
package com.dalsaren.clashot.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.dalsaren.clashot.R;

public class FragmentUserReports2$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final FragmentUserReports2 target, Object source) {
    View view;
    view = finder.findById(source, R.id.gv_reports);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296805' for field 'gv_reports' and method 'onReportClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.gv_reports = (GridView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3
        ) {
          // Only the clicked position is forwarded; the parent view, item view and row id are
          // dropped.
          target.onReportClick(p2
            );
        }
      });
    view = finder.findById(source, R.id.ptrl_reports);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296469' for field 'ptrl_reports' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ptrl_reports = (SwipeRefreshLayout) view;
  }

  /**
   * Clears only the two view fields; the click listener stays on the grid view itself.
   */
  public static void reset(FragmentUserReports2 target) {
    target.gv_reports = null;
    target.ptrl_reports = null;
  }
}
