/*
 * Registers AppModule's two bindings with Dagger's object graph: an application Context keyed with
 * the ForApplication qualifier, and the VolleyRequestManager. The constructor passes the classes
 * the module may inject plus the module flags. getBindings then adds one ProvidesBinding per
 * provider method to the group. Each binding holds the AppModule instance and forwards get to the
 * matching module method. Both bindings are flagged singleton, so the graph reuses the first value
 * it obtains from each.
 */
package com.dalsaren.clashot.module;

import android.content.Context;

import com.dalsaren.clashot.net.VolleyRequestManager;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

/**
 * A manifest of {@code AppModule}.
 *
 */
public final class AppModule$$ModuleAdapter extends ModuleAdapter<AppModule> {
  /**
   * Uses the same "members/" key form as the module's injects list, entry for entry and in the
   * same order. Several classes, such as LoginFragment, ProfileFragment and InvitesFragment, are
   * also listed by ActivityModule.
   */
  private static final String[] INJECTS = { "members/com.dalsaren.clashot.net.VolleyRequestManager", "members/com.dalsaren.clashot.ui.activities.MapActivity", "members/com.dalsaren.clashot.net.VolleyRequestCreator", "members/com.dalsaren.clashot.ui.fragments.PopupMessageFragment", "members/com.dalsaren.clashot.ui.transactions.TransactionsFragment", "members/com.dalsaren.clashot.ui.fragments.TabFragment", "members/com.dalsaren.clashot.ui.fragments.WelcomeFragment", "members/com.dalsaren.clashot.ui.expert_agreement.ActivityExpertAgreement", "members/com.dalsaren.clashot.ui.fragments.ExpertAgreementMoreFragment", "members/com.dalsaren.clashot.ui.new_wizard.GalleryImagesFragment", "members/com.dalsaren.clashot.social.FacebookSocialAuthFragment", "members/com.dalsaren.clashot.ui.new_wizard.AlbumsOfImageFragment", "members/com.dalsaren.clashot.ui.feeds.search.FeedSearchFragment", "members/com.dalsaren.clashot.ui.feeds.search.users.SearchUsersFragment", "members/com.dalsaren.clashot.ui.feeds.search.reports.SearchSuggestionFragment", "members/com.dalsaren.clashot.ui.feeds.search.reports.SearchReportsFragment", "members/com.dalsaren.clashot.ui.activities.ClashotActivity", "members/com.dalsaren.clashot.ui.activities.ReportAbuseActivity", "members/com.dalsaren.clashot.ui.fragments.AgreementFragment", "members/com.dalsaren.clashot.ui.fragments.FavoritesFragment", "members/com.dalsaren.clashot.ui.reports.ReportDetailsFragment", "members/com.dalsaren.clashot.ui.follow.FollowFragment", "members/com.dalsaren.clashot.ui.fragments.LoginFragment", "members/com.dalsaren.clashot.ui.messages.MessagesFragment", "members/com.dalsaren.clashot.ui.fragments.PaymentFragment", "members/com.dalsaren.clashot.ui.profile.ProfileFragment", "members/com.dalsaren.clashot.ui.fragments.PushOptionsFragment", "members/com.dalsaren.clashot.ui.fragments.StatisticsFragment", "members/com.dalsaren.clashot.ui.fragments.InviteFriendsMenuFragment", "members/com.dalsaren.clashot.ui.fragments.ExpertAgreementFragment", "members/com.dalsaren.clashot.ui.profile.ChangeProfileImageFragment", "members/com.dalsaren.clashot.ui.dialogs.SettingsDialog", "members/com.dalsaren.clashot.ui.fragments.MissionsFragment", "members/com.dalsaren.clashot.ui.invites.InvitesFragment", "members/com.dalsaren.clashot.push.RegistrationIntentService", "members/com.dalsaren.clashot.ui.fragments.EditProfileFragment", "members/com.dalsaren.clashot.ui.fragments.ChangePasswordFragment", "members/com.dalsaren.clashot.ui.fragments.UserReportsFragment", "members/com.dalsaren.clashot.ui.fragments.CoversGalleryFragment", "members/com.dalsaren.clashot.ui.public_profile.PublicProfileFragment", "members/com.dalsaren.clashot.ui.public_profile.PublicProfileFollowsFragment", "members/com.dalsaren.clashot.ui.public_profile.PublicProfileReportsFragment", "members/com.dalsaren.clashot.ui.comments.FragmentNewCommentChooseUser", "members/com.dalsaren.clashot.ui.reports.ReportsViewerFragment", "members/com.dalsaren.clashot.ui.comments.CommentsFragment", "members/com.dalsaren.clashot.ui.messages.MessagesTabFragment", "members/com.dalsaren.clashot.ui.messages.LikedUsersFragment", "members/com.dalsaren.clashot.ui.activities.AddLocationActivity", "members/com.dalsaren.clashot.ui.activities.MissionPopupActivity", "members/com.dalsaren.clashot.ui.activities.ModelReleaseActivity", "members/com.dalsaren.clashot.ui.activities.AddModelReleaseActivity", "members/com.dalsaren.clashot.ui.activities.VerificationQuestionsActivity", "members/com.dalsaren.clashot.ui.activities.AgreementsActivity" };
  /**
   * Empty, so the module asks for no static field injection.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  /**
   * No included modules, so Dagger pulls in no further modules on account of this one.
   */
  private static final Class<?>[] INCLUDES = {  };

