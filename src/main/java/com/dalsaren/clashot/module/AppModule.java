/*
 * Holds the App instance and exposes application-wide values to the classes in its injects list.
 * It provides the App itself as a Context qualified with ForApplication, and the
 * VolleyRequestManager obtained from App's static accessor. The module must be built with the App,
 * which gives the Context binding its value. The manager binding ignores that field and returns
 * whatever App.getVolleyRequestManager gives when the graph first asks. Because the module is
 * incomplete, listed classes may also depend on bindings from other modules in the same graph. A
 * class added to the injects list must also appear in the adapter's INJECTS strings.
 */
package com.dalsaren.clashot.module;

import android.content.Context;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.net.VolleyRequestCreator;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.push.RegistrationIntentService;
import com.dalsaren.clashot.social.FacebookSocialAuthFragment;
import com.dalsaren.clashot.ui.activities.AddLocationActivity;
import com.dalsaren.clashot.ui.activities.AddModelReleaseActivity;
import com.dalsaren.clashot.ui.activities.AgreementsActivity;
import com.dalsaren.clashot.ui.activities.ClashotActivity;
import com.dalsaren.clashot.ui.activities.MapActivity;
import com.dalsaren.clashot.ui.activities.MissionPopupActivity;
import com.dalsaren.clashot.ui.activities.ModelReleaseActivity;
import com.dalsaren.clashot.ui.activities.ReportAbuseActivity;
import com.dalsaren.clashot.ui.activities.VerificationQuestionsActivity;
import com.dalsaren.clashot.ui.comments.CommentsFragment;
import com.dalsaren.clashot.ui.comments.FragmentNewCommentChooseUser;
import com.dalsaren.clashot.ui.dialogs.SettingsDialog;
import com.dalsaren.clashot.ui.expert_agreement.ActivityExpertAgreement;
import com.dalsaren.clashot.ui.feeds.search.FeedSearchFragment;
import com.dalsaren.clashot.ui.feeds.search.reports.SearchReportsFragment;
import com.dalsaren.clashot.ui.feeds.search.reports.SearchSuggestionFragment;
import com.dalsaren.clashot.ui.feeds.search.users.SearchUsersFragment;
import com.dalsaren.clashot.ui.follow.FollowFragment;
import com.dalsaren.clashot.ui.fragments.AgreementFragment;
import com.dalsaren.clashot.ui.fragments.ChangePasswordFragment;
import com.dalsaren.clashot.ui.fragments.CoversGalleryFragment;
import com.dalsaren.clashot.ui.fragments.EditProfileFragment;
import com.dalsaren.clashot.ui.fragments.ExpertAgreementFragment;
import com.dalsaren.clashot.ui.fragments.ExpertAgreementMoreFragment;
import com.dalsaren.clashot.ui.fragments.FavoritesFragment;
import com.dalsaren.clashot.ui.fragments.InviteFriendsMenuFragment;
import com.dalsaren.clashot.ui.fragments.LoginFragment;
import com.dalsaren.clashot.ui.fragments.MissionsFragment;
import com.dalsaren.clashot.ui.fragments.PaymentFragment;
import com.dalsaren.clashot.ui.fragments.PopupMessageFragment;
import com.dalsaren.clashot.ui.fragments.PushOptionsFragment;
import com.dalsaren.clashot.ui.fragments.StatisticsFragment;
import com.dalsaren.clashot.ui.fragments.TabFragment;
import com.dalsaren.clashot.ui.fragments.UserReportsFragment;
import com.dalsaren.clashot.ui.fragments.WelcomeFragment;
import com.dalsaren.clashot.ui.invites.InvitesFragment;
import com.dalsaren.clashot.ui.messages.LikedUsersFragment;
import com.dalsaren.clashot.ui.messages.MessagesFragment;
import com.dalsaren.clashot.ui.messages.MessagesTabFragment;
import com.dalsaren.clashot.ui.new_wizard.AlbumsOfImageFragment;
import com.dalsaren.clashot.ui.new_wizard.GalleryImagesFragment;
import com.dalsaren.clashot.ui.profile.ChangeProfileImageFragment;
import com.dalsaren.clashot.ui.profile.ProfileFragment;
import com.dalsaren.clashot.ui.public_profile.PublicProfileFollowsFragment;
import com.dalsaren.clashot.ui.public_profile.PublicProfileFragment;
import com.dalsaren.clashot.ui.public_profile.PublicProfileReportsFragment;
import com.dalsaren.clashot.ui.reports.ReportDetailsFragment;
import com.dalsaren.clashot.ui.reports.ReportsViewerFragment;
import com.dalsaren.clashot.ui.transactions.TransactionsFragment;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Base module class which provide global dependencies for other modules.
 */
