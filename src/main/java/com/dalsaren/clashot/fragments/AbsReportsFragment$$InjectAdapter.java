/*
 * Fills an AbsReportsFragment's injected members through Dagger. attach looks up the
 * VolleyRequestManager binding and the BaseFragment members binding, and getDependencies reports
 * both. injectMembers sets the field and then delegates to the supertype binding. attach must run
 * before injectMembers, or both bindings are still null.
 */
package com.dalsaren.clashot.fragments;

import com.dalsaren.clashot.network.VolleyRequestManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class AbsReportsFragment$$InjectAdapter extends Binding<AbsReportsFragment>
    implements MembersInjector<AbsReportsFragment> {
  private Binding<VolleyRequestManager> volleyRequestManager;
  private Binding<BaseFragment> supertype;

  public AbsReportsFragment$$InjectAdapter() {
    // A null provide key means this binding only injects members into an existing fragment and
    // never constructs one.
    super(null, "members/com.dalsaren.clashot.fragments.AbsReportsFragment", false, AbsReportsFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    volleyRequestManager = (Binding<VolleyRequestManager>) linker.requestBinding("com.dalsaren.clashot.network.VolleyRequestManager", AbsReportsFragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.dalsaren.clashot.fragments.BaseFragment", AbsReportsFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(volleyRequestManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(AbsReportsFragment object) {
    // Direct assignment works because the field has package access and this class sits in the same
    // package; the supertype then fills the inherited members.
    object.volleyRequestManager = volleyRequestManager.get();
    supertype.injectMembers(object);
  }
}
