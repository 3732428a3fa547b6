/*
 * Builds PublicProfileFollowsFragment objects for the Dagger runtime and fills their injected
 * fields. attach resolves two bindings through the Linker, and getDependencies reports them. get
 * creates the fragment through its no-argument constructor and then runs injectMembers, which sets
 * volleyRequestManager before letting the BaseFragment members binding inject the inherited
 * fields. attach must run before get or injectMembers, because both binding fields stay null until
 * it does.
 */
package com.dalsaren.clashot.ui.public_profile;

import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.ui.fragments.BaseFragment;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class PublicProfileFollowsFragment$$InjectAdapter extends Binding<PublicProfileFollowsFragment> {
  private Binding<VolleyRequestManager> volleyRequestManager;
  private Binding<BaseFragment> supertype;
  
  /**
   * The first key is the provide key for the fragment type and the second is its members-injection
   * key; false means the binding is not a singleton.
   */
  public PublicProfileFollowsFragment$$InjectAdapter() {
    super("com.dalsaren.clashot.ui.public_profile.PublicProfileFollowsFragment", "members/com.dalsaren.clashot.ui.public_profile.PublicProfileFollowsFragment", false, PublicProfileFollowsFragment.class);
  }
  
  @Override
  public void attach(Linker linker) {
    volleyRequestManager = (Binding<VolleyRequestManager>) linker.requestBinding("com.dalsaren.clashot.net.VolleyRequestManager", PublicProfileFollowsFragment.class, getClass().getClassLoader());
    // The "members/" key asks only for injection of BaseFragment's fields into this object, not
    // for a new BaseFragment.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.dalsaren.clashot.ui.fragments.BaseFragment", PublicProfileFollowsFragment.class, getClass().getClassLoader(), false, true);
  }
  
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both go into the members-injection set and none into getBindings, since the constructor
    // takes no arguments.
    injectMembersBindings.add(volleyRequestManager);
    injectMembersBindings.add(supertype);
  }
  
  @Override
  public PublicProfileFollowsFragment get() {
    PublicProfileFollowsFragment result = new PublicProfileFollowsFragment();
    injectMembers(result);
    return result;
  }
  
  @Override
  public void injectMembers(PublicProfileFollowsFragment object) {
    // The subclass field is set first, then the superclass fields.
    object.volleyRequestManager = volleyRequestManager.get();
    supertype.injectMembers(object);
  }
}
