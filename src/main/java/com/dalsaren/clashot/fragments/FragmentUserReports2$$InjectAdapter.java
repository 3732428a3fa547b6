package com.dalsaren.clashot.fragments;

import com.dalsaren.clashot.network.VolleyRequestManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link Binding} to create instance of {@link FragmentUserReports2} and inject its members.
 */
public final class FragmentUserReports2$$InjectAdapter extends Binding<FragmentUserReports2>
    implements Provider<FragmentUserReports2>, MembersInjector<FragmentUserReports2> {
  /**
   * Filled in attach; injectMembers reads them, so attach must run first.
   */
  private Binding<VolleyRequestManager> volleyRequestManager;
  private Binding<BaseFragment> supertype;

  public FragmentUserReports2$$InjectAdapter() {
    // Keys are the class name and its members key; the false flag makes this binding
    // non-singleton, so each get() builds a new fragment.
    super("com.dalsaren.clashot.fragments.FragmentUserReports2", "members/com.dalsaren.clashot.fragments.FragmentUserReports2", false, FragmentUserReports2.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    volleyRequestManager = (Binding<VolleyRequestManager>) linker.requestBinding("com.dalsaren.clashot.network.VolleyRequestManager", FragmentUserReports2.class, getClass().getClassLoader());
    // BaseFragment's members binding, so fields declared there are injected along with this
    // class's field.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.dalsaren.clashot.fragments.BaseFragment", FragmentUserReports2.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to retrieve bindings/providers for this binding's
   * dependencies.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both count as members-injection dependencies only; get() uses the no-argument constructor.
    injectMembersBindings.add(volleyRequestManager);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns an instance of {@link FragmentUserReports2}
   * with its dependencies injected.
   */
  @Override public FragmentUserReports2 get() {
    FragmentUserReports2 result = new FragmentUserReports2();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any member fields annotated with this binding's keys.
   */
  @Override public void injectMembers(FragmentUserReports2 object) {
    // This class's field is set first, then the fields BaseFragment declares.
    object.volleyRequestManager = volleyRequestManager.get();
    supertype.injectMembers(object);
  }
}
