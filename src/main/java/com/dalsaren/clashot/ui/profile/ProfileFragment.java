/*
 * Shows the signed-in user's profile tab. Counters are first filled from cached UserPreferences.
 * On each resume, and when online, they are refreshed from the server: the avatar history is
 * combined with the short stats, and the balance with expert status, the reports count and the
 * verification info are fetched, with results written back to preferences. New avatar or
 * background images arrive through ChangeProfileImageFragment callbacks or onActivityResult and go
 * to ProfileImageUploader; on completion the images are reloaded from the server. Network
 * callbacks check isAdded before touching viewBinding. Navigation is mostly done by posting events
 * on App.BUS, and the @Subscribe methods receive message counts, connection changes and dialog
 * clicks.
 */
package com.dalsaren.clashot.ui.profile;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ColorRes;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.GlideApp;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.asynctasks.ProfileImageUploader;
import com.dalsaren.clashot.auth.UserPreferences;
import com.dalsaren.clashot.databinding.FragmentProfileBinding;
import com.dalsaren.clashot.events.HideProgressEvent;
import com.dalsaren.clashot.events.OnConnectionStateChangedEvent;
import com.dalsaren.clashot.events.OnUserReportsClickEvent;
import com.dalsaren.clashot.events.ShowToastEvent;
import com.dalsaren.clashot.events.refactored.OnChangeFragmentEvent;
import com.dalsaren.clashot.events.refactored.OnFollowsCountClickEvent;
import com.dalsaren.clashot.events.refactored.OnLogOutEvent;
import com.dalsaren.clashot.events.refactored.OnMessagesClickEvent;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.UserInfo;
import com.dalsaren.clashot.net.models.request.ChangeExpertStatusRequest;
import com.dalsaren.clashot.net.models.request.GetAvatarHistoryRequest;
import com.dalsaren.clashot.net.models.request.GetShortUserStatsRequest;
import com.dalsaren.clashot.net.models.request.SetUserBackgroundRequest;
import com.dalsaren.clashot.net.models.response.GetAvatarHistoryResponse;
import com.dalsaren.clashot.net.models.response.GetUserInfo2Response;
import com.dalsaren.clashot.net.models.response.GetUserReportsCountResponse;
import com.dalsaren.clashot.net.models.response.GetVerificationInfoResponse;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;
import com.dalsaren.clashot.ui.activities.BaseActivity;
import com.dalsaren.clashot.ui.activities.ConfirmProfileActivity;
import com.dalsaren.clashot.ui.activities.ModelReleaseActivity;
import com.dalsaren.clashot.ui.dialogs.DFragmentProfileImageViewer;
import com.dalsaren.clashot.ui.dialogs.EventDialogFragment;
import com.dalsaren.clashot.ui.expert_agreement.ActivityExpertAgreement;
import com.dalsaren.clashot.ui.follow.FollowFragment;
import com.dalsaren.clashot.ui.fragments.EditProfileFragment;
import com.dalsaren.clashot.ui.fragments.InviteFriendsMenuFragment;
import com.dalsaren.clashot.ui.fragments.PaymentFragment;
import com.dalsaren.clashot.ui.fragments.SocialNetworksFragment;
import com.dalsaren.clashot.ui.fragments.StatisticsFragment;
import com.dalsaren.clashot.ui.fragments.TabFragment;
import com.dalsaren.clashot.ui.messages.events.NewMessagesCountEvent;
import com.dalsaren.clashot.ui.public_profile.PublicProfileFragment;
import com.dalsaren.clashot.utils.BlockingOnClickListener;
import com.dalsaren.clashot.utils.ClashotUtils;
import com.dalsaren.clashot.utils.NetworkUtils;
import com.dalsaren.clashot.utils.Toaster;
import com.dalsaren.clashot.utils.UiUtils;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Subscribe;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

import javax.inject.Inject;
import java.util.ArrayList;

/**
 * Listens to the uploader for completion and failure, and to the image picker fragment for upload
 * and gallery-background requests.
 */
