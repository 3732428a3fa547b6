/*
 * Dagger binding that builds UserSession: attach looks up the application-qualified Context and
 * the members binding of UserPreferences, and get constructs the session with that context, then
 * injects the superclass members. attach must run before get or injectMembers, since both fields
 * start null.
 */
package com.dalsaren.clashot.auth;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class UserSession$$InjectAdapter extends Binding<UserSession> implements Provider<UserSession>, MembersInjector<UserSession> {
  private Binding<Context> context;
  private Binding<UserPreferences> supertype;

  public UserSession$$InjectAdapter() {
    super("com.dalsaren.clashot.auth.UserSession", "members/com.dalsaren.clashot.auth.UserSession", true, UserSession.class);
  }

  @Override
  public void attach(Linker linker) {
    context = (Binding<Context>) linker.requestBinding("@com.dalsaren.clashot.module.ForApplication()/android.content.Context", UserSession.class, getClass().getClassLoader());
    supertype = (Binding<UserPreferences>) linker.requestBinding("members/com.dalsaren.clashot.auth.UserPreferences", UserSession.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(context);
    injectMembersBindings.add(supertype);
  }

  @Override
  public UserSession get() {
    // Constructor injection comes first and member injection second, so UserPreferences fields are
    // filled only after the constructor returns.
    UserSession result = new UserSession(context.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(UserSession object) {
    supertype.injectMembers(object);
  }

}
