/*
 * Gives Dagger a binding for ChangePasswordFragment. attach looks up the bindings for
 * VolleyRequestManager and for BaseFragment's members, and getDependencies reports both of them as
 * member-injection dependencies. injectMembers sets the fragment's own field and then passes the
 * same object to the BaseFragment binding. Because get and injectMembers use the bindings that
 * attach fills in, attach has to run before either of them is called.
 */
package com.dalsaren.clashot.ui.fragments;

import com.dalsaren.clashot.net.VolleyRequestManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ChangePasswordFragment$$InjectAdapter extends Binding<ChangePasswordFragment> {
  private Binding<VolleyRequestManager> volleyRequestManager;
  private Binding<BaseFragment> supertype;

  public ChangePasswordFragment$$InjectAdapter() {
    super("com.dalsaren.clashot.ui.fragments.ChangePasswordFragment", "members/com.dalsaren.clashot.ui.fragments.ChangePasswordFragment", false, ChangePasswordFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    volleyRequestManager = (Binding<VolleyRequestManager>) linker.requestBinding("com.dalsaren.clashot.net.VolleyRequestManager", ChangePasswordFragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.dalsaren.clashot.ui.fragments.BaseFragment", ChangePasswordFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(volleyRequestManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ChangePasswordFragment get() {
    // Each call builds a new fragment with the no-argument constructor and injects it, so no
    // instance is shared between callers.
    ChangePasswordFragment result = new ChangePasswordFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ChangePasswordFragment object) {
    object.volleyRequestManager = volleyRequestManager.get();
    // The subclass field is set first, and then the supertype binding fills the fields that
    // BaseFragment declares on the same object.
    supertype.injectMembers(object);
  }

}
