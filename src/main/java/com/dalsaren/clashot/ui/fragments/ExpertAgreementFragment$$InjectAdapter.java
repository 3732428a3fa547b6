/*
 * Builds ExpertAgreementFragment for Dagger and fills its injected field. attach asks the linker
 * for a binding for VolleyRequestManager and for the members binding of BaseFragment, and
 * getDependencies reports both to the graph. get creates a fragment and passes it to
 * injectMembers, which sets the fragment's own field and then lets the BaseFragment binding fill
 * the inherited fields. attach must run before get or injectMembers, because both bindings stay
 * null until then.
 */
package com.dalsaren.clashot.ui.fragments;

import com.dalsaren.clashot.net.VolleyRequestManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ExpertAgreementFragment$$InjectAdapter extends Binding<ExpertAgreementFragment>{

  private Binding<VolleyRequestManager> volleyRequestManager;
  private Binding<BaseFragment> supertype;

  public ExpertAgreementFragment$$InjectAdapter() {
    // Provide key is the class name and the members key carries the "members/" prefix; false marks
    // the binding as not a singleton, so each get yields a new fragment.
    super("com.dalsaren.clashot.ui.fragments.ExpertAgreementFragment", "members/com.dalsaren.clashot.ui.fragments.ExpertAgreementFragment", false, ExpertAgreementFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    volleyRequestManager = (Binding<VolleyRequestManager>) linker.requestBinding("com.dalsaren.clashot.net.VolleyRequestManager", ExpertAgreementFragment.class, getClass().getClassLoader());
    // The members binding of the superclass is requested so that fields declared in BaseFragment
    // are injected as well as this class's own.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.dalsaren.clashot.ui.fragments.BaseFragment", ExpertAgreementFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(volleyRequestManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ExpertAgreementFragment get() {
    ExpertAgreementFragment result = new ExpertAgreementFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ExpertAgreementFragment object) {
    object.volleyRequestManager = volleyRequestManager.get();
    // The subclass field is set first, then the superclass members binding handles the inherited
    // fields.
    supertype.injectMembers(object);
  }

}
