/*
 * Binds a camera fragment's layout views to its fields and click handlers. inject looks up each
 * view by numeric id in the given source and stops with an exception as soon as one is absent. It
 * stores five of the views in the target's fields and attaches click listeners to seven of them,
 * each forwarding to a target method. reset undoes only the field assignments.
 */
package com.dalsaren.clashot.fragments;

import android.view.View;

import butterknife.ButterKnife;

public class FragmentCamera$$ViewInjector {
  /**
   * Lookups run in a fixed order, and the first missing view throws IllegalStateException. Fields
   * bound before that view stay set, while later ones are left untouched. The target is final so
   * the anonymous listeners can capture it, and every click calls straight back into it.
   */
  public static void inject(ButterKnife.Finder finder, final com.dalsaren.clashot.fragments.FragmentCamera target, Object source) {
    View view;
    view = finder.findById(source, 2131296449);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296449' for field 'sv_preview' and method 'onSurfaceViewClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The same view is both stored and given a listener, so the field and the click handler refer
    // to one object.
    target.sv_preview = (android.view.SurfaceView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onSurfaceViewClick(p0);
        }
      });
    view = finder.findById(source, 2131296451);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296451' for field 'btn_rotate' and method 'onRotateClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btn_rotate = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onRotateClick(p0);
        }
      });
    view = finder.findById(source, 2131296455);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296455' for field 'btn_gallery' and method 'onGalleryClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btn_gallery = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          // The handler declares an ImageView parameter, so the clicked view is cast. This matches
          // the cast applied when the view was stored in btn_gallery above.
          target.onGalleryClicked((android.widget.ImageView) p0);
        }
      });
    view = finder.findById(source, 2131296456);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296456' for field 'btn_report_images' and method 'onImagesClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btn_report_images = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onImagesClicked((android.widget.ImageView) p0);
        }
      });
    view = finder.findById(source, 2131296457);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296457' for field 'tv_report_images_number' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_report_images_number = (android.widget.TextView) view;
    // The next three views get only a listener and no field, so the target reaches them only
    // through the clicked view passed to its handler or through its own lookup.
    view = finder.findById(source, 2131296452);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296452' for method 'onFlashClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          // Passing the view as a TextView lets the handler write the new flash mode label
          // straight onto the button that was clicked.
          target.onFlashClick((android.widget.TextView) p0);
        }
      });
    view = finder.findById(source, 2131296453);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296453' for method 'onGridClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onGridClick(p0);
        }
      });
    view = finder.findById(source, 2131296454);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296454' for method 'onMakePhotoClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onMakePhotoClick(p0);
        }
      });
  }

  /**
   * Only the five stored fields are nulled. The listeners set in inject stay attached to their
   * views and still hold the target.
   */
  public static void reset(com.dalsaren.clashot.fragments.FragmentCamera target) {
    target.sv_preview = null;
    target.btn_rotate = null;
    target.btn_gallery = null;
    target.btn_report_images = null;
    target.tv_report_images_number = null;
  }
}
