package com.dalsaren.clashot.fragments;

import com.dalsaren.clashot.network.VolleyRequestManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injection adapter for {@link FragmentTransactions}.
 */
public final class FragmentTransactions$$InjectAdapter extends Binding<FragmentTransactions> implements MembersInjector<FragmentTransactions>, Provider<FragmentTransactions> {
  private Binding<VolleyRequestManager> volleyRequestManager;
  private Binding<BaseFragment> supertype;

  public FragmentTransactions$$InjectAdapter() {
    super("com.dalsaren.clashot.fragments.FragmentTransactions", "members/com.dalsaren.clashot.fragments.FragmentTransactions", false, FragmentTransactions.class);
  }
  
  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    volleyRequestManager = (Binding<VolleyRequestManager>)linker.requestBinding("com.dalsaren.clashot.network.VolleyRequestManager", FragmentTransactions.class, getClass().getClassLoader());
    supertype = (Binding<BaseFragment>)linker.requestBinding("members/com.dalsaren.clashot.fragments.BaseFragment", FragmentTransactions.class, getClass().getClassLoader(), false, true);
  }
  
  /**
   * Used internally to get dependencies of this injection adapter.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(volleyRequestManager);
    injectMembersBindings.add(supertype);
  }
  
  /**
   * Used internally to provide an instance of this type.
   */
  @Override
  public FragmentTransactions get() {
    FragmentTransactions result = new FragmentTransactions();
    injectMembers(result);
    return result;
  }
  
  /**
   * Used internally to inject the fields of {@code object}.
   */
  @Override
  public void injectMembers(FragmentTransactions object) {
    object.volleyRequestManager = volleyRequestManager.get();
    supertype.injectMembers(object);
  }
}
