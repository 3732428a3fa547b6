/*
 * Builds FragmentPayment instances for Dagger and fills their injected fields. attach must run
 * first: it looks up the VolleyRequestManager binding and the members binding for BaseFragment,
 * and get and injectMembers use both. get calls the no-argument constructor, then injectMembers
 * sets volleyRequestManager and hands the same object to the BaseFragment binding for its
 * inherited fields.
 */
package com.dalsaren.clashot.fragments;

import com.dalsaren.clashot.network.VolleyRequestManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object's dependencies.
 */
public final class FragmentPayment$$InjectAdapter extends Binding<FragmentPayment>
implements Provider<FragmentPayment>, MembersInjector<FragmentPayment> {
  private Binding<VolleyRequestManager> volleyRequestManager;
  private Binding<BaseFragment> supertype;

  public FragmentPayment$$InjectAdapter() {
    super("com.dalsaren.clashot.fragments.FragmentPayment", "members/com.dalsaren.clashot.fragments.FragmentPayment", false, FragmentPayment.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    volleyRequestManager = (Binding<VolleyRequestManager>)linker.requestBinding("com.dalsaren.clashot.network.VolleyRequestManager", FragmentPayment.class, getClass().getClassLoader());
    // This requests a members-only key, so it injects BaseFragment's fields into an object that
    // already exists instead of building a BaseFragment.
    supertype = (Binding<BaseFragment>)linker.requestBinding("members/com.dalsaren.clashot.fragments.BaseFragment", FragmentPayment.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both go in the member set and none in getBindings, because construction needs no injected
    // arguments.
    injectMembersBindings.add(volleyRequestManager);
    injectMembersBindings.add(supertype);
  }

  @Override public FragmentPayment get() {
    FragmentPayment result = new FragmentPayment();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(FragmentPayment object) {
    object.volleyRequestManager = volleyRequestManager.get();
    // Subclass fields are set first, then inherited ones.
    supertype.injectMembers(object);
  }

}
