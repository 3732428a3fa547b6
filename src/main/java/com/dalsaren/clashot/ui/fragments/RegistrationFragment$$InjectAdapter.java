/*
 * Dagger binding that builds RegistrationFragment instances and fills their injected fields.
 * attach resolves the bindings for the activity, the request manager and the AuthFragment members
 * when the linker runs. get and injectMembers then read from those bindings, so attach must run
 * before either of them.
 */
package com.dalsaren.clashot.ui.fragments;

import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.ui.activities.BaseActivity;
import com.dalsaren.clashot.ui.login.AuthFragment;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding is a mapping from injection points to the methods that provide
 * values for those injection points. For example, to inject fields of type
 * {@code RegistrationFragment}, this class writes directly to those fields.
 */
public final class RegistrationFragment$$InjectAdapter extends Binding<RegistrationFragment> {
  private Binding<BaseActivity> activity;
  private Binding<VolleyRequestManager> volleyRequestManager;
  private Binding<AuthFragment> supertype;

  public RegistrationFragment$$InjectAdapter() {
    // Registers both the provision key and the members key for RegistrationFragment; the false
    // flag marks the binding as not a singleton, so each get builds a new fragment.
    super("com.dalsaren.clashot.ui.fragments.RegistrationFragment", "members/com.dalsaren.clashot.ui.fragments.RegistrationFragment", false, RegistrationFragment.class);
  }

  @Override public void attach(Linker linker) {
    activity = (Binding<BaseActivity>) linker.requestBinding("com.dalsaren.clashot.ui.activities.BaseActivity", RegistrationFragment.class, getClass().getClassLoader());
    volleyRequestManager = (Binding<VolleyRequestManager>) linker.requestBinding("com.dalsaren.clashot.net.VolleyRequestManager", RegistrationFragment.class, getClass().getClassLoader());
    // Uses the members key of AuthFragment so the superclass's own injected fields are filled by
    // its adapter rather than here.
    supertype = (Binding<AuthFragment>) linker.requestBinding("members/com.dalsaren.clashot.ui.login.AuthFragment", RegistrationFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(activity);
    injectMembersBindings.add(volleyRequestManager);
    injectMembersBindings.add(supertype);
  }

  @Override public RegistrationFragment get() {
    RegistrationFragment result = new RegistrationFragment();
    // Built with the no-argument constructor, then filled exactly as an existing instance would
    // be.
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(RegistrationFragment object) {
    object.activity = activity.get();
    object.volleyRequestManager = volleyRequestManager.get();
    // Runs after this class's two fields are set and hands the superclass fields to the
    // AuthFragment members binding.
    supertype.injectMembers(object);
  }

}
