/*
 * Dagger binding for FeedFragment. attach resolves a binding for BaseActivity and the members
 * binding of TabFragment. get builds a fragment with the no-argument constructor, then
 * injectMembers sets its activity field and hands the inherited fields to the TabFragment binding.
 */
package com.dalsaren.clashot.ui.feeds;

import com.dalsaren.clashot.ui.activities.BaseActivity;
import com.dalsaren.clashot.ui.fragments.TabFragment;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class FeedFragment$$InjectAdapter extends Binding<FeedFragment> {
  private Binding<BaseActivity> activity;
  private Binding<TabFragment> supertype;

  public FeedFragment$$InjectAdapter() {
    super("com.dalsaren.clashot.ui.feeds.FeedFragment", "members/com.dalsaren.clashot.ui.feeds.FeedFragment", false, FeedFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    activity = (Binding<BaseActivity>) linker.requestBinding("com.dalsaren.clashot.ui.activities.BaseActivity", FeedFragment.class, getClass().getClassLoader());
    supertype = (Binding<TabFragment>) linker.requestBinding("members/com.dalsaren.clashot.ui.fragments.TabFragment", FeedFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(activity);
    injectMembersBindings.add(supertype);
  }

  @Override
  public FeedFragment get() {
    FeedFragment result = new FeedFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FeedFragment object) {
    // Sets its own field first, then the inherited ones through the TabFragment members binding.
    // attach must have run before this, or both bindings are still null.
    object.activity = activity.get();
    supertype.injectMembers(object);
  }

}
