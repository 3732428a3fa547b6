/*
 * Dagger binding for MissionsFragment. attach asks the linker for the VolleyRequestManager binding
 * and for the BaseFragment members binding. get builds a fragment with its no-argument constructor
 * and passes it to injectMembers, which sets volleyRequestManager and then hands the object to the
 * supertype binding so that BaseFragment's injected members are filled too. attach must run before
 * get or injectMembers, because both binding fields are null until then.
 */
package com.dalsaren.clashot.ui.fragments;

import com.dalsaren.clashot.net.VolleyRequestManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class MissionsFragment$$InjectAdapter extends Binding<MissionsFragment> {
  private Binding<VolleyRequestManager> volleyRequestManager;
  private Binding<BaseFragment> supertype;

  public MissionsFragment$$InjectAdapter() {
    super("com.dalsaren.clashot.ui.fragments.MissionsFragment", "members/com.dalsaren.clashot.ui.fragments.MissionsFragment", false, MissionsFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    volleyRequestManager = (Binding<VolleyRequestManager>) linker.requestBinding("com.dalsaren.clashot.net.VolleyRequestManager", MissionsFragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.dalsaren.clashot.ui.fragments.BaseFragment", MissionsFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are listed only as members-injection dependencies; getBindings is left
    // untouched because the constructor takes no injected arguments.
    injectMembersBindings.add(volleyRequestManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public MissionsFragment get() {
    MissionsFragment result = new MissionsFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MissionsFragment object) {
    object.volleyRequestManager = volleyRequestManager.get();
    supertype.injectMembers(object);
  }
}
