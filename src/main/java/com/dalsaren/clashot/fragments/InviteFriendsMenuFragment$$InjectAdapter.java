/*
 * Dagger binding that builds an InviteFriendsMenuFragment and fills its injected fields. attach
 * resolves the UserSession binding and the members binding of BaseFragmentWithInitializedSocial,
 * so it must run before get or injectMembers, which would otherwise dereference null bindings. get
 * constructs the fragment with its no-arg constructor and hands it to injectMembers. That method
 * sets mUserSession, then lets the supertype binding inject the inherited fields.
 */
package com.dalsaren.clashot.fragments;

import com.dalsaren.clashot.auth.UserSession;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class InviteFriendsMenuFragment$$InjectAdapter extends Binding<InviteFriendsMenuFragment> implements Provider<InviteFriendsMenuFragment>, MembersInjector<InviteFriendsMenuFragment> {
  private Binding<UserSession> mUserSession;
  private Binding<BaseFragmentWithInitializedSocial> supertype;

  public InviteFriendsMenuFragment$$InjectAdapter() {
    // The first key is the provision key and the second the members-injection key; false marks the
    // binding as not a singleton, so each get returns a new fragment.
    super("com.dalsaren.clashot.fragments.InviteFriendsMenuFragment", "members/com.dalsaren.clashot.fragments.InviteFriendsMenuFragment", false, InviteFriendsMenuFragment.class);
  }

  @Override public void attach(Linker linker) {
    mUserSession = (Binding<UserSession>) linker.requestBinding("com.dalsaren.clashot.auth.UserSession", InviteFriendsMenuFragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseFragmentWithInitializedSocial>) linker.requestBinding("members/com.dalsaren.clashot.fragments.BaseFragmentWithInitializedSocial", InviteFriendsMenuFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are reported only as members-injection dependencies, because the fragment is
    // built with a plain constructor and only its fields are injected.
    injectMembersBindings.add(mUserSession);
    injectMembersBindings.add(supertype);
  }

  @Override public InviteFriendsMenuFragment get() {
    InviteFriendsMenuFragment result = new InviteFriendsMenuFragment();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(InviteFriendsMenuFragment object) {
    object.mUserSession = mUserSession.get();
    // Inherited fields are injected after this class's own field, through the superclass binding
    // rather than duplicated here.
    supertype.injectMembers(object);
  }

}
