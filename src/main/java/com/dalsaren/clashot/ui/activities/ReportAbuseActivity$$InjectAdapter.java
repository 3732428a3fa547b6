/*
 * Builds ReportAbuseActivity instances for Dagger and injects their members. attach resolves the
 * VolleyRequestManager binding and BaseActivity's members binding. injectMembers then sets the
 * field and lets the BaseActivity binding fill inherited fields. attach must run before get or
 * injectMembers, since both bindings stay null until then.
 */
package com.dalsaren.clashot.ui.activities;

import com.dalsaren.clashot.net.VolleyRequestManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Factory class to perform injection of field members from their annotations.
 *
 */
public final class ReportAbuseActivity$$InjectAdapter extends Binding<ReportAbuseActivity> {
  private Binding<VolleyRequestManager> volleyRequestManager;
  private Binding<BaseActivity> supertype;

  public ReportAbuseActivity$$InjectAdapter() {
    // Uses the class name as the provision key and the members/ prefix as the injection key; false
    // marks the binding as not a singleton.
    super("com.dalsaren.clashot.ui.activities.ReportAbuseActivity", "members/com.dalsaren.clashot.ui.activities.ReportAbuseActivity", false, ReportAbuseActivity.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    volleyRequestManager = (Binding<VolleyRequestManager>) linker.requestBinding("com.dalsaren.clashot.net.VolleyRequestManager", ReportAbuseActivity.class, getClass().getClassLoader());
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.dalsaren.clashot.ui.activities.BaseActivity", ReportAbuseActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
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
    object.volleyRequestManager = volleyRequestManager.get();
    supertype.injectMembers(object);
  }

}
