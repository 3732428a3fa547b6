/*
 * A Dagger member-injection binding for CommentDialog. attach looks up the VolleyRequestManager
 * binding by its key. getDependencies reports that binding as a members dependency, and
 * injectMembers copies its value into the dialog's field. attach must run before injectMembers, or
 * the binding is still null.
 */
package com.dalsaren.clashot.dialogs;

import com.dalsaren.clashot.net.VolleyRequestManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class CommentDialog$$InjectAdapter extends Binding<CommentDialog> implements MembersInjector<CommentDialog> {
  private Binding<VolleyRequestManager> volleyRequestManager;

  public CommentDialog$$InjectAdapter() {
    super(null, "members/com.dalsaren.clashot.dialogs.CommentDialog", false, CommentDialog.class);
  }

  @Override
  public void attach(Linker linker) {
    volleyRequestManager = (Binding<VolleyRequestManager>) linker.requestBinding("com.dalsaren.clashot.net.VolleyRequestManager", CommentDialog.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(volleyRequestManager);
  }

  @Override
  public void injectMembers(CommentDialog object) {
    // The field is package-visible in CommentDialog so this adapter, in the same package, can
    // assign it directly.
    object.volleyRequestManager = volleyRequestManager.get();
  }

}
