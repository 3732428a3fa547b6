/*
 * Dagger binding for PasswordRecoveryFragment. attach asks the linker for the VolleyRequestManager
 * binding and for the AuthFragment members binding. get creates the fragment with its no-argument
 * constructor and runs injectMembers, which assigns volleyRequestManager and then lets the
 * supertype binding fill the members declared in AuthFragment. attach has to be called first,
 * because both binding fields stay null until the linker supplies them.
 */
package com.dalsaren.clashot.ui.fragments;

import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.ui.login.AuthFragment;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class PasswordRecoveryFragment$$InjectAdapter extends Binding<PasswordRecoveryFragment> {
  private Binding<VolleyRequestManager> volleyRequestManager;
  private Binding<AuthFragment> supertype;

  public PasswordRecoveryFragment$$InjectAdapter() {
    super("com.dalsaren.clashot.ui.fragments.PasswordRecoveryFragment", "members/com.dalsaren.clashot.ui.fragments.PasswordRecoveryFragment", false, PasswordRecoveryFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    volleyRequestManager = (Binding<VolleyRequestManager>) linker.requestBinding("com.dalsaren.clashot.net.VolleyRequestManager", PasswordRecoveryFragment.class, getClass().getClassLoader());
    supertype = (Binding<AuthFragment>) linker.requestBinding("members/com.dalsaren.clashot.ui.login.AuthFragment", PasswordRecoveryFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only members-injection dependencies are reported; getBindings stays empty because
    // construction needs no injected arguments.
    injectMembersBindings.add(volleyRequestManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PasswordRecoveryFragment get() {
    PasswordRecoveryFragment result = new PasswordRecoveryFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PasswordRecoveryFragment object) {
    object.volleyRequestManager = volleyRequestManager.get();
    supertype.injectMembers(object);
  }
}
