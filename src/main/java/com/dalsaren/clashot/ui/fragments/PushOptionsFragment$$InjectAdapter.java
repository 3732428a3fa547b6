package com.dalsaren.clashot.ui.fragments;

import com.dalsaren.clashot.net.VolleyRequestManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger binding that builds a PushOptionsFragment, fills volleyRequestManager, then injects the
 * TabFragment members.
 */
public final class PushOptionsFragment$$InjectAdapter extends Binding<PushOptionsFragment> {
  private Binding<VolleyRequestManager> volleyRequestManager;
  private Binding<TabFragment> supertype;

  public PushOptionsFragment$$InjectAdapter() {
    // The false flag leaves the binding unscoped, so each get() creates a new fragment. The second
    // key is the members-injection key.
    super("com.dalsaren.clashot.ui.fragments.PushOptionsFragment", "members/com.dalsaren.clashot.ui.fragments.PushOptionsFragment", false, PushOptionsFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    volleyRequestManager = (Binding<VolleyRequestManager>) linker.requestBinding("com.dalsaren.clashot.net.VolleyRequestManager", PushOptionsFragment.class, getClass().getClassLoader());
    // Both bindings stay null until attach runs, so attach must come before get or injectMembers.
    supertype = (Binding<TabFragment>) linker.requestBinding("members/com.dalsaren.clashot.ui.fragments.TabFragment", PushOptionsFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only members bindings are listed, because the no-argument constructor needs nothing in
    // getBindings.
    injectMembersBindings.add(volleyRequestManager);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully-provisioned instance of the type managed by this adapter.
   * The returned instance is expected to be passed to {@link #injectMembers(T)}
   * before it is returned.
   */
  @Override public PushOptionsFragment get() {
    PushOptionsFragment result = new PushOptionsFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the dependencies of {@code object}, and then its supertypes.
   */
  @Override public void injectMembers(PushOptionsFragment object) {
    object.volleyRequestManager = volleyRequestManager.get();
    supertype.injectMembers(object);
  }
}
