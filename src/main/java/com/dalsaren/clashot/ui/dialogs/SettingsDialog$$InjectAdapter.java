/*
 * Supplies the dependency-injection binding that fills SettingsDialog's VolleyRequestManager
 * field. attach has to run first, because it looks up the VolleyRequestManager binding through the
 * linker. getDependencies then reports that binding as a members-injection dependency, and
 * injectMembers assigns the binding's instance to the dialog's field.
 */
package com.dalsaren.clashot.ui.dialogs;

import com.dalsaren.clashot.net.VolleyRequestManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Injects the members of {@link SettingsDialog}.
 */
public final class SettingsDialog$$InjectAdapter extends Binding<SettingsDialog> {
  private Binding<VolleyRequestManager> volleyRequestManager;

  public SettingsDialog$$InjectAdapter() {
    // The provide key is null and only the "members/" key is given, so this binding injects fields
    // into an existing dialog rather than constructing one.
    super(null, "members/com.dalsaren.clashot.ui.dialogs.SettingsDialog", NOT_SINGLETON, SettingsDialog.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    volleyRequestManager = (Binding<VolleyRequestManager>) linker.requestBinding("com.dalsaren.clashot.net.VolleyRequestManager", SettingsDialog.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(volleyRequestManager);
  }

  @Override public void injectMembers(SettingsDialog object) {
    object.volleyRequestManager = volleyRequestManager.get();
  }
}
