/*
 * Binds the gallery grid to its field and forwards item clicks to the target, passing only the
 * clicked position. A missing grid throws IllegalStateException, and reset clears the field while
 * the click listener stays on the grid.
 */
package com.dalsaren.clashot.fragments;

import android.view.View;

import butterknife.ButterKnife;

public class FragmentCameraGallery$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dalsaren.clashot.fragments.FragmentCameraGallery target, Object source) {
    View view;
    view = finder.findById(source, 2131296603);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296603' for field 'gv_gallery' and method 'onGridViewItemClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.gv_gallery = (android.widget.GridView) view;
    ((android.widget.AdapterView<?>) view).setOnItemClickListener(
      new android.widget.AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          android.widget.AdapterView<?> p0,
          android.view.View p1,
          int p2,
          long p3
        ) {
          // The parent, clicked view and row id are dropped; the handler works from the position
          // alone.
          target.onGridViewItemClick(p2);
        }
      });
  }

  public static void reset(com.dalsaren.clashot.fragments.FragmentCameraGallery target) {
    target.gv_gallery = null;
  }
}
