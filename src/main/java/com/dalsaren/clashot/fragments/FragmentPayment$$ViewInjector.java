/*
 * Binds FragmentPayment's three EditText fields to views found by id in a source object, and reset
 * clears them again. Every view is required: the first id that is not found throws
 * IllegalStateException.
 */
package com.dalsaren.clashot.fragments;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.dalsaren.clashot.R;

public class FragmentPayment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dalsaren.clashot.fragments.FragmentPayment target, Object source) {
    View view;
    // FragmentPayment passes its inflated root view as source, so the ids must exist in that
    // layout.
    view = finder.findById(source, R.id.payment_input1);
    if (view == null) {
      // Injection stops here. Fields assigned before the missing view keep their new values, and
      // later fields stay unchanged.
      throw new IllegalStateException("Required view with id '" + "2131296680" + "' for field 'et_account_number' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.et_account_number = (EditText) view;
    view = finder.findById(source, R.id.payment_input2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131296682" + "' for field 'et_account_number_confirm' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.et_account_number_confirm = (EditText) view;
    view = finder.findById(source, R.id.payment_amount);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131296684" + "' for field 'et_withdraw_amount' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.et_withdraw_amount = (EditText) view;
  }

  /**
   * Called from onDestroyView, so the fragment holds no references to destroyed views.
   */
  public static void reset(com.dalsaren.clashot.fragments.FragmentPayment target) {
    target.et_account_number = null;
    target.et_account_number_confirm = null;
    target.et_withdraw_amount = null;
  }
}
