/*
 * Dagger binding that creates FragmentAgreement instances and fills their injected fields. attach
 * resolves the VolleyRequestManager binding and the members binding of BaseFragment, and
 * getDependencies reports both to the graph. injectMembers sets volleyRequestManager and then lets
 * the supertype binding inject the inherited fields. attach has to run before get or
 * injectMembers, because both read the bindings it stores.
 */
package com.dalsaren.clashot.fragments;

import com.dalsaren.clashot.network.VolleyRequestManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class FragmentAgreement$$InjectAdapter extends Binding<FragmentAgreement> implements Provider<FragmentAgreement>, MembersInjector<FragmentAgreement> {
  private Binding<VolleyRequestManager> volleyRequestManager;
  private Binding<BaseFragment> supertype;

  public FragmentAgreement$$InjectAdapter() {
    // The first key is the provide key and the second the members-injection key; false marks the
    // binding as not a singleton.
    super("com.dalsaren.clashot.fragments.FragmentAgreement", "members/com.dalsaren.clashot.fragments.FragmentAgreement", false, FragmentAgreement.class);
  }

  @Override
  public void attach(Linker linker) {
    volleyRequestManager = (Binding<VolleyRequestManager>) linker.requestBinding("com.dalsaren.clashot.network.VolleyRequestManager", FragmentAgreement.class, getClass().getClassLoader());
    // Only the members key of BaseFragment is requested, since the superclass fields are injected
    // into the existing object rather than a new one being built.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.dalsaren.clashot.fragments.BaseFragment", FragmentAgreement.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both go into the members set and none into the get set, because the no-argument constructor
    // needs no injected values.
    injectMembersBindings.add(volleyRequestManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public FragmentAgreement get() {
    FragmentAgreement result = new FragmentAgreement();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FragmentAgreement object) {
    object.volleyRequestManager = volleyRequestManager.get();
    supertype.injectMembers(object);
  }

}