public class ProfileFragment extends TabFragment implements ProfileImageUploader.OnUploadProfileImageCompleteListener,
		ChangeProfileImageFragment.OnRequestUploadNewProfileImageListener {

	public static final String TAG = ProfileFragment.class.getSimpleName();

	/**
	 * Request codes that come back in onActivityResult. Only the avatar pair versus the background
	 * pair matters there; camera and gallery results go through the same path.
	 */
	public static final int CODE_AVATAR_FROM_CAMERA      = 4442;
	public static final int CODE_AVATAR_FROM_GALLERY     = 4441;
	public static final int CODE_BACKGROUND_FROM_CAMERA  = 4444;
	public static final int CODE_BACKGROUND_FROM_GALLERY = 4443;

	private FragmentProfileBinding viewBinding;

	/**
	 * Latest unread-message counts. It starts as the no-argument event and is replaced by
	 * updateMessagesCount; updateToolbarMenu draws a badge only when it is not empty.
	 */
	private NewMessagesCountEvent newMessagesCountEvent = new NewMessagesCountEvent();

	/**
	 * Null until the GET_VERIFICATION_INFO response arrives; while it is null, onBalanceClick does
	 * nothing.
	 */
	private GetVerificationInfoResponse.VerifyStatusType verificationStatus;
	/**
	 * Subscription to the combined avatar and stats stream from loadProfileInfo. It is disposed
	 * before a new one starts and again in onPause.
	 */
	private Disposable disposable;
	/**
	 * Id of the last dialog opened by onBalanceClick, or -1 before any. onPositiveDialogClick
	 * opens verification only for a click on this dialog.
	 */
	private int verifyDialogId = -1;
	/**
	 * Background value from the server: a color string starting with '#', or an image location
	 * that Glide loads. It is null until stats arrive.
	 */
	private String userBg;

	/**
	 * Set by the inject adapter when onCreate asks the hosting activity to inject this fragment.
	 */
	@Inject
	VolleyRequestManager volleyRequestManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// After the base setup, the hosting BaseActivity injects volleyRequestManager. This must
		// happen before onCreateView and onResume, because both send requests through it.
		super.onCreate(savedInstanceState);
		((BaseActivity) getActivity()).inject(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		viewBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_profile, container, false);

		// If an upload is still running from an earlier view, the spinner is shown and this
		// fragment is registered again as the listener, so completion reaches the new view. In
		// that case the avatar is not loaded here, because it is about to change.
		if (ProfileImageUploader.isUploading()) {
			viewBinding.srlProgress.setRefreshing(true);
			ProfileImageUploader.setOnUploadProfileImageCompleteListener(this);
		} else {
			loadAvatar();
		}

		viewBinding.balanceButton.setOnClickListener(new BlockingOnClickListener() {
			@Override
			public void onClick2(View v) {
				onBalanceClick(v);
			}
		});

		final UserPreferences userPreferences = App.getUserPreferences();

		// Cached values fill the screen before the server responses in loadProfileInfo replace
		// them.
		viewBinding.tvReportsCount.setText(Integer.toString(userPreferences.getReportsCount()));
		viewBinding.followersCount.setText(Integer.toString(userPreferences.getFollowers()));
		viewBinding.followingsCount.setText(Integer.toString(userPreferences.getSubscribers()));
		// Locale.US keeps '.' as the decimal mark, so a balance of 12.5 shows as "$ 12.50".
		viewBinding.balanceValue.setText(String.format(Locale.US, "$ %.2f", userPreferences.getBalance()));
		viewBinding.tvUserName.setText(userPreferences.getCurrentDeviceUser());

		viewBinding.svProfile.setStretchableView(viewBinding.rlHeader, viewBinding.imgUserBg);

		// After each layout pass, any non-negative gap between the scroll view and its content
		// goes to vStretching, plus 2 px. For example, a view of 800 px with content of 700 px
		// gives a height of 102. The background image height is kept equal to the header height.
		viewBinding.svProfile.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
			int delta = viewBinding.svProfile.getHeight() - viewBinding.svProfile.getChildAt(0).getHeight();

			if (delta >= 0) {
				viewBinding.vStretching.getLayoutParams().height = delta + 2;
			}

			viewBinding.imgUserBg.getLayoutParams().height = (viewBinding.rlHeader.getHeight());
		});

		// The pull gesture is disabled, so srlProgress works only as a spinner that code turns on
		// and off.
		viewBinding.srlProgress.setEnabled(false);

		viewBinding.imgAvatar.setOnClickListener(new BlockingOnClickListener() {
			@Override
			public void onClick2(View v) {
				// The viewer opens at once without an image, and the newest avatar URL is fetched
				// afterwards. Appending "?time=" with the current milliseconds gives each open a
				// distinct URL; when the history is empty the string is only that query.
				DFragmentProfileImageViewer fragment = DFragmentProfileImageViewer.createInstance(null);
				fragment.show(getChildFragmentManager(), DialogFragment.class.getName());
				getAvatarHistory(getUserId())
						.map(s -> s.concat("?time=" + System.currentTimeMillis()))
						.subscribe(fragment::loadImage, Throwable::printStackTrace);
			}
		});

		viewBinding.imgUserBg.setOnClickListener(new BlockingOnClickListener() {
			@Override
			public void onClick2(View v) {
				// Before the first stats response userBg is null, so the click is ignored.
				if (userBg != null) {
					DialogFragment fragment = DFragmentProfileImageViewer.createInstance(userBg);
					fragment.show(getChildFragmentManager(), null);
				}
			}
		});

		initClickListeners();
		initToolbar();

		UiUtils.setThumbTrackResourceToSwitch(viewBinding.switchExpertMode);
		// Changes that already match the stored status are ignored. The programmatic setChecked
		// calls in handleExpertStatus and in both response handlers also reach this listener, and
		// without the check they would send another request.
		viewBinding.switchExpertMode.setOnCheckedChangeListener((compoundButton, isChecked) -> {
			if ((userPreferences.getExpertStatus().equals("active")
					&& viewBinding.switchExpertMode.isChecked())
					|| (userPreferences.getExpertStatus().equals("disabled")
					&& !viewBinding.switchExpertMode.isChecked())) {
				return;
			}

			// The switch is disabled for one second after a toggle. It is re-enabled here only if
			// the fragment is still resumed; otherwise onResume re-enables it.
			viewBinding.switchExpertMode.setEnabled(false);

			viewBinding.switchExpertMode.postDelayed(() -> {
				if (isResumed()) {
					viewBinding.switchExpertMode.setEnabled(true);
				}
			}, 1000);

			changeExpertStatusRequest();
		});

		viewBinding.rlExpertMode.setOnClickListener(new BlockingOnClickListener() {
			@Override
			public void onClick2(View v) {
				startActivity(new Intent(getActivity(), ActivityExpertAgreement.class));
			}
		});

		handleExpertStatus();

		return viewBinding.getRoot();
	}

	/**
	 * Maps the stored expert status to the UI. "none" or empty hides the row. "pending" shows the
	 * row without the switch. "disabled" and "active" show the switch off or on, with the avatar's
	 * expert mark set to match. Any other value shows the row and the switch but leaves their
	 * state unchanged.
	 */
	private void handleExpertStatus() {
		String expertStatus = App.getUserPreferences().getExpertStatus();
		if (expertStatus.equals("none") || expertStatus.isEmpty()) {
			viewBinding.rlExpertMode.setVisibility(View.GONE);
		} else {
			viewBinding.rlExpertMode.setVisibility(View.VISIBLE);

			if (expertStatus.equals("pending")) {
				viewBinding.switchExpertMode.setVisibility(View.INVISIBLE);
				viewBinding.imgAvatar.setExpertMode(false);
			} else {
				viewBinding.switchExpertMode.setVisibility(View.VISIBLE);

				if (expertStatus.equals("disabled")) {
					viewBinding.switchExpertMode.setChecked(false);
					viewBinding.imgAvatar.setExpertMode(false);
				} else if (expertStatus.equals("active")) {
					viewBinding.switchExpertMode.setChecked(true);
					viewBinding.imgAvatar.setExpertMode(true);
				}
			}
		}
	}

	private void changeExpertStatusRequest() {
		final String oldExpertStatus = App.getUserPreferences().getExpertStatus();
		// The listener has already flipped the switch, so the previous checked state is the
		// inverse of the current one.
		final boolean oldSwitchChecked = !viewBinding.switchExpertMode.isChecked();

		// The target status toggles the stored one: "active" becomes "disabled", and any other
		// value becomes "active".
		final String newExpertStatus = oldExpertStatus.equals("active") ?
				"disabled"
				: "active";
		final boolean newSwitchChecked = viewBinding.switchExpertMode.isChecked();

		// The avatar mark updates before the server answers; the error handler rolls it back.
		viewBinding.imgAvatar.setExpertMode(newSwitchChecked);

		volleyRequestManager.<ResponseWrapper<Object>>makeRequest(VolleyRequestManager.WebService.PROFILE_CHANGE_EXPERT_STATUS)
				.response(new TypeToken<ResponseWrapper<Object>>() {
				}.getType(), response -> {
					// The new status is stored before setChecked, so the switch listener sees a
					// match and returns without sending another request.
					if (isAdded()) {
						App.getUserPreferences().setExpertStatus(newExpertStatus);
						viewBinding.switchExpertMode.setChecked(newSwitchChecked);
						viewBinding.imgAvatar.setExpertMode(newSwitchChecked);
					}
				})
				.error(error -> {
					if (isAdded()) {
						// The stored status is unchanged, so restoring the old checked state also
						// makes the listener return early.
						viewBinding.switchExpertMode.setChecked(oldSwitchChecked);
						viewBinding.imgAvatar.setExpertMode(oldSwitchChecked);
					}
				})
				.post(new ChangeExpertStatusRequest(newSwitchChecked ? "1" : "0"),
						ChangeExpertStatusRequest.TYPE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Data is refreshed on every resume. Any EventDialogFragment still showing is dismissed.
		// The switch is re-enabled here in case its delayed re-enable ran while the fragment was
		// not resumed.
		loadUserData();
		EventDialogFragment.dissmis(getChildFragmentManager());
		viewBinding.switchExpertMode.setEnabled(true);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Stops the combined stream so its callbacks do not run while the fragment is paused.
		if (disposable != null) {
			disposable.dispose();
		}

		// Any open image picker is removed when the profile pauses. commitAllowingStateLoss lets
		// the removal commit even if the activity state has already been saved.
		ChangeProfileImageFragment fragment = (ChangeProfileImageFragment) getActivity().getSupportFragmentManager().findFragmentByTag(ChangeProfileImageFragment.TAG);

		if (fragment != null) {
			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
			transaction.remove(fragment);
			transaction.commitAllowingStateLoss();
		}

		// Cancels pending requests tagged with ProfileFragment.class: the background, balance and
		// reports-count requests.
		volleyRequestManager.cancel(ProfileFragment.class);
	}

	/**
	 * Most entries check connectivity first, then post either a navigation event or a "no
	 * internet" toast event on App.BUS. Model releases, edit profile and logout act without that
	 * check.
	 */
	private void initClickListeners() {
		viewBinding.tvSocialNetworks.setOnClickListener(new BlockingOnClickListener() {
			@Override
			public void onClick2(View v) {
				if (NetworkUtils.isInternetConnection(App.app)) {
					App.BUS.post(new OnChangeFragmentEvent(SocialNetworksFragment.class));
				} else {
					App.BUS.post(new ShowToastEvent(getString(R.string.internet_not_available), Toast.LENGTH_SHORT));
				}
			}
		});

		viewBinding.llReports.setOnClickListener(new BlockingOnClickListener() {
			@Override
			public void onClick2(View v) {
				if (NetworkUtils.isInternetConnection(App.app)) {
					// parseLong throws if the stored id is empty or not numeric; there is no -1
					// fallback here, unlike getUserId.
					long currentId = Long.parseLong(App.getUserPreferences().getUserId());
					App.BUS.post(new OnUserReportsClickEvent(currentId));
				} else {
					App.BUS.post(new ShowToastEvent(getString(R.string.internet_not_available), Toast.LENGTH_SHORT));
				}
			}
		});

		viewBinding.followingButton.setOnClickListener(new BlockingOnClickListener() {
			@Override
			public void onClick2(View v) {
				if (NetworkUtils.isInternetConnection(App.app)) {
					App.BUS.post(new OnFollowsCountClickEvent(FollowFragment.FollowListType.TYPE_FOLLOWING, 0L));
				} else {
					App.BUS.post(new ShowToastEvent(getString(R.string.internet_not_available), Toast.LENGTH_SHORT));
				}
			}
		});

		viewBinding.followersButton.setOnClickListener(new BlockingOnClickListener() {
			@Override
			public void onClick2(View v) {
				if (NetworkUtils.isInternetConnection(App.app)) {
					App.BUS.post(new OnFollowsCountClickEvent(FollowFragment.FollowListType.TYPE_FOLLOWERS, 0L));
				} else {
					App.BUS.post(new ShowToastEvent(getString(R.string.internet_not_available), Toast.LENGTH_SHORT));
				}
			}
		});

		viewBinding.statisticsLabel.setOnClickListener(new BlockingOnClickListener() {
			@Override
			public void onClick2(View v) {
				if (NetworkUtils.isInternetConnection(App.app)) {
					App.BUS.post(new OnChangeFragmentEvent(StatisticsFragment.class));
				} else {
					App.BUS.post(new ShowToastEvent(getString(R.string.internet_not_available), Toast.LENGTH_SHORT));
				}
			}
		});

		viewBinding.inviteFriendsLabel.setOnClickListener(new BlockingOnClickListener() {
			@Override
			public void onClick2(View v) {
				if (NetworkUtils.isInternetConnection(App.app)) {
					App.BUS.post(new OnChangeFragmentEvent(InviteFriendsMenuFragment.class));
				} else {
					App.BUS.post(new ShowToastEvent(getString(R.string.internet_not_available), Toast.LENGTH_SHORT));
				}
			}
		});

		viewBinding.getVerified.setOnClickListener(new BlockingOnClickListener() {
			@Override
			public void onClick2(View v) {
				if (NetworkUtils.isInternetConnection(App.app)) {
					getActivity().startActivity(new Intent(getActivity(), ConfirmProfileActivity.class));
				} else {
					App.BUS.post(new ShowToastEvent(getString(R.string.internet_not_available), Toast.LENGTH_SHORT));
				}
			}
		});

		viewBinding.modelReleases.setOnClickListener(new BlockingOnClickListener() {
			@Override
			public void onClick2(View v) {
				startActivity(new Intent(getActivity(), ModelReleaseActivity.class));
			}
		});

		viewBinding.tvEditProfile.setOnClickListener(new BlockingOnClickListener() {
			@Override
			public void onClick2(View v) {
				App.BUS.post(new OnChangeFragmentEvent(EditProfileFragment.class));
			}
		});

		viewBinding.tvLogout.setOnClickListener(new BlockingOnClickListener() {
			@Override
			public void onClick2(View v) {
				// Logout is followed by a zero-count event, so badge listeners, including
				// updateMessagesCount here, show no unread messages.
				App.BUS.post(new OnLogOutEvent());
				App.BUS.post(new NewMessagesCountEvent(0, 0));
			}
		});
	}

	/**
	 * NEW or DECLINE opens a dialog asking the user to verify, and its positive button leads to
	 * ConfirmProfileActivity through onPositiveDialogClick. PENDING opens an info dialog with only
	 * an OK button. ACCEPTED and any other status open PaymentFragment when online.
	 */
	public void onBalanceClick(View view) {
		if (verificationStatus != null) {
			switch (verificationStatus) {
				case NEW:
				case DECLINE:
					verifyDialogId = EventDialogFragment.showMessageDialog(getChildFragmentManager(),
							getString(R.string.verify_your_account),
							getString(R.string.you_can_withdraw_your_money_only),
							getString(R.string.go_to_verification_form),
							getString(R.string.decline));
					break;
				case PENDING:
					verifyDialogId = EventDialogFragment.showMessageDialog(getChildFragmentManager(),
							getString(R.string.verification_is_not_completed),
							getString(R.string.you_can_withdraw_your_money_only_after_verification_is_finished),
							null,
							getString(R.string.ok));
					break;
				case ACCEPTED:
				default:
					if (!NetworkUtils.isInternetConnection(App.app)) {
						App.BUS.post(new ShowToastEvent(getString(R.string.internet_not_available), Toast.LENGTH_SHORT));
					} else {
						App.BUS.post(new OnChangeFragmentEvent(PaymentFragment.class));
					}
					break;
			}
		}
	}

	private void updateProfileVerificationColor() {
		@ColorRes
		final int colorRes = App.getUserPreferences().isUserVerified() ? R.color.green : R.color.error;
		// Green when preferences mark the user as verified, the error color otherwise.
		viewBinding.getVerified.setTextColor(getResources().getColor(colorRes));
	}

	private void initToolbar() {
		viewBinding.toolbar.setTitle(R.string.profile);
		viewBinding.toolbar.inflateMenu(R.menu.action_bar_profile);

		updateToolbarMenu();
	}

	/**
	 * Installs the menu click listener again and redraws the messages icon each time the count
	 * changes. Messages open only for non-anonymous users, and prefs opens the image picker.
	 * Returning false leaves other menu ids unhandled. The messages item is hidden when
	 * preferences are missing or the user is anonymous.
	 */
	private void updateToolbarMenu() {
		viewBinding.toolbar.setOnMenuItemClickListener(item1 -> {
			boolean result = true;

			switch (item1.getItemId()) {
				case R.id.action_messages:
					if (App.getUserPreferences().isUserNotAnonymous()) {
						showMessagesFragment();
					}
					break;
				case R.id.action_prefs:
					showChangeProfileImageFragment();
					break;
				default:
					result = false;
					break;
			}

			return result;
		});

		MenuItem counter = viewBinding.toolbar.getMenu().findItem(R.id.action_messages);
		if (newMessagesCountEvent.isEmpty()) {
			counter.setIcon(R.drawable.icon_ac_messages);
		} else {
			counter.setIcon(new BitmapDrawable(getResources(), generateMessagesBadge()));
		}
		if (App.getUserPreferences() == null || !App.getUserPreferences().isUserNotAnonymous()) {
			counter.setVisible(false);
		}
	}

	@Subscribe
	public void updateMessagesCount(NewMessagesCountEvent newMessagesCountEvent) {
		// The new counts are stored before updateToolbarMenu so that the badge is drawn from them.
		this.newMessagesCountEvent = newMessagesCountEvent;
		updateToolbarMenu();
	}

	private void showChangeProfileImageFragment() {
		// An existing picker is first removed, then added again by replace into R.id.paneFragment
		// with a slide animation and a back-stack entry, so the back button closes it.
		ChangeProfileImageFragment fragment = (ChangeProfileImageFragment) getActivity().getSupportFragmentManager().findFragmentByTag(ChangeProfileImageFragment.TAG);

		if (fragment == null) {
			fragment = ChangeProfileImageFragment.getNewInstance(this);
		} else {
			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
			transaction.remove(fragment);
			transaction.commitAllowingStateLoss();
		}

		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.paneFragment, fragment, ChangeProfileImageFragment.TAG);
		transaction.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom, R.anim.slide_out_to_bottom, R.anim.slide_in_from_bottom);
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
	}

	@Subscribe
	public void onConnectionChanged(OnConnectionStateChangedEvent event) {
		// Data reloads only when the device comes online; going offline keeps what is shown.
		if (event.isOnline) {
			loadUserData();
		}
	}

	@Subscribe
	public void hideProgress(HideProgressEvent evt) {
		hideProgressFromActionBar();
	}

	private void showMessagesFragment() {
		App.BUS.post(new OnMessagesClickEvent());
	}

	/**
	 * Renders the counter layout into a bitmap. The view is measured with unspecified specs so it
	 * takes its natural size, laid out at that size, and drawn through the drawing cache. The
	 * number shown is the total of all new messages.
	 */
	private Bitmap generateMessagesBadge() {
		View counterView = View.inflate(getActivity(), R.layout.action_bar_icon_with_counter, null);
		counterView.setBackgroundResource(R.drawable.icon_ac_messages);

		TextView tv_counter = (TextView) counterView.findViewById(R.id.tv_counter);
		tv_counter.setText(Integer.toString(newMessagesCountEvent.getAllNewMessagesCount()));

		counterView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		counterView.layout(0, 0, counterView.getMeasuredWidth(), counterView.getMeasuredHeight());

		counterView.setDrawingCacheEnabled(true);
		counterView.buildDrawingCache();

		return counterView.getDrawingCache();
	}

	/**
	 * Sends the new avatar or background image to the server
	 *
	 * @param uri uri of the new image
	 */
	private void uploadNewProfileImage(final ChangeProfileImageFragment.Type type, final Uri uri) {
		// Nothing is sent for a null uri, while another upload is running, or without preferences
		// or the app context. The spinner change is posted to the main looper so it runs on the UI
		// thread whichever thread calls this method.
		UserPreferences userPreferences = App.getUserPreferences();

		if (uri == null || ProfileImageUploader.isUploading() || userPreferences == null || App.app == null) {
			return;
		}

		if (isAdded()) {
			final Handler handler = new Handler(Looper.getMainLooper());
			handler.post(() -> viewBinding.srlProgress.setRefreshing(true));
		}

		// Device UUID, language, token, user id, salt and sid from preferences go with the upload.
		// The result comes back through onUploadProfileImageComplete or onUploadFail on this
		// fragment.
		ProfileImageUploader.uploadProfileImage(App.app, type, uri, this, UserPreferences
						.getUUID(App.app), UserPreferences.getDefaultLanguage(),
				userPreferences.getToken(), userPreferences.getUserId(),
				userPreferences.getSalt(), userPreferences.getSid());
	}

	/**
	 * Reloads the avatar or the background after an upload
	 */
	@Override
	public void onUploadProfileImageComplete(ChangeProfileImageFragment.Type type, final Uri uri) {
		if (!isAdded()) {
			return;
		}

		// For an avatar, Glide's disk cache is cleared on an io thread, since clearDiskCache must
		// not run on the main thread. Then, on the main thread, the view's request and the memory
		// cache are cleared so loadAvatar fetches the new image instead of a cached one. A
		// background change re-reads the server value instead.
		if (type == ChangeProfileImageFragment.Type.AVATAR) {
			Single.just(true)
					.observeOn(Schedulers.io())
					.map(aBoolean -> {
						GlideApp.get(App.app).clearDiskCache();
						return true;
					})
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(aBoolean -> {
						GlideApp.with(viewBinding.imgAvatar).clear(viewBinding.imgAvatar);
						GlideApp.get(viewBinding.imgAvatar.getContext()).clearMemory();
						loadAvatar();
						viewBinding.srlProgress.setRefreshing(false);
					}, Throwable::printStackTrace);
		} else {
			updateUserBackground();
		}
	}

	/**
	 * Called when the user picks a new avatar or background image
	 *
	 * @param resultCode the result
	 * @param data       intent with the picked image, if any
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, and unknown request codes, are ignored.
		if (!isAdded())
			return;

		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == CODE_AVATAR_FROM_CAMERA || requestCode == CODE_AVATAR_FROM_GALLERY) {

				Uri avatarUri = null;

				// Gallery results carry the picked uri in data. Without it, the avatar upload file
				// from ClashotUtils is used, exposed through FileProvider under the app's
				// authority.
				if (data != null && data.getData() != null) {
					avatarUri = data.getData();
				} else {
					avatarUri = FileProvider.getUriForFile(App.app,
							"com.dalsaren.clashot.provider",
							ClashotUtils.getAvatarUploadingFile(getContext()));
				}

				uploadNewProfileImage(ChangeProfileImageFragment.Type.AVATAR, avatarUri);
			} else if (requestCode == CODE_BACKGROUND_FROM_CAMERA || requestCode == CODE_BACKGROUND_FROM_GALLERY) {
				Uri backgroundUri;

				// Same fallback as for the avatar, using the background upload file.
				if (data != null && data.getData() != null) {
					backgroundUri = data.getData();
				} else {
					backgroundUri = FileProvider.getUriForFile(App.app,
							"com.dalsaren.clashot.provider",
							ClashotUtils.getBackgroundUploadingFile(getContext()));
				}

				uploadNewProfileImage(ChangeProfileImageFragment.Type.BACKGROUND, backgroundUri);
			}
		}
	}

	@Override
	public void onUploadFail(ChangeProfileImageFragment.Type type, final String message) {
		// Stops the spinner and shows the server's message as a long toast, but only while
		// attached.
		if (isAdded()) {
			viewBinding.srlProgress.setRefreshing(false);
			Toaster.show(getActivity(), message, Toast.LENGTH_LONG);
		}
	}

	@Override
	public void onRequestUploadNewProfileImage(ChangeProfileImageFragment.Type type, Uri uri) {
		// Clears the action-bar progress before starting the upload.
		hideProgressFromActionBar();
		uploadNewProfileImage(type, uri);
	}

	@Override
	public void onRequestSetProfileBackgroundFromGallery(long id) {
		// Sets the gallery image with this id as the background on the server. On success,
		// updateUserBackground fetches the new value and stops the spinner. On error, the spinner
		// stops and a snackbar shows the message.
		if (isAdded()) {
			viewBinding.srlProgress.setRefreshing(true);
		}

		volleyRequestManager.<ResponseWrapper<Object>>makeRequest(VolleyRequestManager.WebService.SET_USER_BACKGROUND)
				.response(new TypeToken<ResponseWrapper<Object>>() {
				}.getType(), response -> {
					if (isAdded()) {
						updateUserBackground();
					}
				})
				.error(error -> {
					if (isAdded()) {
						viewBinding.srlProgress.setRefreshing(false);
						Snackbar.make(viewBinding.getRoot(), error.getMessage(), Snackbar.LENGTH_SHORT).show();
					}
				})
				.post(new SetUserBackgroundRequest(id), SetUserBackgroundRequest.TYPE);
	}

	@Subscribe
	public void onPositiveDialogClick(EventDialogFragment.PositiveDialogClickEvent event) {
		// Only a click on the dialog opened by onBalanceClick leads to verification.
		if (event.getDialogId() == verifyDialogId) {
			startActivity(new Intent(getContext(), ConfirmProfileActivity.class));
		}
	}

	/**
	 * Wraps GET_AVATAR_HISTORY in a Single that emits the first entry's url, an empty string when
	 * the history is empty, or the request error. The request is sent on each subscription, and
	 * the isDisposed checks drop results that arrive after the subscriber is gone.
	 */
	private Single<String> getAvatarHistory(final long userId) {
		return Single.create(e -> volleyRequestManager.<ResponseWrapper<ArrayList<GetAvatarHistoryResponse>>>makeRequest(VolleyRequestManager.WebService.GET_AVATAR_HISTORY)
				.response(GetAvatarHistoryResponse.TYPE, response -> {
					if (!e.isDisposed()) {
						if (!response.data.isEmpty()) {
							e.onSuccess(response.data.get(0).url);
						} else {
							e.onSuccess("");
						}
					}
				})
				.error(error -> {
					if (!e.isDisposed()) {
						e.onError(error);
					}
				})
				.post(new GetAvatarHistoryRequest(userId), GetAvatarHistoryRequest.TYPE));
	}

	/**
	 * Wraps GET_SHORT_USER_STATS in a Single that emits the response's UserInfo. The request
	 * carries the PublicProfileFragment.class tag.
	 */
	private Single<UserInfo> getUserInfo(long userId) {
		return Single.create(e -> volleyRequestManager.<ResponseWrapper<UserInfo>>makeRequest(VolleyRequestManager.WebService.GET_SHORT_USER_STATS)
				.response(UserInfo.TYPE, response -> {
					if (!e.isDisposed()) {
						e.onSuccess(response.data);
					}
				})
				.error(error -> {
					if (!e.isDisposed()) {
						e.onError(error);
					}
				})
				.tag(PublicProfileFragment.class)
				.post(new GetShortUserStatsRequest(userId), GetShortUserStatsRequest.TYPE));
	}

	@SuppressWarnings("Convert2MethodRef")
	private void updateUserBackground() {
		// Fetches the current user's stats and applies only the background. A value starting with
		// '#', such as "#336699", is parsed as a color and replaces any image. Any other value is
		// loaded by Glide with the current image as placeholder, so the old image stays until the
		// new one loads.
		volleyRequestManager.<ResponseWrapper<UserInfo>>makeRequest(VolleyRequestManager.WebService.GET_SHORT_USER_STATS)
				.response(UserInfo.TYPE, response -> {
					if (isAdded()) {
						userBg = response.data.background;
						if (userBg.startsWith("#")) {
							viewBinding.imgUserBg.setImageDrawable(null);
							viewBinding.imgUserBg.setBackgroundColor(Color.parseColor(userBg));
						} else {
							GlideApp.with(App.app)
									.load(userBg)
									.placeholder(viewBinding.imgUserBg.getDrawable())
									.centerCrop()
									.into(viewBinding.imgUserBg);
						}
						viewBinding.srlProgress.setRefreshing(false);
					}
				})
				.error(error -> {
					viewBinding.srlProgress.setRefreshing(false);
					Snackbar.make(viewBinding.getRoot(), error.getMessage(), Snackbar.LENGTH_SHORT).show();
				})
				.tag(ProfileFragment.class)
				.post(new GetShortUserStatsRequest(Long.parseLong(App.getUserPreferences().getUserId())),
						GetShortUserStatsRequest.TYPE);
	}

	/**
	 * Does nothing when no user id is stored. Otherwise it starts three independent loads: avatar
	 * history combined with stats, balance with expert status, and reports count. Each writes to
	 * preferences and views only while attached.
	 */
	private void loadProfileInfo() {
		UserPreferences userPreferences = App.getUserPreferences();
		String userId = userPreferences.getUserId();

		if (!TextUtils.isEmpty(userId)) {
			long uId = Long.parseLong(userId);
			if (disposable != null) {
				disposable.dispose();
			}
			// combineLatest waits for both Singles, then puts a non-empty history url into the
			// stats' avatar field, so the newest history entry wins over the stats value. retry(3)
			// resubscribes up to three more times on error, which sends both requests again; after
			// that the error shows in a snackbar.
			disposable = Flowable.combineLatest(getAvatarHistory(uId).toFlowable(),
					getUserInfo(uId).toFlowable(),
					(t1, t2) -> {
						if (!TextUtils.isEmpty(t1)) {
							t2.avatar = t1;
						}
						return t2;
					})
					.retry(3)
					.subscribe(userInfo -> {
								if (isAdded()) {
									userPreferences.setFollowsCount(userInfo.followersNumber, userInfo.followingNumber);
									viewBinding.followersCount.setText(Integer.toString(userInfo.followersNumber));
									viewBinding.followingsCount.setText(Integer.toString(userInfo.followingNumber));
									userBg = userInfo.background;

									if (userBg != null) {
										if (userBg.startsWith("#")) {
											viewBinding.imgUserBg.setImageDrawable(null);
											viewBinding.imgUserBg.setBackgroundColor(Color.parseColor(userBg));
										} else {
											GlideApp.with(App.app)
													.load(userBg)
													.placeholder(viewBinding.imgUserBg.getDrawable())
													.centerCrop()
													.into(viewBinding.imgUserBg);
										}
									}

									// While an upload is running, the avatar is left alone;
									// onUploadProfileImageComplete reloads it afterwards.
									if (!ProfileImageUploader.isUploading()) {
										loadAvatar(userInfo.avatar);
									}
								}
							},
							throwable ->
									Snackbar.make(getView(), throwable.getMessage(), Snackbar.LENGTH_SHORT).show());

			// Only a successful response updates the balance and the expert UI; until then the
			// cached values stay on screen.
			volleyRequestManager.<ResponseWrapper<GetUserInfo2Response>>makeRequest(VolleyRequestManager.WebService.PROFILE_INFO_BALANCE)
					.response(GetUserInfo2Response.TYPE, response -> {
						if (isAdded()) {
							userPreferences.setBalance(response.data.balance);

							String expertStatus = response.data.expertStatus;

							// The status is stored before handleExpertStatus runs, so it reads the
							// new value and the switch listener returns early on setChecked.
							userPreferences.setExpertStatus(expertStatus);

							viewBinding.balanceValue.setText(String.format(Locale.US, "$ %.2f", response.data.balance));
							handleExpertStatus();
						}
					})
					.tag(ProfileFragment.class)
					.post();

			volleyRequestManager.<ResponseWrapper<GetUserReportsCountResponse>>makeRequest(VolleyRequestManager.WebService.GET_USER_REPORTS_COUNT)
					.response(GetUserReportsCountResponse.TYPE, response -> {
						if (isAdded()) {
							int reportsCount = response.data.reportsCount;
							userPreferences.setReportsCount(reportsCount);
							viewBinding.tvReportsCount.setText(Integer.toString(reportsCount));
						}
					})
					.tag(ProfileFragment.class)
					.post();
		}
	}

	private long getUserId() {
		UserPreferences userPreferences = App.getUserPreferences();
		String userId = userPreferences.getUserId();

		// Returns -1 when no id is stored; otherwise the result of parseLong, which throws on a
		// non-numeric id.
		return TextUtils.isEmpty(userId) ? -1 : Long.parseLong(userId);
	}

	private void loadAvatar() {
		long uId = getUserId();

		// Fetches the newest avatar url and loads it; errors are only printed.
		getAvatarHistory(uId).subscribe(this::loadAvatar, Throwable::printStackTrace);
	}

	private void loadAvatar(Uri uri) {
		// Loads a circle-cropped image, keeping the current drawable as placeholder and falling
		// back to the default circle on error.
		GlideApp.with(App.app)
				.load(uri)
				.placeholder(viewBinding.imgAvatar.getDrawable())
				.circleCrop()
				.error(R.drawable.circle_avatar_default)
				.into(viewBinding.imgAvatar);
	}

	private void loadAvatar(String url) {
		loadAvatar(Uri.parse(url));
	}

	private void loadUserData() {
		// When preferences report the data as synchronized, the last-sync time is set to now.
		if (App.getUserPreferences().isSynchronized()) {
			App.getUserPreferences().setLastTimeSynchronized(System.currentTimeMillis());
		}

			if (NetworkUtils.isInternetConnection(getActivity())) {
				loadProfileInfo();
			}

		// The color is first drawn from the stored flag. The verification request below is sent
		// whether or not the device is online.
		updateProfileVerificationColor();

		App.getVolleyRequestManager().<ResponseWrapper<GetVerificationInfoResponse>>makeRequest(VolleyRequestManager.WebService.GET_VERIFICATION_INFO)
				.response(GetVerificationInfoResponse.TYPE, response -> {
					GetVerificationInfoResponse infoResponse = response.data;
					verificationStatus = infoResponse.getVerifyStatusType();
					// Only ACCEPTED counts as verified, and a failed request also stores the user
					// as unverified.
					App.getUserPreferences().setIsVerified(infoResponse.getVerifyStatusType() == GetVerificationInfoResponse.VerifyStatusType.ACCEPTED);

					// The color is redrawn only when the user is now verified; otherwise the color
					// set before the request stays.
					if (App.getUserPreferences().isUserVerified() && isAdded()) {
						updateProfileVerificationColor();
					}
				})
				.error(e -> App.getUserPreferences().setIsVerified(false))
				.post();
	}
}