  public AppModule$$ModuleAdapter() {
    // complete false lets the graph accept this module even though the classes it injects need
    // bindings it does not provide itself.
    super(AppModule.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES,
        false /*complete*/,
        false /*library*/);
  }

  @Override public void getBindings(BindingsGroup map, AppModule module) {
    // The key puts the qualifier in front of the type, so only Context injection points annotated
    // with @ForApplication match. An unqualified Context would need a separate binding.
    map.contributeProvidesBinding("@com.dalsaren.clashot.module.ForApplication()/android.content.Context", new ProvideAppContextProvidesAdapter(module));
    // Unqualified key, so every VolleyRequestManager injection point in the graph uses this
    // binding.
    map.contributeProvidesBinding("com.dalsaren.clashot.net.VolleyRequestManager", new ProvideVolleyRequestManagerProvidesAdapter(module));
  }

  /**
   * A {@code @Provides @Singleton} method from {@code com.dalsaren.clashot.module.AppModule}.
   */
  public static final class ProvideAppContextProvidesAdapter extends ProvidesBinding<Context> {
    private final AppModule module;

    public ProvideAppContextProvidesAdapter(AppModule module) {
      // This key must equal the one passed to contributeProvidesBinding, or the binding would sit
      // under a key no one requests. true asks for singleton handling, and the last two strings
      // name the source module and method.
      super("@com.dalsaren.clashot.module.ForApplication()/android.content.Context", true, "com.dalsaren.clashot.module.AppModule", "provideAppContext");
      this.module = module;
      // Matches the false library flag given to the module adapter.
      setLibrary(false);
    }

    @Override public Context get() {
      // Each call goes straight to the module; any reuse of the value comes from the singleton
      // flag, not from this method.
      return module.provideAppContext();
    }
  }

  /**
   * A {@code @Provides @Singleton} method from {@code com.dalsaren.clashot.module.AppModule}.
   */
  public static final class ProvideVolleyRequestManagerProvidesAdapter extends ProvidesBinding<VolleyRequestManager> {
    private final AppModule module;

    public ProvideVolleyRequestManagerProvidesAdapter(AppModule module) {
      // The same key string as in getBindings, again singleton, with provideVolleyRequestManager
      // named as the source.
      super("com.dalsaren.clashot.net.VolleyRequestManager", true, "com.dalsaren.clashot.module.AppModule", "provideVolleyRequestManager");
      this.module = module;
      setLibrary(false);
    }

    @Override public VolleyRequestManager get() {
      // Forwards to the module, which reads App's static accessor, so the result does not depend
      // on anything held by this binding.
      return module.provideVolleyRequestManager();
    }
  }
}
