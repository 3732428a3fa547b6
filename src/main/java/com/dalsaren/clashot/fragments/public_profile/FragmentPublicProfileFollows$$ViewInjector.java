/*
 * Looks up the fragment's list view and empty-state text view by resource id in the inflated
 * source and assigns them to its fields. A missing view raises IllegalStateException. Item clicks
 * on the list are forwarded to target.onItemClick. reset nulls both fields so the fragment does
 * not keep views after its layout is gone.
 */
package com.dalsaren.clashot.fragments.public_profile;

import android.view.View;

import butterknife.ButterKnife;

public class FragmentPublicProfileFollows$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dalsaren.clashot.fragments.public_profile.FragmentPublicProfileFollows target, Object source) {
    View view;
    view = finder.findById(source, 2131296717);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296717' for field 'lv_follows' and method 'onItemClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast requires that this id in the layout is an OverScrollingListView, or a
    // ClassCastException follows.
    target.lv_follows = (OverScrollingListView) view;
    ((android.widget.AdapterView<?>) view).setOnItemClickListener(
      new android.widget.AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          android.widget.AdapterView<?> p0,
          android.view.View p1,
          int p2,
          long p3
        ) {
          // Forwards only the position; the clicked view and row id are dropped, and the position
          // still counts any header rows.
          target.onItemClick(p2);
        }
      });
    view = finder.findById(source, 2131296471);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296471' for field 'tv_empty_view' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_empty_view = (android.widget.TextView) view;
  }

  /**
   * Run from the fragment's onDestroyView through ButterKnife.reset.
   */
  public static void reset(com.dalsaren.clashot.fragments.public_profile.FragmentPublicProfileFollows target) {
    target.lv_follows = null;
    target.tv_empty_view = null;
  }
}
