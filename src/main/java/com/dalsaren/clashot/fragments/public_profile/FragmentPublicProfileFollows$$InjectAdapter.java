/*
 * Dagger binding that builds and fills FragmentPublicProfileFollows. attach asks the linker for
 * the VolleyRequestManager binding and for the superclass OverScrollingFragment members binding,
 * and getDependencies reports both. injectMembers sets the volleyRequestManager field, then lets
 * the superclass binding fill its own fields. get creates an instance with the no-arg constructor
 * and injects it. attach must run before get or injectMembers, since both binding fields stay null
 * until then.
 */
package com.dalsaren.clashot.fragments.public_profile;

import com.dalsaren.clashot.network.VolleyRequestManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for members of {@code com.dalsaren.clashot.fragments.public_profile.FragmentPublicProfileFollows}.
 */
public final class FragmentPublicProfileFollows$$InjectAdapter
    extends Binding<FragmentPublicProfileFollows>
    implements Provider<FragmentPublicProfileFollows>, MembersInjector<FragmentPublicProfileFollows>
{
  private Binding<VolleyRequestManager> volleyRequestManager;
  private Binding<OverScrollingFragment> supertype;

  public FragmentPublicProfileFollows$$InjectAdapter()
  {
    // Passes the provider key and the members key for the fragment; false marks the binding as not
    // a singleton, so each get returns a new fragment.
    super("com.dalsaren.clashot.fragments.public_profile.FragmentPublicProfileFollows", "members/com.dalsaren.clashot.fragments.public_profile.FragmentPublicProfileFollows", false, FragmentPublicProfileFollows.class);
  }

  @Override
  public void attach(Linker linker)
  {
    volleyRequestManager = (Binding<VolleyRequestManager>) linker.requestBinding("com.dalsaren.clashot.network.VolleyRequestManager", FragmentPublicProfileFollows.class, getClass().getClassLoader());
    // Uses the members/ key, so the superclass binding injects fields into the existing object
    // instead of building a separate instance.
    supertype = (Binding<OverScrollingFragment>) linker.requestBinding("members/com.dalsaren.clashot.fragments.public_profile.OverScrollingFragment", FragmentPublicProfileFollows.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
  {
    // Both go into the members set because they are needed only while injecting fields, not for
    // the constructor call.
    injectMembersBindings.add(volleyRequestManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public FragmentPublicProfileFollows get()
  {
    FragmentPublicProfileFollows result = new FragmentPublicProfileFollows();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FragmentPublicProfileFollows object)
  {
    object.volleyRequestManager = volleyRequestManager.get();
    // Sets the subclass field first, then fills the fields declared on OverScrollingFragment.
    supertype.injectMembers(object);
  }

}
