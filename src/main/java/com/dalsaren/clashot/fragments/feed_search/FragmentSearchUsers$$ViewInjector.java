/*
 * Binds the search fragment's list, placeholder text and refresh layout from an inflated layout,
 * and routes list item clicks to the fragment's onUserClick. The fragment calls inject from its
 * onCreateView and reset from its onDestroyView, so its view fields are non-null only between
 * those two calls.
 */
package com.dalsaren.clashot.fragments.feed_search;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class FragmentSearchUsers$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dalsaren.clashot.fragments.feed_search.FragmentSearchUsers target, Object source) {
    View view;
    view = finder.findById(source, 2131296582);
    // Every lookup is required: a missing view fails at once with an IllegalStateException instead
    // of leaving a null field.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296582' for field 'lv_search' and method 'onUserClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.lv_search = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the clicked position is forwarded; the fragment maps it to a user through its
          // adapter.
          target.onUserClick(p2);
        }
      });
    view = finder.findById(source, 2131296580);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296580' for field 'tv_placeholder' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_placeholder = (TextView) view;
    view = finder.findById(source, 2131296581);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296581' for field 'ptrl_search' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ptrl_search = (SwipeRefreshLayout) view;
  }

  public static void reset(com.dalsaren.clashot.fragments.feed_search.FragmentSearchUsers target) {
    target.lv_search = null;
    target.tv_placeholder = null;
    target.ptrl_search = null;
  }
}
