/*
 * Dagger binding that builds a FragmentPublicProfileReports and fills its injected fields. attach
 * must run first, because it resolves the VolleyRequestManager binding and the members binding of
 * OverScrollingFragment. After that, get and injectMembers only read the resolved bindings. The
 * binding is not a singleton, so each get() makes a new fragment. injectMembers sets this class's
 * own field and then passes the object to the superclass members binding.
 */
package com.dalsaren.clashot.fragments.public_profile;

import com.dalsaren.clashot.network.VolleyRequestManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class FragmentPublicProfileReports$$InjectAdapter extends Binding<FragmentPublicProfileReports>
    implements Provider<FragmentPublicProfileReports>, MembersInjector<FragmentPublicProfileReports> {
  private Binding<VolleyRequestManager> volleyRequestManager;
  private Binding<OverScrollingFragment> supertype;

  public FragmentPublicProfileReports$$InjectAdapter() {
    super("com.dalsaren.clashot.fragments.public_profile.FragmentPublicProfileReports", "members/com.dalsaren.clashot.fragments.public_profile.FragmentPublicProfileReports", false, FragmentPublicProfileReports.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    volleyRequestManager = (Binding<VolleyRequestManager>) linker.requestBinding("com.dalsaren.clashot.network.VolleyRequestManager", FragmentPublicProfileReports.class, getClass().getClassLoader());
    // The "members/" key asks only for field injection of the inherited fields, not for
    // construction of an OverScrollingFragment.
    supertype = (Binding<OverScrollingFragment>) linker.requestBinding("members/com.dalsaren.clashot.fragments.public_profile.OverScrollingFragment", FragmentPublicProfileReports.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(volleyRequestManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public FragmentPublicProfileReports get() {
    FragmentPublicProfileReports result = new FragmentPublicProfileReports();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FragmentPublicProfileReports object) {
    object.volleyRequestManager = volleyRequestManager.get();
    // Inherited fields are filled after this class's own field.
    supertype.injectMembers(object);
  }

}
