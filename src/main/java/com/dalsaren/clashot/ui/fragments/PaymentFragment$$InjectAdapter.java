package com.dalsaren.clashot.ui.fragments;

import com.dalsaren.clashot.net.VolleyRequestManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger binding that builds a PaymentFragment, fills its injected field, then injects the
 * BaseFragment members.
 */
public final class PaymentFragment$$InjectAdapter extends Binding<PaymentFragment> {
  private Binding<VolleyRequestManager> volleyRequestManager;
  private Binding<BaseFragment> supertype;

  public PaymentFragment$$InjectAdapter() {
    // The false flag leaves the binding unscoped, so every get() returns a new fragment.
    super("com.dalsaren.clashot.ui.fragments.PaymentFragment", "members/com.dalsaren.clashot.ui.fragments.PaymentFragment", false, PaymentFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Both bindings stay null until attach runs, so attach must come before get or injectMembers.
    volleyRequestManager = (Binding<VolleyRequestManager>) linker.requestBinding("com.dalsaren.clashot.net.VolleyRequestManager", PaymentFragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.dalsaren.clashot.ui.fragments.BaseFragment", PaymentFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Nothing goes into getBindings because the constructor takes no arguments.
    injectMembersBindings.add(volleyRequestManager);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully-provisioned instance of the type managed by this adapter.
   * The returned instance is expected to be passed to {@link #injectMembers(T)}
   * before it is returned.
   */
  @Override public PaymentFragment get() {
    PaymentFragment result = new PaymentFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the dependencies of {@code object}, and then its supertypes.
   */
  @Override public void injectMembers(PaymentFragment object) {
    object.volleyRequestManager = volleyRequestManager.get();
    supertype.injectMembers(object);
  }
}
