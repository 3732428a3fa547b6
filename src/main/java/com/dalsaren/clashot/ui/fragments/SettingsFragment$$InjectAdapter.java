/*
 * Dagger binding that builds SettingsFragment instances and fills their injected fields. attach
 * resolves two bindings, one for the VolleyRequestManager field and one for the members of
 * TabFragment, and getDependencies reports both. get constructs the fragment and routes it through
 * injectMembers, which sets the field and then hands the object to the TabFragment binding. attach
 * must run before get or injectMembers, or both binding fields are still null.
 */
package com.dalsaren.clashot.ui.fragments;

import com.dalsaren.clashot.net.VolleyRequestManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Bridges injection requests for {@link SettingsFragment} instances.
 */
public final class SettingsFragment$$InjectAdapter extends Binding<SettingsFragment> {
  private Binding<VolleyRequestManager> volleyRequestManager;
  private Binding<TabFragment> supertype;

  public SettingsFragment$$InjectAdapter() {
    super("com.dalsaren.clashot.ui.fragments.SettingsFragment", "members/com.dalsaren.clashot.ui.fragments.SettingsFragment", false, SettingsFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    volleyRequestManager = (Binding<VolleyRequestManager>) linker.requestBinding("com.dalsaren.clashot.net.VolleyRequestManager", SettingsFragment.class, getClass().getClassLoader());
    // This is a members binding, so it injects only the fields TabFragment declares into the same
    // object. It does not create a separate instance.
    supertype = (Binding<TabFragment>) linker.requestBinding("members/com.dalsaren.clashot.ui.fragments.TabFragment", SettingsFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to get dependencies at run time.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(volleyRequestManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SettingsFragment get() {
    SettingsFragment result = new SettingsFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SettingsFragment object) {
    object.volleyRequestManager = volleyRequestManager.get();
    // Subclass fields are set first, then the inherited TabFragment fields are filled in on the
    // same object.
    supertype.injectMembers(object);
  }

}
