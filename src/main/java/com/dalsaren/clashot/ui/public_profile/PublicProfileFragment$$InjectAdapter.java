/*
 * Builds PublicProfileFragment objects for the Dagger runtime. attach looks up the
 * VolleyRequestManager binding and the BaseFragment members binding, and getDependencies reports
 * both. get uses the no-argument constructor and then injectMembers, which sets
 * volleyRequestManager and lets the superclass binding fill the inherited fields; attach has to
 * run first.
 */
package com.dalsaren.clashot.ui.public_profile;

import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.ui.fragments.BaseFragment;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class PublicProfileFragment$$InjectAdapter extends Binding<PublicProfileFragment> {
  private Binding<VolleyRequestManager> volleyRequestManager;
  private Binding<BaseFragment> supertype;
  
  public PublicProfileFragment$$InjectAdapter() {
    // Provide key, members-injection key, and false for a binding that is not a singleton.
    super("com.dalsaren.clashot.ui.public_profile.PublicProfileFragment", "members/com.dalsaren.clashot.ui.public_profile.PublicProfileFragment", false, PublicProfileFragment.class);
  }
  
  @Override
  public void attach(Linker linker) {
    volleyRequestManager = (Binding<VolleyRequestManager>) linker.requestBinding("com.dalsaren.clashot.net.VolleyRequestManager", PublicProfileFragment.class, getClass().getClassLoader());
    // This binding injects BaseFragment's fields into the given object and does not create a
    // BaseFragment.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.dalsaren.clashot.ui.fragments.BaseFragment", PublicProfileFragment.class, getClass().getClassLoader(), false, true);
  }
  
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(volleyRequestManager);
    injectMembersBindings.add(supertype);
  }
  
  @Override
  public PublicProfileFragment get() {
    PublicProfileFragment result = new PublicProfileFragment();
    injectMembers(result);
    return result;
  }
  
  @Override
  public void injectMembers(PublicProfileFragment object) {
    // The field of this class is set before the superclass fields.
    object.volleyRequestManager = volleyRequestManager.get();
    supertype.injectMembers(object);
  }
}
