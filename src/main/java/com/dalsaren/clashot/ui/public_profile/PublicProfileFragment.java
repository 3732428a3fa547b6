/*
 * Shows another user's public profile: a header with cover, avatar, name and follow button over a
 * three-tab pager of reports, following and followers. loadProfileInfo joins the avatar-history
 * and short-stats requests into one UserInfo that fills the header and tab counts and is pushed
 * through nameSubject to the child tabs; a separate request fills the reports count. onPause
 * cancels requests tagged with the class and notes whether the joined load was still pending, and
 * onResume restarts it. The follow button flips isFollowed at once and posts the request, undoing
 * the flip on error.
 */
package com.dalsaren.clashot.ui.public_profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.GlideApp;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.databinding.FragmentPublicProfileBinding;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.UserInfo;
import com.dalsaren.clashot.net.models.request.FollowRequest;
import com.dalsaren.clashot.net.models.request.GetAvatarHistoryRequest;
import com.dalsaren.clashot.net.models.request.GetShortUserStatsRequest;
import com.dalsaren.clashot.net.models.request.GetUserReportsCountRequest;
import com.dalsaren.clashot.net.models.response.GetAvatarHistoryResponse;
import com.dalsaren.clashot.net.models.response.GetUserReportsCountResponse;
import com.dalsaren.clashot.ui.activities.ReportAbuseActivity;
import com.dalsaren.clashot.ui.dialogs.DFragmentProfileImageViewer;
import com.dalsaren.clashot.ui.fragments.BaseFragment;
import com.dalsaren.clashot.utils.BlockingOnClickListener;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

import javax.inject.Inject;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;
import java.util.ArrayList;

public class PublicProfileFragment extends BaseFragment implements PublicProfileDataProvider {

    private FragmentPublicProfileBinding viewBinding;

    private static final String ARGS_USER_ID = "user_id";

    private long userId;
    private TabsAdapter tabsAdapter;
    /**
     * Created in onCreate and completed in onDestroy; child tabs reach it through getNameSubject
     * to get the user's name.
     */
    private BehaviorSubject<String> nameSubject;
    /**
     * Subscription of the joined profile load; while non-null and not disposed, that load is still
     * pending.
     */
    private Disposable disposable;
    private String avatarUrl;
    private String userBg;
    /**
     * Follow state shown on the button; set from the server in loadProfileInfo and flipped by each
     * click.
     */
    private boolean isFollowed;
    private boolean reloadProfileOnResume;
    @Inject
    VolleyRequestManager volleyRequestManager;

