/*
 * Dagger binding for ReportAbuseActivity that can both create the activity and fill its injected
 * fields. attach must run before get or injectMembers, because it resolves the two bindings used
 * later. It resolves one binding for the VolleyRequestManager field and one for the members of
 * BaseActivity. injectMembers sets this class's own field, then delegates to the BaseActivity
 * members binding so that the superclass's fields are filled too.
 */
package com.dalsaren.clashot.activities;

import com.dalsaren.clashot.network.VolleyRequestManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ReportAbuseActivity$$InjectAdapter extends Binding<ReportAbuseActivity> implements Provider<ReportAbuseActivity>, MembersInjector<ReportAbuseActivity> {
  private Binding<VolleyRequestManager> volleyRequestManager;
  private Binding<BaseActivity> supertype;

  public ReportAbuseActivity$$InjectAdapter() {
    // Registers both the provider key and the members key for this class, with false as the third
    // argument.
    super("com.dalsaren.clashot.activities.ReportAbuseActivity", "members/com.dalsaren.clashot.activities.ReportAbuseActivity", false, ReportAbuseActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    volleyRequestManager = (Binding<VolleyRequestManager>) linker.requestBinding("com.dalsaren.clashot.network.VolleyRequestManager", ReportAbuseActivity.class, getClass().getClassLoader());
    // This request passes two extra flags (false, true) that the field request does not pass.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.dalsaren.clashot.activities.BaseActivity", ReportAbuseActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings count only as member-injection dependencies, because the activity is built
    // with its no-arg constructor and takes no constructor arguments.
    injectMembersBindings.add(volleyRequestManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ReportAbuseActivity get() {
    ReportAbuseActivity result = new ReportAbuseActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ReportAbuseActivity object) {
    // Writes the package-private field directly, which works because this adapter sits in the same
    // package as the activity.
    object.volleyRequestManager = volleyRequestManager.get();
    supertype.injectMembers(object);
  }

}
