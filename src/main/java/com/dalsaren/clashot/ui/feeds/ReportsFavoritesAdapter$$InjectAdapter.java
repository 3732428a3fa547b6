/*
 * Supplies Dagger's members injection for ReportsFavoritesAdapter. attach resolves a binding for
 * VolleyRequestManager and a members binding for the AbsReportsAdapter supertype, and
 * getDependencies reports both. injectMembers fills the field and then lets the supertype inject
 * its own members. attach must run before injectMembers, because both binding fields are null
 * until then.
 */
package com.dalsaren.clashot.ui.feeds;

import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.ui.adapters.AbsReportsAdapter;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ReportsFavoritesAdapter$$InjectAdapter extends Binding<ReportsFavoritesAdapter> {
  private Binding<VolleyRequestManager> volleyRequestManager;
  private Binding<AbsReportsAdapter> supertype;

  public ReportsFavoritesAdapter$$InjectAdapter() {
    // A null provide key and a "members/" key mean this binding only injects fields into an
    // existing instance; it never constructs one.
    super(null, "members/com.dalsaren.clashot.ui.feeds.ReportsFavoritesAdapter", false, ReportsFavoritesAdapter.class);
  }

  @Override
  public void attach(Linker linker) {
    volleyRequestManager = (Binding<VolleyRequestManager>)linker.requestBinding("com.dalsaren.clashot.net.VolleyRequestManager", ReportsFavoritesAdapter.class, getClass().getClassLoader());
    supertype = (Binding<AbsReportsAdapter>)linker.requestBinding("members/com.dalsaren.clashot.ui.adapters.AbsReportsAdapter", ReportsFavoritesAdapter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(volleyRequestManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(ReportsFavoritesAdapter object) {
    object.volleyRequestManager = volleyRequestManager.get();
    supertype.injectMembers(object);
  }
}
