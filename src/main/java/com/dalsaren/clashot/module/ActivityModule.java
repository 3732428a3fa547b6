/*
 * Supplies the hosting BaseActivity to the fragments, adapters and activities listed in the
 * module's injects. The activity arrives through the constructor, so each activity needs its own
 * module instance, and provideBaseActivity simply hands that reference back. The module is marked
 * incomplete, so any other dependency those classes have must be bound by other modules added to
 * the same graph. A class listed here must also appear in the companion adapter's INJECTS strings,
 * or Dagger will not know it can inject it.
 */
package com.dalsaren.clashot.module;

import com.dalsaren.clashot.auth.SocialAuthFragment;
import com.dalsaren.clashot.social.FacebookSocialAuthFragment;
import com.dalsaren.clashot.ui.activities.BaseActivity;
import com.dalsaren.clashot.ui.activities.ConfirmProfileActivity;
import com.dalsaren.clashot.ui.activities.TutorialActivity;
import com.dalsaren.clashot.ui.adapters.FriendsAdapter;
import com.dalsaren.clashot.ui.adapters.ModelReleasesAdapter;
import com.dalsaren.clashot.ui.feeds.FeedFragment;
import com.dalsaren.clashot.ui.feeds.ReportsFavoritesAdapter;
import com.dalsaren.clashot.ui.feeds.ReportsFeedAdapter;
import com.dalsaren.clashot.ui.fragments.FavoritesFragment;
import com.dalsaren.clashot.ui.fragments.LoginFragment;
import com.dalsaren.clashot.ui.fragments.PasswordRecoveryFragment;
import com.dalsaren.clashot.ui.fragments.RegistrationFragment;
import com.dalsaren.clashot.ui.fragments.ReportsFragment;
import com.dalsaren.clashot.ui.fragments.SettingsFragment;
import com.dalsaren.clashot.ui.fragments.SocialNetworkSettingsFragment;
import com.dalsaren.clashot.ui.fragments.SocialNetworksFragment;
import com.dalsaren.clashot.ui.invites.InvitesFragment;
import com.dalsaren.clashot.ui.profile.ProfileFragment;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Module class which provide dependencies of necessary parts of the {@link BaseActivity} class.
 */
@Module(
        complete = false,
        injects = {
                FeedFragment.class,
                ReportsFeedAdapter.class,
                FeedFragment.FriendsFeedFragment.class,
                FeedFragment.TrendsFeedFragment.class,
                SettingsFragment.class,
                LoginFragment.class,
                SocialAuthFragment.class,
                ProfileFragment.class,
                FavoritesFragment.class,
                ReportsFavoritesAdapter.class,
                TutorialActivity.class,
                FriendsAdapter.class,
                PasswordRecoveryFragment.class,
                ConfirmProfileActivity.class,
                ReportsFragment.class,
                RegistrationFragment.class,
                InvitesFragment.class,
                FacebookSocialAuthFragment.class,
                SocialNetworksFragment.class,
                SocialNetworkSettingsFragment.class,
                ModelReleasesAdapter.class
        }
)
public class ActivityModule {

    // Set once at construction. Every injection that goes through this module sees this same
    // activity.
    private final BaseActivity activity;

    public ActivityModule(BaseActivity activity) {
        this.activity = activity;
    }

    // Singleton scoping changes nothing observable here, because each call already returns the
    // same field. It only means the graph calls the method once and reuses the reference.
    @Provides
    @Singleton
    BaseActivity provideBaseActivity() {
        // Returns the activity rather than a Context. Injected classes can therefore call
        // BaseActivity methods directly, but they are tied to that activity's lifetime.
        return activity;
    }

}
