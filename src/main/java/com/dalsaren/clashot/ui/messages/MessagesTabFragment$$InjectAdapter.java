/*
 * Sets up Dagger field injection for MessagesTabFragment. attach looks up a binding that supplies
 * VolleyRequestManager and the members binding of BaseFragment. getDependencies reports both as
 * member-injection dependencies, and injectMembers fills the fragment's field and then lets the
 * BaseFragment binding inject the inherited members. attach must run before get or injectMembers,
 * because both read the fields that attach sets.
 */
package com.dalsaren.clashot.ui.messages;

import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.ui.fragments.BaseFragment;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class MessagesTabFragment$$InjectAdapter extends Binding<MessagesTabFragment> {
  private Binding<VolleyRequestManager> volleyRequestManager;
  /**
   * Members binding of the superclass, so that fields declared in BaseFragment are injected as
   * well.
   */
  private Binding<BaseFragment> supertype;

  public MessagesTabFragment$$InjectAdapter() {
    super("com.dalsaren.clashot.ui.messages.MessagesTabFragment", "members/com.dalsaren.clashot.ui.messages.MessagesTabFragment", false, MessagesTabFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    volleyRequestManager = (Binding<VolleyRequestManager>) linker.requestBinding("com.dalsaren.clashot.net.VolleyRequestManager", MessagesTabFragment.class, getClass().getClassLoader());
    // The members/ key asks for BaseFragment's field injector, not for a provider that creates new
    // BaseFragment instances.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.dalsaren.clashot.ui.fragments.BaseFragment", MessagesTabFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(volleyRequestManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public MessagesTabFragment get() {
    // The no-argument constructor is used here, so any filter arguments come from newInstance, not
    // from this method.
    MessagesTabFragment result = new MessagesTabFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MessagesTabFragment object) {
    object.volleyRequestManager = volleyRequestManager.get();
    // The subclass field is set first, then the superclass members are injected into the same
    // object.
    supertype.injectMembers(object);
  }

}