    public static PublicProfileFragment createInstance(long userId) {
        PublicProfileFragment fragment = new PublicProfileFragment();
        Bundle args = new Bundle();
        args.putLong(ARGS_USER_ID, userId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Order matches getItem's cases and the tab indexes used by setSecondaryTextViewText: 0
     * reports, 1 following, 2 followers; getCount returns its length.
     */
    public static int titles[] = {R.string.photos_profile, R.string.profile_following, R.string.profile_followers};

    /**
     * Pages are made on demand by getItem and all take the outer userId.
     */
    private class TabsAdapter extends FragmentStatePagerAdapter {

        public TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = PublicProfileReportsFragment.createInstance(userId);
                    break;
                case 1:
                    fragment = PublicProfileFollowsFragment.createInstance(userId, PublicProfileFollowsFragment.FollowListType.TYPE_FOLLOWING);
                    break;
                case 2:
                    fragment = PublicProfileFollowsFragment.createInstance(userId, PublicProfileFollowsFragment.FollowListType.TYPE_FOLLOWERS);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return getString(titles[position]);
        }
    }

    /**
     * Writes into the tab's main_text view, which holds the count; onCreateView puts the title
     * into secondary_text. The tab's custom view must already be set, as onCreateView does.
     */
    private void setSecondaryTextViewText(int position, String text) {
        View tabView = viewBinding.tabs.getTabAt(position).getCustomView();
        TextView mainTextView = tabView.findViewById(R.id.main_text);
        mainTextView.setText(text);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        this.userId = args.getLong(ARGS_USER_ID);
        // Made in onCreate rather than onCreateView, so the same subject outlives view recreation
        // and child subscriptions keep working.
        this.nameSubject = BehaviorSubject.create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Completing the subject ends every child subscription to the name.
        nameSubject.onComplete();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = FragmentPublicProfileBinding.inflate(inflater, container, false);
        initToolbar();
        this.tabsAdapter = new TabsAdapter(getChildFragmentManager());
        viewBinding.vpProfile.setAdapter(this.tabsAdapter);
        viewBinding.tabs.setupWithViewPager(viewBinding.vpProfile);
        // The follow button is disabled on one's own profile; if there are no preferences or no
        // stored id, its state is left as the layout sets it.
        if (App.getUserPreferences() != null && !TextUtils.isEmpty(App.getUserPreferences().getUserId())) {
            viewBinding.tvFollow.setEnabled(Long.parseLong(App.getUserPreferences().getUserId()) != userId);
        }
        // setupWithViewPager has just made one tab per adapter page, so this gives each of the
        // three tabs the custom layout and writes its title.
        for (int i = 0; i < viewBinding.tabs.getTabCount(); i++) {
            TabLayout.Tab tab = viewBinding.tabs.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.tab_public_profile);
            }
            TextView mainTextView = tab.getCustomView().findViewById(R.id.secondary_text);
            mainTextView.setText(titles[i]);
        }
        // Runs after the tabs have custom views, since the responses write counts into them.
        loadProfileInfo();
        initClickListeners();
        return viewBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the joined load so its result is not applied to a binding whose view is gone.
        if (disposable != null)
            disposable.dispose();
    }

    private void initClickListeners() {
        viewBinding.imgAvatar.setOnClickListener(view -> {
            if (this.avatarUrl != null) {
                DFragmentProfileImageViewer.createInstance(this.avatarUrl).show(getChildFragmentManager(), null);
            }
        });
        viewBinding.cover.setOnClickListener(view -> {
            if (this.userBg != null) {
                DFragmentProfileImageViewer.createInstance(this.userBg).show(getChildFragmentManager(), null);
            }
        });
        viewBinding.tvFollow.setOnClickListener(view -> {
            view.setEnabled(false);
            // The state flips before the request is sent; followingRequest reads the new value to
            // choose follow or unfollow.
            isFollowed = !isFollowed;
            handleFollowedStatus();
            followingRequest();
            view.setEnabled(true);
        });
    }

    private void initToolbar() {
        viewBinding.toolbar.setTitle(R.string.profile);
        viewBinding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        viewBinding.toolbar.setNavigationOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                if (getActivity() != null)
                    getActivity().onBackPressed();
            }
        });
        viewBinding.toolbar.inflateMenu(R.menu.action_bar_abuse);
        viewBinding.toolbar.setOnMenuItemClickListener(item -> {
            boolean retValue = false;
            if (item.getItemId() == R.id.action_report_abuse) {
                Intent intent = new Intent(getActivity(), ReportAbuseActivity.class);
                // Passes this profile's user as the report target.
                intent.putExtra("extra_abuse_type", "user");
                intent.putExtra("extra_user_id", userId);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.fade_out);
                retValue = true;
            }
            return retValue;
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The class cancel below aborts the user-info request, so a still-pending joined load must
        // be started again on resume. The reports-count request is also cancelled here but is not
        // tracked by this flag.
        reloadProfileOnResume = disposable != null && !disposable.isDisposed();
        volleyRequestManager.cancel(PublicProfileFragment.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (reloadProfileOnResume) {
            reloadProfileOnResume = false;
            // Disposing first marks the old emitters disposed, so any late callback from the old
            // requests is dropped before the new load starts.
            disposable.dispose();
            loadProfileInfo();
        }
    }

    /**
     * Turns the avatar-history callbacks into a Single that emits the first entry's url, or an
     * empty string when the list is empty; loadProfileInfo takes empty to mean keep the stats
     * avatar. This request carries no tag.
     */
    private Single<String> getAvatarHistory(long userId) {
        return Single.create(emitter -> {
              volleyRequestManager.<ResponseWrapper<ArrayList<GetAvatarHistoryResponse>>>makeRequest(VolleyRequestManager.WebService.GET_AVATAR_HISTORY)
                .response(GetAvatarHistoryResponse.TYPE, response -> {
                    if (!emitter.isDisposed()) {
                        if (!response.data.isEmpty()) {
                            String url = response.data.get(0).url;
                            emitter.onSuccess(url);
                        } else {
                            emitter.onSuccess("");
                        }
                    }
                })
                .error(error -> {
                    if (!emitter.isDisposed())
                        emitter.onError(error);
                })
                .post(new GetAvatarHistoryRequest(userId), GetAvatarHistoryRequest.TYPE);
        });
    }

    /**
     * Turns the short-stats callbacks into a Single of UserInfo; the class tag lets onPause cancel
     * it.
     */
    private Single<UserInfo> getUserInfo(long userId){
        return Single.create(emitter -> {
            volleyRequestManager.<ResponseWrapper<UserInfo>>makeRequest(VolleyRequestManager.WebService.GET_SHORT_USER_STATS)
                    .response(UserInfo.TYPE, response -> {
                        if (!emitter.isDisposed()) {
                            emitter.onSuccess(response.data);
                        }
                    })
                    .error(error -> {
                        if (!emitter.isDisposed())
                            emitter.onError(error);
                    }).tag(PublicProfileFragment.class)
                    .post(new GetShortUserStatsRequest(userId), GetShortUserStatsRequest.TYPE);
            });
    }

    private void loadProfileInfo(){
        reloadProfileOnResume = false;
        // Each source is a Single, so combineLatest emits once, after both succeed. retry(3)
        // subscribes again on any error, and each retry runs Single.create again and so posts both
        // requests anew. Example: if user info fails twice and then succeeds, both requests are
        // sent three times and the fourth try is never needed; a fourth failure reaches the
        // Snackbar.
        disposable = Flowable.combineLatest(getAvatarHistory(userId).toFlowable(),
                getUserInfo(userId).toFlowable(),
                (avatar, info) -> {
                    // A non-empty avatar-history url replaces the avatar from the stats.
                    if (!TextUtils.isEmpty(avatar))
                        info.avatar = avatar;
                    return info;
                }).retry(3)
                .subscribe(userInfo -> {
                    if (isAdded()) {
                        GlideApp.with(viewBinding.cover)
                                .load(userInfo.background)
                                .into(viewBinding.cover);
                        viewBinding.tvUserName.setText(userInfo.name);
                        GlideApp.with(viewBinding.imgAvatar)
                                .load(userInfo.avatar)
                                .placeholder(R.drawable.circle_avatar_default)
                                .error(R.drawable.circle_avatar_default)
                                .circleCrop()
                                .into(viewBinding.imgAvatar);
                        viewBinding.imgAvatar.setExpertMode(userInfo.expertStatus.equals("active"));
                        // Only 1 counts as followed.
                        isFollowed = userInfo.isFollowedInt == 1;
                        handleFollowedStatus();
                        avatarUrl = userInfo.avatar;
                        userBg = userInfo.background;
                        // Sends the name to the follow tabs for their empty-list text.
                        nameSubject.onNext(userInfo.name);
                        // Tab 1 is following and tab 2 is followers, as in titles.
                        setSecondaryTextViewText(0 + 1, String.valueOf(userInfo.followingNumber));
                        setSecondaryTextViewText(0 + 2, String.valueOf(userInfo.followersNumber));

                    }
                }, throwable -> Snackbar.make(viewBinding.getRoot(), throwable.getMessage(), Snackbar.LENGTH_SHORT).show());

        // Fills the reports tab count on its own, outside the retry; failures have no handler
        // here.
        volleyRequestManager.<ResponseWrapper<GetUserReportsCountResponse>>makeRequest(VolleyRequestManager.WebService.GET_USER_REPORTS_COUNT)
                .response(GetUserReportsCountResponse.TYPE, response -> {
                    if (isAdded()) {
                        setSecondaryTextViewText(0, String.valueOf(response.data.reportsCount));
                    }
                })
                .tag(PublicProfileFragment.class)
                .post(new GetUserReportsCountRequest(userId), GetUserReportsCountRequest.TYPE);
    }

    /**
     * Shows the "following" text with a check icon when followed, and otherwise the "follow" text
     * with no icon.
     */
    private void handleFollowedStatus() {
        if (isFollowed) {
            viewBinding.tvFollow.setText(getString(R.string.report_details_following));
            viewBinding.tvFollow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_white_24dp, 0, 0, 0);
        } else {
            viewBinding.tvFollow.setText(getString(R.string.report_details_follow));
            viewBinding.tvFollow.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Only the latest toggle is kept in flight: an earlier "following" request is cancelled first.
     * Success has no handler and keeps the state already shown. On error the flip is undone only
     * while isFollowed still equals what this request asked for. Example: tap to follow (true)
     * sends A, a second tap (false) cancels A and sends B; if A's error still arrives, false
     * differs from true, so it is ignored.
     */
    private void followingRequest() {
        String tag = "following";
        volleyRequestManager.cancel(tag);
        VolleyRequestManager.WebService type = isFollowed ? VolleyRequestManager.WebService.FOLLOW_USER : VolleyRequestManager.WebService.UNFOLLOW_USER;
        final boolean requestedFollowed = isFollowed;
        volleyRequestManager.makeRequest(type)
                .error(error -> {
                    if (isAdded() && isFollowed == requestedFollowed) {
                        isFollowed = !requestedFollowed;
                        handleFollowedStatus();
                    }
                })
                .tag(tag)
                .post(new FollowRequest(userId), FollowRequest.TYPE);
    }

    /**
     * Child tabs subscribe here; as a BehaviorSubject it replays the latest name to each new
     * subscriber.
     */
    @Override
    public BehaviorSubject<String> getNameSubject() {
        return nameSubject;
    }
}
