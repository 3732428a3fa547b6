/*
 * Dagger binding that builds TransactionsFragment instances and fills their injected fields.
 * attach must run first, because it resolves the VolleyRequestManager binding and the BaseFragment
 * members binding from the linker; get and injectMembers then use them. get creates the fragment
 * with its no-argument constructor and delegates to injectMembers. injectMembers sets
 * volleyRequestManager and then runs the BaseFragment member injection on the same object.
 */
package com.dalsaren.clashot.ui.transactions;

import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.ui.fragments.BaseFragment;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class TransactionsFragment$$InjectAdapter extends Binding<TransactionsFragment> {
  private Binding<VolleyRequestManager> volleyRequestManager;
  private Binding<BaseFragment> supertype;

  public TransactionsFragment$$InjectAdapter() {
    super("com.dalsaren.clashot.ui.transactions.TransactionsFragment", "members/com.dalsaren.clashot.ui.transactions.TransactionsFragment", false, TransactionsFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    volleyRequestManager = (Binding<VolleyRequestManager>) linker.requestBinding(
        "com.dalsaren.clashot.net.VolleyRequestManager", TransactionsFragment.class,
        getClass().getClassLoader());
    // Requested by its members key, so this binding injects BaseFragment fields into an object
    // that already exists rather than constructing one.
    supertype = (Binding<BaseFragment>) linker.requestBinding(
        "members/com.dalsaren.clashot.ui.fragments.BaseFragment", TransactionsFragment.class,
        getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(volleyRequestManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public TransactionsFragment get() {
    TransactionsFragment result = new TransactionsFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TransactionsFragment object) {
    object.volleyRequestManager = volleyRequestManager.get();
    supertype.injectMembers(object);
  }

}
