/*
 * Gives Dagger a binding for EditProfileFragment. attach requests the VolleyRequestManager binding
 * and the BaseFragment members binding, and getDependencies reports both as needed for member
 * injection. injectMembers assigns volleyRequestManager and then hands the object to the
 * BaseFragment binding. get builds a new fragment with the no-argument constructor and injects it,
 * which relies on attach having been called first.
 */
package com.dalsaren.clashot.ui.fragments;

import com.dalsaren.clashot.net.VolleyRequestManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class EditProfileFragment$$InjectAdapter extends Binding<EditProfileFragment> {
  private Binding<VolleyRequestManager> volleyRequestManager;
  private Binding<BaseFragment> supertype;

  public EditProfileFragment$$InjectAdapter() {
    super("com.dalsaren.clashot.ui.fragments.EditProfileFragment", "members/com.dalsaren.clashot.ui.fragments.EditProfileFragment", false, EditProfileFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    volleyRequestManager = (Binding<VolleyRequestManager>) linker.requestBinding("com.dalsaren.clashot.net.VolleyRequestManager", EditProfileFragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.dalsaren.clashot.ui.fragments.BaseFragment", EditProfileFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(volleyRequestManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public EditProfileFragment get() {
    // A fresh fragment is built on every call. Nothing is cached here.
    EditProfileFragment result = new EditProfileFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(EditProfileFragment object) {
    object.volleyRequestManager = volleyRequestManager.get();
    // The subclass field is assigned before the BaseFragment binding injects the inherited fields.
    supertype.injectMembers(object);
  }

}
