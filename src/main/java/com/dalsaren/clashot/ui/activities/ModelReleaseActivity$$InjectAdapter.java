/*
 * Supplies ModelReleaseActivity instances and fills their @Inject fields through Dagger's linker.
 * attach must run first: it resolves the VolleyRequestManager binding and the members binding for
 * BaseActivity, and until then both fields are null. get builds the activity with its no-argument
 * constructor and injects it. injectMembers sets volleyRequestManager and then lets the
 * BaseActivity binding fill the inherited fields.
 */
package com.dalsaren.clashot.ui.activities;

import com.dalsaren.clashot.net.VolleyRequestManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Binds all members marked @Inject to create a new instance of ModelReleaseActivity.
 */
public final class ModelReleaseActivity$$InjectAdapter extends Binding<ModelReleaseActivity> {
  private Binding<VolleyRequestManager> volleyRequestManager;
  private Binding<BaseActivity> supertype;

  public ModelReleaseActivity$$InjectAdapter() {
    // The first key serves requests for the type itself and the "members/" key serves requests to
    // inject an existing object; false marks the binding as not a singleton.
    super("com.dalsaren.clashot.ui.activities.ModelReleaseActivity", "members/com.dalsaren.clashot.ui.activities.ModelReleaseActivity", false, ModelReleaseActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    volleyRequestManager = (Binding<VolleyRequestManager>) linker.requestBinding("com.dalsaren.clashot.net.VolleyRequestManager", ModelReleaseActivity.class, getClass().getClassLoader());
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.dalsaren.clashot.ui.activities.BaseActivity", ModelReleaseActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are reported as member-injection dependencies so that the linker resolves them before
    // injectMembers uses them.
    injectMembersBindings.add(volleyRequestManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ModelReleaseActivity get() {
    ModelReleaseActivity result = new ModelReleaseActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ModelReleaseActivity object) {
    object.volleyRequestManager = volleyRequestManager.get();
    supertype.injectMembers(object);
  }

}
