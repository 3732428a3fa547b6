/*
 * Gives Dagger a binding for CoversGalleryFragment. attach looks up the VolleyRequestManager
 * binding and the BaseFragment members binding, and getDependencies lists both as member-injection
 * dependencies. injectMembers sets volleyRequestManager and then lets the BaseFragment binding
 * inject the same object. get creates a new fragment with the no-argument constructor and runs
 * injectMembers on it, so attach must have run before get or injectMembers is called.
 */
package com.dalsaren.clashot.ui.fragments;

import com.dalsaren.clashot.net.VolleyRequestManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class CoversGalleryFragment$$InjectAdapter extends Binding<CoversGalleryFragment> {
  private Binding<VolleyRequestManager> volleyRequestManager;
  private Binding<BaseFragment> supertype;

  public CoversGalleryFragment$$InjectAdapter() {
    super("com.dalsaren.clashot.ui.fragments.CoversGalleryFragment", "members/com.dalsaren.clashot.ui.fragments.CoversGalleryFragment", false, CoversGalleryFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    volleyRequestManager = (Binding<VolleyRequestManager>) linker.requestBinding("com.dalsaren.clashot.net.VolleyRequestManager", CoversGalleryFragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.dalsaren.clashot.ui.fragments.BaseFragment", CoversGalleryFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(volleyRequestManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CoversGalleryFragment get() {
    // No instance is kept between calls. Every get returns a freshly built and injected fragment.
    CoversGalleryFragment result = new CoversGalleryFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CoversGalleryFragment object) {
    object.volleyRequestManager = volleyRequestManager.get();
    // The supertype binding runs after the subclass field is set and fills BaseFragment's own
    // injected fields.
    supertype.injectMembers(object);
  }

}
