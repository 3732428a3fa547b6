/*
 * Describes ActivityModule to Dagger's object graph without reflection. The constructor hands
 * Dagger the classes whose members the module can inject and the module's flags, and getBindings
 * registers one binding under the BaseActivity key. That binding is a nested ProvidesBinding that
 * keeps the module instance and asks ActivityModule.provideBaseActivity for the activity. The
 * string keys must match the keys Dagger builds for injection points, so renaming a class or
 * adding a qualifier needs the same change here.
 */
package com.dalsaren.clashot.module;

import com.dalsaren.clashot.ui.activities.BaseActivity;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

/**
 * A manifest of {@code ActivityModule}.
 *
 */
public final class ActivityModule$$ModuleAdapter extends ModuleAdapter<ActivityModule> {
  /**
   * Each entry is "members/" plus the binary name of one class from the module's injects list, in
   * the same order. Nested classes use '$', as in FeedFragment$FriendsFeedFragment.
   */
  private static final String[] INJECTS = { "members/com.dalsaren.clashot.ui.feeds.FeedFragment", "members/com.dalsaren.clashot.ui.feeds.ReportsFeedAdapter", "members/com.dalsaren.clashot.ui.feeds.FeedFragment$FriendsFeedFragment", "members/com.dalsaren.clashot.ui.feeds.FeedFragment$TrendsFeedFragment", "members/com.dalsaren.clashot.ui.fragments.SettingsFragment", "members/com.dalsaren.clashot.ui.fragments.LoginFragment", "members/com.dalsaren.clashot.auth.SocialAuthFragment", "members/com.dalsaren.clashot.ui.profile.ProfileFragment", "members/com.dalsaren.clashot.ui.fragments.FavoritesFragment", "members/com.dalsaren.clashot.ui.feeds.ReportsFavoritesAdapter", "members/com.dalsaren.clashot.ui.activities.TutorialActivity", "members/com.dalsaren.clashot.ui.adapters.FriendsAdapter", "members/com.dalsaren.clashot.ui.fragments.PasswordRecoveryFragment", "members/com.dalsaren.clashot.ui.activities.ConfirmProfileActivity", "members/com.dalsaren.clashot.ui.fragments.ReportsFragment", "members/com.dalsaren.clashot.ui.fragments.RegistrationFragment", "members/com.dalsaren.clashot.ui.invites.InvitesFragment", "members/com.dalsaren.clashot.social.FacebookSocialAuthFragment", "members/com.dalsaren.clashot.ui.fragments.SocialNetworksFragment", "members/com.dalsaren.clashot.ui.fragments.SocialNetworkSettingsFragment", "members/com.dalsaren.clashot.ui.adapters.ModelReleasesAdapter" };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public ActivityModule$$ModuleAdapter() {
    // The flags, in order: no overriding of other modules' bindings, no included modules, and
    // complete false, so bindings this module lacks may come from other modules in the graph.
    // Library is also false.
    super(ActivityModule.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES,
        false /*complete*/,
        false /*library*/);
  }

  @Override public void getBindings(BindingsGroup map, ActivityModule module) {
    // The key is the bare class name with no qualifier, so every unqualified BaseActivity
    // injection point in the graph resolves to this binding.
    map.contributeProvidesBinding("com.dalsaren.clashot.ui.activities.BaseActivity", new ProvideBaseActivityProvidesAdapter(module));
  }

  /**
   * A {@code @Provides @Singleton} method from {@code com.dalsaren.clashot.module.ActivityModule}.
   */
  public static final class ProvideBaseActivityProvidesAdapter extends ProvidesBinding<BaseActivity> {
    private final ActivityModule module;

    public ProvideBaseActivityProvidesAdapter(ActivityModule module) {
      // true marks the binding as singleton, so the graph keeps the first result of get. The last
      // two strings name the module and the method the binding comes from.
      super("com.dalsaren.clashot.ui.activities.BaseActivity", true, "com.dalsaren.clashot.module.ActivityModule", "provideBaseActivity");
      this.module = module;
      setLibrary(false);
    }

    @Override public BaseActivity get() {
      return module.provideBaseActivity();
    }
  }
}
