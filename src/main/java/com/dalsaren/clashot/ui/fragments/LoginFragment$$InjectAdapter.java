/*
 * Supplies injection for LoginFragment under a members-injection key. attach resolves the
 * VolleyRequestManager binding and the AuthFragment members binding, and it must run before get or
 * injectMembers, which read those fields.
 */
package com.dalsaren.clashot.ui.fragments;

import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.ui.login.AuthFragment;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class LoginFragment$$InjectAdapter extends Binding<LoginFragment> {
  private Binding<VolleyRequestManager> volleyRequestManager;
  private Binding<AuthFragment> supertype;

  public LoginFragment$$InjectAdapter() {
    // The keys are the class name and its "members/" form, and the false flag means no singleton
    // is kept.
    super("com.dalsaren.clashot.ui.fragments.LoginFragment", "members/com.dalsaren.clashot.ui.fragments.LoginFragment", false, LoginFragment.class);
  }

  @Override 
  public void attach(Linker linker) {
    volleyRequestManager = (Binding<VolleyRequestManager>) linker.requestBinding("com.dalsaren.clashot.net.VolleyRequestManager", LoginFragment.class, getClass().getClassLoader());
    // The supertype binding injects AuthFragment's own fields into the same instance.
    supertype = (Binding<AuthFragment>) linker.requestBinding("members/com.dalsaren.clashot.ui.login.AuthFragment", LoginFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override 
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(volleyRequestManager);
    injectMembersBindings.add(supertype);
  }

  @Override 
  public LoginFragment get() {
    LoginFragment result = new LoginFragment();
    // A new fragment is built with the no-argument constructor and then filled through
    // injectMembers.
    injectMembers(result);
    return result;
  }

  @Override 
  public void injectMembers(LoginFragment object) {
    object.volleyRequestManager = volleyRequestManager.get();
    // The subclass field is set first, then the superclass fields are delegated.
    supertype.injectMembers(object);
  }

}
