/*
 * Dagger binding that builds a UserReportsFragment and fills its injected field. attach asks the
 * Linker for the VolleyRequestManager binding and for the members binding of BaseFragment, and
 * getDependencies reports both as members-injection dependencies. get calls the no-argument
 * constructor and then injectMembers, which sets volleyRequestManager before handing the object to
 * the supertype binding for inherited fields. attach must run first, since both binding fields
 * stay null until it does.
 */
package com.dalsaren.clashot.ui.fragments;

import com.dalsaren.clashot.net.VolleyRequestManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class UserReportsFragment$$InjectAdapter extends Binding<UserReportsFragment> {
  private Binding<VolleyRequestManager> volleyRequestManager;
  private Binding<BaseFragment> supertype;

  public UserReportsFragment$$InjectAdapter() {
    super("com.dalsaren.clashot.ui.fragments.UserReportsFragment", "members/com.dalsaren.clashot.ui.fragments.UserReportsFragment", false, UserReportsFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    volleyRequestManager = (Binding<VolleyRequestManager>) linker.requestBinding("com.dalsaren.clashot.net.VolleyRequestManager", UserReportsFragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.dalsaren.clashot.ui.fragments.BaseFragment", UserReportsFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(volleyRequestManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public UserReportsFragment get() {
    UserReportsFragment result = new UserReportsFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(UserReportsFragment object) {
    object.volleyRequestManager = volleyRequestManager.get();
    supertype.injectMembers(object);
  }

}
