package com.dalsaren.clashot.fragments;

import com.dalsaren.clashot.network.VolleyRequestManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injection adapter for {@link FragmentStatistics}.
 */
public final class FragmentStatistics$$InjectAdapter extends Binding<FragmentStatistics> implements MembersInjector<FragmentStatistics>, Provider<FragmentStatistics> {
  /**
   * Both bindings are null until attach() runs, and get() and injectMembers() need them set.
   */
  private Binding<VolleyRequestManager> volleyRequestManager;
  private Binding<BaseFragment> supertype;

  public FragmentStatistics$$InjectAdapter() {
    // Provider key, then members key prefixed "members/". false means not a singleton, so get()
    // builds a new fragment each call.
    super("com.dalsaren.clashot.fragments.FragmentStatistics", "members/com.dalsaren.clashot.fragments.FragmentStatistics", false, FragmentStatistics.class);
  }
  
  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    volleyRequestManager = (Binding<VolleyRequestManager>)linker.requestBinding("com.dalsaren.clashot.network.VolleyRequestManager", FragmentStatistics.class, getClass().getClassLoader());
    // Links BaseFragment's members injection so its @Inject fields are filled as well.
    supertype = (Binding<BaseFragment>)linker.requestBinding("members/com.dalsaren.clashot.fragments.BaseFragment", FragmentStatistics.class, getClass().getClassLoader(), false, true);
  }
  
  /**
   * Used internally to get dependencies of this injection adapter.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are members bindings, since this type is built with its no-arg constructor and gets
    // only field injection.
    injectMembersBindings.add(volleyRequestManager);
    injectMembersBindings.add(supertype);
  }
  
  /**
   * Used internally to provide an instance of this type.
   */
  @Override
  public FragmentStatistics get() {
    FragmentStatistics result = new FragmentStatistics();
    injectMembers(result);
    return result;
  }
  
  /**
   * Used internally to inject the fields of {@code object}.
   */
  @Override
  public void injectMembers(FragmentStatistics object) {
    // Fills this class's field, then delegates to BaseFragment for the inherited ones.
    object.volleyRequestManager = volleyRequestManager.get();
    supertype.injectMembers(object);
  }
}
