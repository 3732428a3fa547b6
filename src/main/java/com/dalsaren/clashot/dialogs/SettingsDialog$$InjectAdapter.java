/*
 * Dagger members-injection binding that fills the VolleyRequestManager field of a SettingsDialog.
 * attach asks the linker for the VolleyRequestManager binding, getDependencies reports it as a
 * members dependency, and injectMembers assigns its value to the dialog's package-private field.
 * attach must run before injectMembers, or the binding is still null.
 */
package com.dalsaren.clashot.dialogs;

import com.dalsaren.clashot.network.VolleyRequestManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * {@link Binding} for {@link SettingsDialog}
 */
public final class SettingsDialog$$InjectAdapter extends Binding<SettingsDialog>
                                              implements MembersInjector<SettingsDialog>
{
  private Binding<VolleyRequestManager> volleyRequestManager;

  public SettingsDialog$$InjectAdapter() {
      // The null provide key and the members key mean this binding can only inject fields, not
      // construct the dialog; false marks it as not a singleton.
      super(null, "members/com.dalsaren.clashot.dialogs.SettingsDialog", false, SettingsDialog.class);
  }

  @Override
  public void attach(Linker linker)
  {
    volleyRequestManager = (Binding<VolleyRequestManager>)linker.requestBinding("com.dalsaren.clashot.network.VolleyRequestManager", SettingsDialog.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
  {
    injectMembersBindings.add(volleyRequestManager);
  }

  @Override
  public void injectMembers(SettingsDialog object)
  {
    object.volleyRequestManager = volleyRequestManager.get();
  }
}