@Module(
        complete = false,
        injects = {
                VolleyRequestManager.class,
                MapActivity.class,
                VolleyRequestCreator.class,
                PopupMessageFragment.class,
                TransactionsFragment.class,
                TabFragment.class,
                WelcomeFragment.class,
                ActivityExpertAgreement.class,
                ExpertAgreementMoreFragment.class,
                GalleryImagesFragment.class,
                FacebookSocialAuthFragment.class,
                AlbumsOfImageFragment.class,
                FeedSearchFragment.class,
                SearchUsersFragment.class,
                SearchSuggestionFragment.class,
                SearchReportsFragment.class,
                ClashotActivity.class,
                ReportAbuseActivity.class,
                AgreementFragment.class,
                FavoritesFragment.class,
                ReportDetailsFragment.class,
                FollowFragment.class,
                LoginFragment.class,
                MessagesFragment.class,
                PaymentFragment.class,
                ProfileFragment.class,
                PushOptionsFragment.class,
                StatisticsFragment.class,
                InviteFriendsMenuFragment.class,
                ExpertAgreementFragment.class,
                ChangeProfileImageFragment.class,
                SettingsDialog.class,
                MissionsFragment.class,
                InvitesFragment.class,
                RegistrationIntentService.class,
                EditProfileFragment.class,
                ChangePasswordFragment.class,
                UserReportsFragment.class,
                CoversGalleryFragment.class,
                PublicProfileFragment.class,
                PublicProfileFollowsFragment.class,
                PublicProfileReportsFragment.class,
                FragmentNewCommentChooseUser.class,
                ReportsViewerFragment.class,
                CommentsFragment.class,
                MessagesTabFragment.class,
                LikedUsersFragment.class,
                AddLocationActivity.class,
                MissionPopupActivity.class,
                ModelReleaseActivity.class,
                AddModelReleaseActivity.class,
                VerificationQuestionsActivity.class,
                AgreementsActivity.class
        }
)
public class AppModule {

    // The application object, which is also a Context. It is fixed at construction and returned by
    // provideAppContext.
    private final App app;

    public AppModule(App app) {
        this.app = app;
    }

    // The qualifier sets this binding apart from any other Context binding. An injection point
    // must read "@Inject @ForApplication Context context" to receive it; a plain Context field
    // will not match this key.
    @ForApplication
    @Provides
    @Singleton
    Context provideAppContext() {
        // Returns the App itself, whose lifetime is the whole process, unlike the BaseActivity
        // bound by ActivityModule. Holders of this Context therefore do not pin an activity.
        return app;
    }

    // The one manager that App made, so that injected fields and App.getVolleyRequestManager()
    // share its queue and its preferences.
    @Provides
    @Singleton
    VolleyRequestManager provideVolleyRequestManager() {
        // Reads App's static accessor rather than the app field. With singleton scope, the graph
        // calls this once and keeps whatever it gets, so if App later holds a different manager,
        // classes injected from that graph still hold the first one.
        return App.getVolleyRequestManager();
    }

}
