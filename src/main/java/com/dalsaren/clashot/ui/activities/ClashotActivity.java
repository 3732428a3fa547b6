/*
 * Main screen: one fragment container and a bottom menu row, driven by Otto bus events that swap
 * fragments, launch the report wizard activity or show dialogs. Screen changes go through
 * changeTab, which clears the back stack, or changeFragment and changeFragmentOneInstatnce, which
 * push onto it. Results from other activities are stored in onActivityResult and acted on later in
 * onPostResume, then reset to zero. While started, it polls the new-message count every five
 * minutes. For signed-in users it also sends an app-start request carrying the last known location
 * and handles the agreement and rate-us prompts. runtimeContext holds the report being built,
 * shared with callers through the ReportManager methods.
 */
package com.dalsaren.clashot.ui.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.auth.SocialAuthFragment;
import com.dalsaren.clashot.auth.UserPreferences;
import com.dalsaren.clashot.auth.UserPreferencesConstants.RateUsShowMode;
import com.dalsaren.clashot.events.AgreementDialogClickEvent;
import com.dalsaren.clashot.events.OnCoversGalleryClickEvent;
import com.dalsaren.clashot.events.OnMissionNotificationClickEvent;
import com.dalsaren.clashot.events.OnNotInterestedEvent;
import com.dalsaren.clashot.events.OnOpenSocialSettingsEvent;
import com.dalsaren.clashot.events.OnParticipateInMissionEvent;
import com.dalsaren.clashot.events.OnShowProgressBarEvent;
import com.dalsaren.clashot.events.OnUserPublicProfileClickEvent;
import com.dalsaren.clashot.events.OnUserReportsClickEvent;
import com.dalsaren.clashot.events.OpenLicenseEvent;
import com.dalsaren.clashot.events.ShowToastEvent;
import com.dalsaren.clashot.events.refactored.OnChangeFragmentEvent;
import com.dalsaren.clashot.events.refactored.OnChangeFragmentEventByGetInstance;
import com.dalsaren.clashot.events.refactored.OnDiscardFastReportEvent;
import com.dalsaren.clashot.events.refactored.OnFollowsCountClickEvent;
import com.dalsaren.clashot.events.refactored.OnLogOutEvent;
import com.dalsaren.clashot.events.refactored.OnLoginRequiredEvent;
import com.dalsaren.clashot.events.refactored.OnLoginToRegistrationClickEvent;
import com.dalsaren.clashot.events.refactored.OnMembershipAgreementClickEvent;
import com.dalsaren.clashot.events.refactored.OnMenuItemClickEvent;
import com.dalsaren.clashot.events.refactored.OnMessagesClickEvent;
import com.dalsaren.clashot.events.refactored.OnOpenContactsEvent;
import com.dalsaren.clashot.events.refactored.OnOpenReportEvent;
import com.dalsaren.clashot.events.refactored.OnOpenReportsViewerFragmentEvent;
import com.dalsaren.clashot.events.refactored.OnPopBackStackEvent;
import com.dalsaren.clashot.events.refactored.OnProfileFragmentStateChangedEvent;
import com.dalsaren.clashot.events.refactored.OnRegistrationClickEvent;
import com.dalsaren.clashot.events.refactored.OnRegistrationToLoginClickEvent;
import com.dalsaren.clashot.events.refactored.OnUserLoggedEvent;
import com.dalsaren.clashot.interfaces.BackgroundController;
import com.dalsaren.clashot.interfaces.ReportManager;
import com.dalsaren.clashot.net.ClashotError;
import com.dalsaren.clashot.net.GsonRequest;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.Report;
import com.dalsaren.clashot.net.models.ReportImage;
import com.dalsaren.clashot.net.models.messages.GetNewMessagesCountResponse;
import com.dalsaren.clashot.net.models.messages.request.GetNewMessagesCountRequest;
import com.dalsaren.clashot.net.models.request.OnAppStartRequest;
import com.dalsaren.clashot.net.models.request.SetStartupAgreementsRequest;
import com.dalsaren.clashot.net.models.response.BaseResponse;
import com.dalsaren.clashot.net.models.response.OnAppStartResponse;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;
import com.dalsaren.clashot.net.models.response.Venue;
import com.dalsaren.clashot.net.models.response.WebViewResponse;
import com.dalsaren.clashot.push.RegistrationIntentService;
import com.dalsaren.clashot.social.FacebookSocialAuthFragment;
import com.dalsaren.clashot.ui.dialogs.AgreementDialog;
import com.dalsaren.clashot.ui.feeds.FeedFragment;
import com.dalsaren.clashot.ui.feeds.search.reports.OnFoursquareClickEvent;
import com.dalsaren.clashot.ui.feeds.search.reports.OnSuggestionClickEvent;
import com.dalsaren.clashot.ui.feeds.search.reports.SearchReportsFragment;
import com.dalsaren.clashot.ui.follow.FollowFragment;
import com.dalsaren.clashot.ui.fragments.AgreementFragment;
import com.dalsaren.clashot.ui.fragments.BaseFragment;
import com.dalsaren.clashot.ui.fragments.CoversGalleryFragment;
import com.dalsaren.clashot.ui.fragments.LoginFragment;
import com.dalsaren.clashot.ui.fragments.MissionsFragment;
import com.dalsaren.clashot.ui.fragments.RegistrationFragment;
import com.dalsaren.clashot.ui.fragments.ReportsFragment;
import com.dalsaren.clashot.ui.fragments.ReportsFragment.ReportsFilterType;
import com.dalsaren.clashot.ui.fragments.SettingsFragment;
import com.dalsaren.clashot.ui.fragments.SocialNetworkSettingsFragment;
import com.dalsaren.clashot.ui.fragments.TabFragment;
import com.dalsaren.clashot.ui.fragments.TutorDialog;
import com.dalsaren.clashot.ui.fragments.UserReportsFragment;
import com.dalsaren.clashot.ui.fragments.WelcomeFragment;
import com.dalsaren.clashot.ui.invites.InvitesFragment;
import com.dalsaren.clashot.ui.messages.LikedUsersFragment;
import com.dalsaren.clashot.ui.messages.MessagesFragment;
import com.dalsaren.clashot.ui.messages.OnOpenLikedListEvent;
import com.dalsaren.clashot.ui.messages.events.NewMessagesCountEvent;
import com.dalsaren.clashot.ui.new_wizard.NewWizardActivity;
import com.dalsaren.clashot.ui.profile.ProfileFragment;
import com.dalsaren.clashot.ui.public_profile.PublicProfileFragment;
import com.dalsaren.clashot.ui.reports.OnCreateNewReportEvent;
import com.dalsaren.clashot.ui.reports.OnFilterChangeEvent;
import com.dalsaren.clashot.ui.reports.OnReportSendClickEvent;
import com.dalsaren.clashot.ui.reports.ReportsViewerFragment;
import com.dalsaren.clashot.ui.widgets.MenuButtons;
import com.dalsaren.clashot.utils.ClashotUtils;
import com.dalsaren.clashot.utils.FileUtils;
import com.dalsaren.clashot.utils.LogUtils;
import com.dalsaren.clashot.utils.NetworkUtils;
import com.dalsaren.clashot.utils.ShareIntentHelper;
import com.dalsaren.clashot.utils.Toaster;
import com.dalsaren.clashot.utils.UiUtils;
import com.dalsaren.clashot.utils.WebClient;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Subscribe;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Main activity
 */
public class ClashotActivity extends BaseActivity implements ReportManager, BackgroundController {

  public static final int LAYOUT_BUTTONS_ID = R.id.buttonrow;
  public static final int LAYOUT_FRAME_ID = R.id.screenFragment;
  /**
   * Keys into runtimeContext: RUNTIME_GALLERY_SELECTED holds the map passed to
   * RuntimeGallerySelectedSave, RUNTIME_REPORT the Report returned by getReport.
   */
  public static final String RUNTIME_GALLERY_SELECTED = "galleryselected";
  public static final String RUNTIME_REPORT = "report";
  private static final String TAG = ClashotActivity.class.getSimpleName();
  /**
   * Request codes for activity results. onActivityResult handles the first three itself.
   * REQUEST_CODE_AGREEMENTS falls into its else branch, so that result also reaches the current
   * fragment, but onPostResume still acts on it because the codes are stored first.
   */
  private static final int REQUEST_CODE_OPEN_LOGIN = 555;
  private static final int REQUEST_CODE_OPEN_REPORTS = 666;
  private static final int REQUEST_CODE_MISSION_POPUP = 777;
  private static final int REQUEST_CODE_AGREEMENTS = 888;
  /**
   * 5 * 60 * 1000 = 300000 ms, five minutes between runs of messagesCheckRunnable.
   */
  private static final long MESSAGES_CHECK_PERIOD = 5 * 60 * 1000;
  public static final String SHOW_MESSAGES_LIST_ACTION =
          "com.dalsaren.clashot.action.SHOW_MESSAGES_LIST";
  /**
   * Passed to the Play Services error dialog shown by checkPlayServices.
   */
  private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
  /**
   * Filled by getMaxImageSize in portrait order: screenWidth is the shorter display side and
   * screenHeight the longer one.
   */
  public int                        screenWidth  = 0;
  public int                        screenHeight = 0;
  public int                        max_image_size;
  /**
   * Created while the activity is constructed on the main thread, so runnables posted here run on
   * the UI thread.
   */
  public Handler                    mHandler     = new Handler();
  /**
   * Shared report state for the ReportManager methods. clearAllReports empties the whole map,
   * gallery selection included.
   */
  public HashMap<String, Object>      runtimeContext;
  public MenuButtons                btnRow;
  public WebClient                  webClient;
  private FragmentManager           fragmentManager;
  private View                      layout;
  private View                      actionbarPlaceHolder;
  /**
   * Event captured from a successful mission popup result and replayed in onPostResume.
   */
  private OnParticipateInMissionEvent onParticipateInMissionEvent;
  /**
   * Written in onActivityResult and read, then reset to 0, in onPostResume.
   */
  private int                       onActivityRequestCode;
  private int                       onActivityResultCode;
  /**
   * Read from the reports pending result; when true, the Reports screen opens with the UNFINISHED
   * filter.
   */
  private boolean                   isOpenUnfinished;
  private Intent intent;
  /**
   * Kept so onStop can remove a mission popup that is still pending.
   */
  private Runnable showPopupMissionRunnable;
  private BroadcastReceiver mRegistrationBroadcastReceiver;
  /**
   * Guards registerReceiver against registering twice. onPause sets it back to false after
   * unregistering.
   */
  private boolean isReceiverRegistered;
  /**
   * Kept so agree() can cancel an earlier in-flight request before sending a new one.
   */
  private GsonRequest<BaseResponse> setMembershipRequest;
  private int agreementsDialogId;
  private UserPreferences userPreferences;
  /**
   * Holds the cache cleanup and share-report subscriptions; onDestroy disposes them.
   */
  private CompositeDisposable compositeDisposable;
  /**
   * Kept so onStop can stop the self-rescheduling message poll.
   */
  private Runnable messagesCheckRunnable;

  /**
   * Creating the map in the constructor lets getReport and saveReport work even before onCreate
   * runs.
   */
  public ClashotActivity() {
    runtimeContext = new HashMap<>();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Window features must be requested before content is set. This one enables the title progress
    // indicator that onShowProgressBar and agree() toggle.
    requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
    super.onCreate(savedInstanceState);

    userPreferences = App.getUserPreferences();

    LogUtils.LOGI(TAG, "DEVICE UDID: " + UserPreferences.getUUID(this));

    compositeDisposable = new CompositeDisposable();
    // Cache cleanup runs fire-and-forget: completion does nothing and errors are only printed.
    compositeDisposable.add(ClashotUtils.cleanCache(this)
      .subscribe(() -> {
      }, Throwable::printStackTrace));

    layout = View.inflate(this, R.layout.clashot_activity, null);
    actionbarPlaceHolder = layout.findViewById(R.id.actionbar_placeHolder);
    setContentView(layout);
    // Clearing the window background leaves only the layout's own background, which
    // changeBackgorund replaces, to be drawn.
    getWindow().setBackgroundDrawable(null);
    setupActionBarPlaceHolder();

    inject(this);

    // onResume and onPause call CookieSyncManager.getInstance(), which depends on this instance
    // having been created first.
    CookieSyncManager.createInstance(this);

    fragmentManager = getSupportFragmentManager();
    btnRow = (MenuButtons) findViewById(R.id.buttonrow);
    webClient = new WebClient(this);

    // Also sets screenWidth and screenHeight as a side effect.
    max_image_size = getMaxImageSize();

    // After any push or pop, refresh the action bar placeholder and menu row for whatever now
    // occupies the frame. The cast assumes every fragment in the frame is a BaseFragment.
    fragmentManager.addOnBackStackChangedListener(() -> {
      BaseFragment currentFragment = (BaseFragment) fragmentManager.findFragmentById(R.id.screenFragment);
      updateActionBarPlaceHolder(currentFragment);
      showMenuIfVisible(currentFragment);
    });

    // FeedFragment is the starting tab; changeTab clears any back stack first.
    changeTab(new FeedFragment());

    // The launch intent may carry the show-messages action or shared images. onNewIntent repeats
    // the same handling for later intents.
    intent = getIntent();
    openMessageFragmentIfNecessary(intent);
    isActionSend(intent);

    // Headless fragments added without a container and kept across configuration changes. Their
    // tags let onStart and onActivityResult look them up.
    SocialAuthFragment socialAuthFragment = new SocialAuthFragment();
    FacebookSocialAuthFragment fbFragment = new FacebookSocialAuthFragment();

    fbFragment.setRetainInstance(true);
    socialAuthFragment.setRetainInstance(true);

    fragmentManager
      .beginTransaction()
      .add(socialAuthFragment, SocialAuthFragment.FRAGMENT_TAG)
      .add(fbFragment, FacebookSocialAuthFragment.FRAGMENT_TAG)
      .commitAllowingStateLoss();

    // Only signed-in users send the app-start request.
    if (userPreferences.isUserNotAnonymous()) {
      onAppStartRequest();
    }

    showRateUsDialogIfNecessary();

    // The tutorial activity opens on every launch until the preferences mark it initialised.
    if (!userPreferences.isTutorialInitialised()) {
      startActivity(new Intent(this, TutorialActivity.class));
    }

    // A user whose verification flag was never set is signed out once. Setting the flag right
    // afterwards stops this from repeating on later launches.
    if (!userPreferences.isVersionWithVerification()) {
      userPreferences.signOut(App.app);
      userPreferences.setVersionWithVerification(true);
    }

    mRegistrationBroadcastReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        PreferenceManager.getDefaultSharedPreferences(context).getBoolean("sentTokenToServer", false);
      }
    };

    // First registration. onResume calls this again, but the isReceiverRegistered flag prevents a
    // duplicate.
    registerReceiver();

    // checkPlayServices may show a resolution dialog or finish the activity. The push registration
    // service starts only when Play Services is available.
    if (checkPlayServices()) {
      // Start IntentService to register this application for push messages.
      Intent intent = new Intent(this, RegistrationIntentService.class);
      startService(intent);
    }

    subscribeToShareReport();

  }

  /**
   * Each report emitted by App.getOnShareReport first requests write-storage permission. A denial
   * is filtered out, so nothing is shared for that report. A failed share is logged and turned
   * into completion inside flatMapMaybe, so the outer stream survives and later share clicks still
   * work.
   */
  private void subscribeToShareReport() {
    compositeDisposable.add(App.getOnShareReport()
       .doOnNext(report -> Log.e("Click", "Click"))
       .flatMap(report -> new RxPermissions(this)
                       .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .filter(granted -> granted)
                        .map(granted -> report))
      .flatMapMaybe(report -> ShareIntentHelper.shareReport(ClashotActivity.this, report).toMaybe()
              .doOnError(Throwable::printStackTrace).onErrorComplete())
      .subscribeOn(AndroidSchedulers.mainThread())
      .subscribe((uri) -> {}, Throwable::printStackTrace));
  }

  /**
   * Runs from onResume, after the app-start response and after login. agree() stores "1", which
   * stops the dialog from reappearing.
   */
  private void showAgreementIfNeed() {
    if (userPreferences.isUserNotAnonymous() && !userPreferences.getMobileAgree().equals("1")) {
      showAgreementDialog();
    }
  }

  /**
   * Acts only on SHOW_MESSAGES_LIST_ACTION for a signed-in user. A missing extras bundle or
   * extra_type falls back to "normal".
   */
  private void openMessageFragmentIfNecessary(Intent intent) {
    if (intent != null && userPreferences.isUserNotAnonymous()) {
      String action = intent.getAction();
      if (action != null && action.equals(SHOW_MESSAGES_LIST_ACTION)) {
        String type = "normal";
        Bundle extras = intent.getExtras();
        if (extras != null) {
          type = extras.getString("extra_type", "normal");
        }
        goToMessagesFragment(type);
      }
    }
  }

  /**
   * Maps "normal" to pager page 0 and "promo" to page 1; any other value keeps 0. If messages are
   * already on screen, only the pager page changes. Otherwise the Profile tab is set as the base
   * and MessagesFragment is pushed on top, so back returns to the profile.
   */
  private void goToMessagesFragment(String type) {
    int tabToSelect = 0;
    switch (type) {
      case "normal":
        tabToSelect = 0;
        break;
      case "promo":
        tabToSelect = 1;
        break;
      default:
        break;
    }
    if (!(getCurrentFragment() instanceof MessagesFragment)) {
      btnRow.setSelectedTab(MenuButtons.MENU_ITEM.PROFILE);
      changeTab(new ProfileFragment());
      changeFragment(MessagesFragment.newInstance(tabToSelect));
    } else {
      MessagesFragment messagesFragment = (MessagesFragment) getCurrentFragment();
      messagesFragment.getViewPager().setCurrentItem(tabToSelect);
      messagesFragment.getAdapter().notifyDataSetChanged();
    }
  }

  /**
   * Normalises the display to portrait and returns twice the longer side. For example, 1920x1080
   * in landscape gives screenWidth 1080, screenHeight 1920 and a result of 3840. After
   * normalisation screenHeight is never smaller, so the ternary always yields 2 x the longer side.
   */
  private int getMaxImageSize() {
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    if (dm.heightPixels > dm.widthPixels) {
      screenWidth = dm.widthPixels;
      screenHeight = dm.heightPixels;
    } else {
      screenWidth = dm.heightPixels;
      screenHeight = dm.widthPixels;
    }

    return (screenHeight > screenWidth ? screenHeight * 2
            : screenWidth * 2);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Paired with FlurryAgent.onEndSession in onStop.
    FlurryAgent.onStartSession(this, getString(R.string.flurry_key));
    SocialAuthFragment fr = (SocialAuthFragment) getSupportFragmentManager().findFragmentByTag(SocialAuthFragment.FRAGMENT_TAG);
    if (fr != null) {
      // loadTokensFromPrefs runs on an io thread; the mapped true value is ignored.
      Single.just(fr)
              .map(socialAuthFragment -> {
                fr.loadTokensFromPrefs();
                return true;
              })
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe()
      ;
    }

    // The runnable runs at once and then reschedules itself every five minutes until onStop
    // removes it. Anonymous users keep the schedule going but send no request.
    mHandler.post(messagesCheckRunnable = new Runnable() {
      @Override
      public void run() {
        if (userPreferences != null && userPreferences.isUserNotAnonymous()) {
          getNewMessagesCountRequest();
        }
        mHandler.postDelayed(this, MESSAGES_CHECK_PERIOD);
      }
    });

    UiUtils.hideKeyBoard(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Safe to repeat: the flag skips registration when onCreate has already registered.
    registerReceiver();
    // Checked on each resume, so the dialog returns if the agreement is still not accepted.
    showAgreementIfNeed();
    CookieSyncManager.getInstance().startSync();
  }

  @Override
  protected void onPause() {
    // Unregisters on every pause and clears the flag, so the next onResume registers again.
    LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
    isReceiverRegistered = false;
    CookieSyncManager.getInstance().stopSync();
    super.onPause();
  }

  @Override
  protected void onStop() {
    super.onStop();
    LogUtils.LOGD(TAG, "onStop");

    // Pending popup and polling callbacks are removed so they cannot fire while stopped. The
    // in-flight app-start request is cancelled by its tag, so its response handler will not run.
    if (mHandler != null && showPopupMissionRunnable != null) {
      mHandler.removeCallbacks(showPopupMissionRunnable);
    }
    if (mHandler != null && messagesCheckRunnable != null) {
      mHandler.removeCallbacks(messagesCheckRunnable);
    }
    App.getVolleyRequestManager().cancel(OnAppStartRequest.class.getName());
    FlurryAgent.onEndSession(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    compositeDisposable.dispose();
    // Deletes the images cached from the Google gallery when the activity is destroyed.
    FileUtils.cleanDirectory(FileUtils.getFilePathCacheDirForGoogleGalleryImages(this));
  }

  private void setupActionBarPlaceHolder() {
    // Pretend there is no hardware menu key so the overflow menu is always shown
    try {
      ViewConfiguration config = ViewConfiguration.get(this);
      // If the platform lacks this private static field, getDeclaredField throws
      // NoSuchFieldException, and the catch below logs it with nothing else changed.
      Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
      if (menuKeyField != null) {
        menuKeyField.setAccessible(true);
        menuKeyField.setBoolean(config, false);
      }
    } catch (Exception ex) {
      LogUtils.LOGE(TAG, ex.getMessage(), ex);
    }
  }

  @Override
  protected void onPostResume() {
    super.onPostResume();
    // Fragment changes triggered by results are made here, after the activity has fully resumed,
    // rather than in onActivityResult, which runs before fragment state is restored. Both codes
    // are reset at the end so a later resume does not repeat the action.
    if (onActivityRequestCode == REQUEST_CODE_OPEN_LOGIN ||
            onActivityRequestCode == REQUEST_CODE_OPEN_REPORTS ||
            onActivityRequestCode == REQUEST_CODE_MISSION_POPUP ||
            onActivityRequestCode == REQUEST_CODE_AGREEMENTS) {

      if (onActivityRequestCode == REQUEST_CODE_OPEN_LOGIN) {
        changeFragment(LoginFragment.getInstance());
      } else if (onActivityRequestCode == REQUEST_CODE_OPEN_REPORTS) {
        // If ReportsFragment is already shown, it is refreshed or switched to the UNFINISHED
        // filter in place. Otherwise the Reports tab is rebuilt with the matching filter.
        btnRow.setSelectedTab(MenuButtons.MENU_ITEM.REPORTS);
        if (getCurrentFragment() instanceof ReportsFragment) {
          ReportsFragment reportsFragment = (ReportsFragment) getCurrentFragment();
          Log.e("Clashot Activity", "onPostResume for reportsFragment callled");
          if (isOpenUnfinished) {
            reportsFragment.onFilterChange(new OnFilterChangeEvent(ReportsFilterType.UNFINISHED));
          } else {
            reportsFragment.refresh();
          }
        } else {
          if (isOpenUnfinished) {
            changeTab(ReportsFragment.newInstance(ReportsFilterType.UNFINISHED));
          } else {
            changeTab(new ReportsFragment());
          }
        }
      } else if (onActivityRequestCode == REQUEST_CODE_MISSION_POPUP) {
        // Replays the participation flow only when the popup returned RESULT_OK and an event was
        // captured from its data.
        if (onActivityResultCode == RESULT_OK && onParticipateInMissionEvent != null) {
          onParticipateInMissionEvent(onParticipateInMissionEvent);
        }
      } else if (onActivityRequestCode == REQUEST_CODE_AGREEMENTS) {
        // A successful AgreementsActivity result closes the agreement dialog.
        if (onActivityResultCode == RESULT_OK) {
          hideAgreementsDialog();
        }
      }

      onActivityRequestCode = 0;
      onActivityResultCode = 0;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Stored before anything else so onPostResume can act on it once the activity has resumed.
    onActivityRequestCode = requestCode;
    onActivityResultCode = resultCode;
    if (requestCode == REQUEST_CODE_OPEN_LOGIN || requestCode == REQUEST_CODE_OPEN_REPORTS ||
            requestCode == REQUEST_CODE_MISSION_POPUP) {
      // The mission event is taken only with RESULT_OK and the extra present; otherwise the field
      // keeps its earlier value.
      if (requestCode == REQUEST_CODE_MISSION_POPUP && resultCode == RESULT_OK && data != null &&
              data.hasExtra(OnParticipateInMissionEvent.class.getName())) {
        onParticipateInMissionEvent = data.getParcelableExtra(OnParticipateInMissionEvent.class.getName());
      } else if (requestCode == REQUEST_CODE_OPEN_REPORTS) {
        // Defaults to false when the pending result carries no is_open_unfinished extra.
        isOpenUnfinished = data.getBooleanExtra("is_open_unfinished", false);
      }
    } else {
      // Other request codes go to the fragment currently in the frame. Code 1001 is also delivered
      // to the headless social auth fragment.
      fragmentManager.findFragmentById(R.id.screenFragment).onActivityResult(requestCode, resultCode, data);
      if (requestCode == 1001) {
        SocialAuthFragment fragment = (SocialAuthFragment) fragmentManager.findFragmentByTag(SocialAuthFragment.FRAGMENT_TAG);
        if (fragment != null)
          fragment.onActivityResult(requestCode, resultCode, data);
      }
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    menu.clear();
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onBackPressed() {
    // The superclass pops the back stack first, so the lookup below sees the fragment now on
    // screen. The menu row is then updated for it.
    super.onBackPressed();
    LogUtils.LOGI(TAG, "on back pressed");
    hideKeyBoard();
    Fragment fragment = fragmentManager.findFragmentById(R.id.screenFragment);
    if (fragment instanceof BaseFragment) {
      btnRow.onBackPressed(fragment);
    }
  }

  /**
   * Popping with a null name and INCLUSIVE removes every back stack entry, so a tab always sits at
   * the stack root. The simple class name becomes the tag, which onDiscardFastReportEvent uses to
   * find ReportsFragment.
   */
  private void changeTab(TabFragment fragment) {
    showMenuIfVisible(fragment);
    updateActionBarPlaceHolder(fragment);

    hideKeyBoard();
    //  Clear stack
    fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    fragmentManager.beginTransaction()
            .replace(R.id.screenFragment, fragment, fragment.getClass().getSimpleName())
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            .commitAllowingStateLoss();
  }

  /**
   * Pushes the fragment onto the back stack under its simple class name, so back restores the
   * previous screen. btnRow.goInside updates the menu row for an inner screen.
   */
  private void changeFragment(BaseFragment fragment) {
    hideKeyBoard();
    btnRow.goInside();
    String cInstance = fragment.getClass().getSimpleName();
    fragmentManager.beginTransaction()
            .replace(R.id.screenFragment, fragment, cInstance)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            .addToBackStack(cInstance)
            .commitAllowingStateLoss();
    showMenuIfVisible(fragment);
    updateActionBarPlaceHolder(fragment);
  }

  /**
   * Pending transactions are executed first so the tag lookup sees every committed fragment. If
   * any fragment with this class name already exists, on screen or in the back stack, the new one
   * is dropped. The keyboard hide and goInside still run.
   */
  private void changeFragmentOneInstatnce(BaseFragment fragment) {
    hideKeyBoard();
    btnRow.goInside();
    String cInstance = fragment.getClass().getSimpleName();
    fragmentManager.executePendingTransactions();
    if (fragmentManager.findFragmentByTag(cInstance) == null) {
      fragmentManager.beginTransaction()
              .replace(R.id.screenFragment, fragment, cInstance)
              .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
              .addToBackStack(cInstance)
              .commitAllowingStateLoss();
      showMenuIfVisible(fragment);
      updateActionBarPlaceHolder(fragment);
    }
  }

  /**
   * popBackStack is queued, and the commit in changeFragment is queued after it. The pop therefore
   * runs first and the new screen takes the old entry's place without growing the stack.
   */
  private void replaceCurrentFragmentWith(BaseFragment fragment) {
    fragmentManager.popBackStack();
    changeFragment(fragment);
  }

  /**
   * The fragment argument is not consulted; the placeholder is made visible whenever it exists.
   */
  private void updateActionBarPlaceHolder(BaseFragment fragment) {
    if (actionbarPlaceHolder != null) {
      actionbarPlaceHolder.setVisibility(View.VISIBLE);
    }
  }

  /**
   * The menu row is shown for any non-null fragment; null leaves it unchanged.
   */
  private void showMenuIfVisible(BaseFragment fragment) {
    if (fragment != null) btnRow.setVisibility(View.VISIBLE);
  }

  /**
   * Uses the decor view's application window token, so the keyboard hides whichever view has
   * focus.
   */
  public void hideKeyBoard() {
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      imm.hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(), 0);
    }
  }

  /**
   * Passing null stores a null value under the key, as onReportSendClickEvent does.
   */
  public void RuntimeGallerySelectedSave(HashMap<String, ReportImage> data) {
    runtimeContext.put(RUNTIME_GALLERY_SELECTED, data);
  }

  /**
   * Returns null when nothing is saved or after clearAllReports. The cast assumes only Report
   * objects are stored under RUNTIME_REPORT.
   */
  @Override
  public Report getReport() {
    return (Report) runtimeContext.get(RUNTIME_REPORT);
  }

  @Override
  public void saveReport(Report report) {
    runtimeContext.put(RUNTIME_REPORT, report);
  }

  @Override
  public void clearAllReports() {
    runtimeContext.clear();
  }

  /**
   * runOnUiThread lets network callbacks and bus handlers on other threads show toasts.
   */
  public void makeToast(String str, int duration) {
    runOnUiThread(() -> Toaster.show(ClashotActivity.this, str, duration));
  }

  public Fragment getCurrentFragment() {
    return getSupportFragmentManager().findFragmentById(R.id.screenFragment);
  }

  /**
   * The response is republished on the bus as NewMessagesCountEvent. This activity receives it in
   * newMessagesCount, which stores it in App.
   */
  private void getNewMessagesCountRequest() {
    if (btnRow != null && userPreferences != null && userPreferences.isUserNotAnonymous()) {
      App.getVolleyRequestManager()
              .<ResponseWrapper<GetNewMessagesCountResponse>>makeRequest(VolleyRequestManager.WebService.GET_NEW_MESSAGES)
              .response(GetNewMessagesCountResponse.TYPE, response ->
                      App.BUS.post(
                              new NewMessagesCountEvent(
                                      response.data.messageCount,
                                      response.data.promoCount
                              )
                      ))
              .post(new GetNewMessagesCountRequest(), GetNewMessagesCountRequest.TYPE);
    }
  }

  /**
   * A session id equal to the literal "android_id" is replaced with the device UUID before the
   * request is sent. If location permission is granted, the first non-null last known location, in
   * getAllProviders order, supplies latitude and longitude; otherwise both stay null. The language
   * comes from the default locale, for example "en".
   */
  private void onAppStartRequest() {
    UserPreferences preferences = App.getUserPreferences();
    if (preferences.getSid().equals("android_id")) {
      preferences.setSid(UserPreferences.getUUID(App.app));
    }
    RxPermissions rxPermissions = new RxPermissions(this);
    rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION)
            .subscribe(granted -> {
              String latitude = null;
              String longitude = null;

              if (granted) {
                LocationManager lm = (LocationManager) getSystemService(
                        Context.LOCATION_SERVICE);
                List<String> providers = lm.getAllProviders();
                Location loc;
                for (String provider : providers) {
                  loc = lm.getLastKnownLocation(provider);
                  if (loc != null) {
                    latitude = Double.toString(loc.getLatitude());
                    longitude = Double.toString(loc.getLongitude());
                    break;
                  }
                }
              }

              String lang = Locale.getDefault().getLanguage();
              String app_version = App.getAppVersion();
              App.getVolleyRequestManager()
                      .<ResponseWrapper<OnAppStartResponse>>makeRequest(VolleyRequestManager.WebService.ON_APP_START)
                      .response(OnAppStartResponse.TYPE, response -> {
                        // The agreement flag and verification state are stored before
                        // showAgreementIfNeed reads them.
                        if (response != null && response.data != null) {
                          userPreferences.setMobileAgree(response.data.mobileAgreementAgree);
                          userPreferences.setIsVerified(response.data.verified);
                        }
                        showAgreementIfNeed();

                        // A web-view payload schedules the mission popup 500 ms later through a
                        // runnable that onStop can cancel.
                        if (response != null && response.data != null && response.data.webViewResponse != null) {
                          userPreferences.setMobileAgree(response.data.mobileAgreementAgree);
                          userPreferences.setIsVerified(response.data.verified);
                          WebViewResponse webViewResponse = response.data.webViewResponse;
                          showPopupMissionRunnable = () -> showPopupMission(webViewResponse);
                          mHandler.postDelayed(showPopupMissionRunnable, 500);
                        }
                      })
                      .tag(OnAppStartRequest.class.getName())
                      .post(new OnAppStartRequest(latitude, longitude, lang, app_version), OnAppStartRequest.TYPE);
            }, Throwable::printStackTrace);
  }

  @Override
  public void changeBackgorund(Drawable drawable) {
    layout.setBackgroundDrawable(drawable);
  }

  @Override
  public Drawable getCurrentBackground() {
    // && binds tighter than ||, so the layout's own background is returned when it exists or when
    // resources are null. Otherwise a new white_dirty ColorDrawable is returned.
    return (layout != null && layout.getBackground() != null || getResources() == null ?
            layout.getBackground() :
            new ColorDrawable(getResources().getColor(R.color.white_dirty)));
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Keeps the newest intent and handles it just like the launch intent.
    this.intent = intent;
    openMessageFragmentIfNecessary(intent);
    isActionSend(intent);
  }

  private void isActionSend(Intent intent) {
    if (intent != null && intent.getType() != null) {
      if (intent.getType().startsWith("image/")) {
        String action = intent.getAction();

        ArrayList<Uri> images = new ArrayList<>();
        if (action.equals(Intent.ACTION_SEND)) {
          Uri path = intent.getParcelableExtra(Intent.EXTRA_STREAM);
          images.add(path);
        } else if (action.equals(Intent.ACTION_SEND_MULTIPLE)) {
          images.addAll(intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        }

        if (!images.isEmpty()) {
          Intent startIntent = new Intent(this, NewWizardActivity.class);
          // REORDER_TO_FRONT brings an existing wizard instance forward instead of stacking a
          // second one.
          startIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

          startIntent.putParcelableArrayListExtra("images", images);
          // Each pending result, when sent by the wizard, reaches this activity's onActivityResult
          // with the matching request code. onPostResume then opens login or reports.
          startIntent.putExtra("pending_intent_open_login", createPendingResult(
                  REQUEST_CODE_OPEN_LOGIN, new Intent(), 0));
          startIntent.putExtra("pending_intent_open_reports", createPendingResult(
                  REQUEST_CODE_OPEN_REPORTS, new Intent(), 0));

          startActivity(startIntent);
        }
      }
    }
  }

  /**
   * Reads the MediaStore DATA column from the first row the content resolver returns for the uri.
   * The cursor is closed in finally, even when a lookup throws.
   */
  public String getRealPathFromURI(Context context, Uri contentUri) {
    Cursor cursor = null;
    try {
      String[] proj = {MediaStore.Images.Media.DATA};
      cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
      int column_index = cursor
              .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
      cursor.moveToFirst();
      return cursor.getString(column_index);
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * Does nothing for null. Otherwise it opens the popup for a result, which onActivityResult and
   * onPostResume handle. The saved response is cleared so onUserLoggedEvent will not show it
   * again.
   */
  private void showPopupMission(WebViewResponse webViewResponse) {
    if (webViewResponse != null) {
      startActivityForResult(new Intent(this, MissionPopupActivity.class)
                      .putExtra("url", webViewResponse.url)
                      .putExtra("alpha", webViewResponse.alpha)
                      .putExtra("message_id", webViewResponse.messageId)
                      .putExtra("mission_id", webViewResponse.missionId),
              REQUEST_CODE_MISSION_POPUP);
      overridePendingTransition(R.anim.slide_in_from_top_rotate, 0);
      userPreferences.setWebViewResponse(null);
    }
  }

  /**
   * Runs only with a network connection. The dialog shows when the mode is neither
   * LAUNCH_TIME_NOT_SET nor NEVER_SHOW and the current time has passed the stored launch time.
   * valueOf requires the stored string to match a constant name exactly.
   */
  private void showRateUsDialogIfNecessary() {
    if (NetworkUtils.isInternetConnection(this)) {
      long launchTime = userPreferences.getRateUsLaunchTime();
      RateUsShowMode showMode = RateUsShowMode.valueOf(userPreferences.getRateUsShowMode());
      if (showMode != RateUsShowMode.LAUNCH_TIME_NOT_SET &&
              showMode != RateUsShowMode.NEVER_SHOW &&
              System.currentTimeMillis() > launchTime) {

        View view = getLayoutInflater().inflate(R.layout.dialog_rate_us, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setView(view).setCancelable(false);
        AlertDialog dialog = builder.create();
        view.findViewById(R.id.btn_rate).setOnClickListener(v -> {
          // Rating ends all future prompts before the store page opens.
          userPreferences.setRateUsShowMode(RateUsShowMode.NEVER_SHOW.toString());
          startActivity(new Intent(
                  Intent.ACTION_VIEW,
                  Uri.parse("market://details?id=" + getPackageName()))
          );
          dialog.dismiss();
        });

        Button btnRemindLater = (Button) view.findViewById(R.id.btn_remind);
        // At the last stage the remind button becomes "no thanks", because pressing it sets
        // NEVER_SHOW.
        if (showMode == RateUsShowMode.IN_MONTH) {
          btnRemindLater.setText(R.string.rate_us_no_thanks);
        }
        btnRemindLater.findViewById(R.id.btn_remind).setOnClickListener(v -> {
          // Each press moves one stage further: SHOW_NOW to IN_WEEK, due in 7 days (604800000 ms);
          // IN_WEEK to IN_MONTH, due in 30 days (2592000000 ms); IN_MONTH to NEVER_SHOW.
          switch (showMode) {
            case SHOW_NOW:
              userPreferences.setRateUsShowMode(RateUsShowMode.IN_WEEK.toString());
              userPreferences.setRateUsLaunchTime(System.currentTimeMillis() +
                      TimeUnit.MILLISECONDS.convert(7, TimeUnit.DAYS));
              break;
            case IN_WEEK:
              userPreferences.setRateUsShowMode(RateUsShowMode.IN_MONTH.toString());
              userPreferences.setRateUsLaunchTime(System.currentTimeMillis() +
                      TimeUnit.MILLISECONDS.convert(30, TimeUnit.DAYS));
              break;
            case IN_MONTH:
              userPreferences.setRateUsShowMode(RateUsShowMode.NEVER_SHOW.toString());
              break;
          }
          dialog.dismiss();
        });

        dialog.show();
      }
    }
  }

  /**
   * The bundle is left untouched and the superclass is not called, so this activity writes no
   * saved state.
   */
  @Override
  public void onSaveInstanceState(Bundle savaddedInstanceState) {
  }

  @Subscribe
  public void onChangeFragmentEvent(OnChangeFragmentEvent event) {
    // Fragment.instantiate builds the class through its no-argument constructor. The cast requires
    // a BaseFragment subclass.
    changeFragment((BaseFragment) Fragment.instantiate(this, event.fragmentClass.getName()));
  }

  @Subscribe
  public void onChangeFragmentEventByGetInstance(OnChangeFragmentEventByGetInstance event) {
  }

  @Subscribe
  public void onLoginToRegistrationClickEvent(OnLoginToRegistrationClickEvent event) {
    // Replaces the login entry instead of pushing, so back from registration skips the login
    // screen.
    replaceCurrentFragmentWith(RegistrationFragment.getInstance());
  }

  @Subscribe
  public void onRegistrationClickEvent(OnRegistrationClickEvent event) {
    changeFragment(RegistrationFragment.getInstance());
  }

  @Subscribe
  public void onLoginRequiredEvent(OnLoginRequiredEvent event) {
    changeFragment(LoginFragment.getInstance());
  }

  @Subscribe
  public void onRegistrationToLoginClickEvent(OnRegistrationToLoginClickEvent event) {
    replaceCurrentFragmentWith(LoginFragment.getInstance());
  }

  @Subscribe
  public void onMembershipAgreementClickEvent(OnMembershipAgreementClickEvent event) {
    // Shown as a dialog fragment outside the frame, so the screen back stack is unaffected.
    AgreementFragment.newInstance(event.type).show(getSupportFragmentManager(), AgreementFragment
            .class.getName());
  }

  @Subscribe
  public void onFollowsCountClickEvent(OnFollowsCountClickEvent event) {
    changeFragmentOneInstatnce(FollowFragment.createInstance
            (event.type, event.countdownDate, event.isOpenedFromMessages));
  }

  @Subscribe
  public void onOpenContactsEvent(OnOpenContactsEvent event) {
    changeFragment(new InvitesFragment(event.contactListType));
  }

  @Subscribe
  public void onUserPublicProfileClickEvent(OnUserPublicProfileClickEvent event) {
    // Opening from messages reuses any existing PublicProfileFragment. Otherwise a new profile is
    // always pushed.
    if (event.isOpenedFromMessages) {
      changeFragmentOneInstatnce(PublicProfileFragment.createInstance(event.userId));
    } else {
      changeFragment(PublicProfileFragment.createInstance(event.userId));
    }
  }

  @Subscribe
  public void onMessagesClickEvent(OnMessagesClickEvent event) {
    changeFragment(new MessagesFragment());
  }

  @Subscribe
  public void openLicenseFragment(OpenLicenseEvent openLicenseEvent) {
    AgreementFragment.newInstance(AgreementFragment.Type.LICENSE).show(getSupportFragmentManager(),
            AgreementFragment.class.getName());
  }

  @Subscribe
  public void onSuggestionClickEvent(OnSuggestionClickEvent event) {
    changeFragment(SearchReportsFragment.newInstance(event.query));
  }

  @Subscribe
  public void onFoursquareClickEvent(OnFoursquareClickEvent event) {
    Venue venue = new Venue(event.foursquareId, event.foursquareName);
    // The venue gets a location only when both coordinates parse. A NumberFormatException is
    // logged, and the search opens with the venue and no location.
    try {
      com.dalsaren.clashot.net.models.response.Location location =
              new com.dalsaren.clashot.net.models.response.Location(
              Double.valueOf(event.latitude),
              Double.valueOf(event.longitude)
      );

      venue.setLocation(location);
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }

    changeFragment(SearchReportsFragment.newInstance(venue));
  }

  @Subscribe
  public void onMissionNotificationClickEvent(OnMissionNotificationClickEvent event) {
    // The mission details travel as fragment arguments. changeFragmentOneInstatnce ignores the
    // request while a MissionsFragment already exists.
    BaseFragment fragmentMissions = new MissionsFragment();
    Bundle args = new Bundle();
    args.putString("mission_title", event.title);
    args.putString("mission_url", event.url);
    args.putLong("mission_id", event.missionId);
    args.putLong("message_id", event.messageId);
    fragmentMissions.setArguments(args);
    changeFragmentOneInstatnce(fragmentMissions);
  }

  @Subscribe
  public void onOpenSocialSettingsFragment(OnOpenSocialSettingsEvent evt) {
    changeFragment(new SocialNetworkSettingsFragment(evt.socialType));
  }

  @Subscribe
  public void onUserReportsClickEvent(OnUserReportsClickEvent event) {
    changeFragment(UserReportsFragment.createInstance(event.userId));
  }

  @Subscribe
  public void onOpenReportsViewerFragmentEvent(OnOpenReportsViewerFragmentEvent event) {
    ReportsViewerFragment fragment = ReportsViewerFragment.createInstance(
            event.reports,
            event.position,
            event.shouldOpenComments,
            event.countdownDate
    );

    // Same reuse rule as public profiles: from messages, an existing ReportsViewerFragment blocks
    // a second one.
    if (event.isOpenedFromMessages) {
      changeFragmentOneInstatnce(fragment);
    } else {
      changeFragment(fragment);
    }
  }

  @Subscribe
  public void OnOpenLikedList(OnOpenLikedListEvent event) {
    changeFragmentOneInstatnce(LikedUsersFragment.createInstance(event.reportId, event.countdownDate));
  }

  @Subscribe
  public void onCoversGalleryClickEvent(OnCoversGalleryClickEvent event) {
    CoversGalleryFragment fragment = new CoversGalleryFragment();
    fragment.setOnRequestUploadNewProfileImageListener(event.onRequestUploadNewProfileImageListener);
    changeFragment(fragment);
  }

  @Subscribe
  public void newMessagesCount(NewMessagesCountEvent newMessagesCountEvent) {
    // Keeps the latest counts in App so screens created later can read them.
    App.updateLastMessageCountEvent(newMessagesCountEvent);
  }

  @Subscribe
  public void onMakeToastEvent(ShowToastEvent event) {
    makeToast(event.message, event.time);
  }

  @Subscribe
  public void onMenuItemClickEvent(OnMenuItemClickEvent event) {
    switch (event.menuItem) {
      case FEED:
        changeTab(new FeedFragment());
        break;
      case REPORTS:
        changeTab(new ReportsFragment());
        break;
      case WIZARD:
        // An anonymous user gets the WelcomeFragment in the frame with the WIZARD button selected.
        // A signed-in user gets the wizard activity with the two pending results.
        if (!App.getUserPreferences().isUserNotAnonymous()) {
          changeTab(new WelcomeFragment());
          btnRow.setSelectedTab(MenuButtons.MENU_ITEM.WIZARD);
        } else {
          Intent intent = new Intent(this, NewWizardActivity.class);
          intent.putExtra("pending_intent_open_login", createPendingResult(
                  REQUEST_CODE_OPEN_LOGIN, new Intent(), 0));
          intent.putExtra("pending_intent_open_reports", createPendingResult(
                  REQUEST_CODE_OPEN_REPORTS, new Intent(), 0));
          startActivity(intent);
        }
        break;
      case PROFILE:
        showProfileTab();
        break;
      case SETTINGS:
        changeTab(new SettingsFragment());
        break;
    }
  }

  private void showProfileTab() {
    // Anonymous users see WelcomeFragment in place of the profile.
    changeTab(userPreferences.isUserNotAnonymous() ?
            new ProfileFragment() : new WelcomeFragment());
  }

  @Subscribe
  public void onReportSendClickEvent(OnReportSendClickEvent event) {
    // After sending, the Reports tab is shown, and both runtimeContext entries are set to null so
    // getReport returns null.
    changeTab(new ReportsFragment());
    btnRow.setSelectedTab(MenuButtons.MENU_ITEM.WIZARD);
    RuntimeGallerySelectedSave(null);
    saveReport(null);
  }

  @Subscribe
  public void onProfileFragmentStateChangedEvent(OnProfileFragmentStateChangedEvent event) {
    showProfileTab();
  }

  @Subscribe
  public void onUserLoggedEvent(final OnUserLoggedEvent event) {
    // The body runs on the UI thread, where fragment changes are made. A logged-out event signs
    // out locally and shows WelcomeFragment. A logged-in event refreshes the message count, opens
    // the profile, checks the agreement and shows any mission popup saved in preferences.
    runOnUiThread(() -> {
      if (!event.isUserLogged) {
        userPreferences.signOut(App.app);
        changeTab(new WelcomeFragment());
      } else {
        getNewMessagesCountRequest();
        changeTab(new ProfileFragment());
        btnRow.setSelectedTab(MenuButtons.MENU_ITEM.PROFILE);
        showAgreementIfNeed();
        showPopupMission(userPreferences.getWebViewResponse());
      }
    });
  }

  @Subscribe
  public void onOpenReportEvent(OnOpenReportEvent event) {
    Intent intent = new Intent(this, NewWizardActivity.class);
    // SAVED reports pass their local id and FROM_WEB reports their server id. Any other type
    // starts the wizard without extras.
    if (event.report.type == Report.ReportType.SAVED) {
      intent.putExtra("report_type", Report.ReportType.SAVED.ordinal());
      intent.putExtra("local_report_id", event.report.localId);
      intent.putExtra("pending_intent_open_login", createPendingResult(
              REQUEST_CODE_OPEN_LOGIN, new Intent(), 0));
      intent.putExtra("pending_intent_open_reports", createPendingResult(
              REQUEST_CODE_OPEN_REPORTS, new Intent(), 0));
    } else if (event.report.type == Report.ReportType.FROM_WEB) {
      intent.putExtra("report_type", Report.ReportType.FROM_WEB.ordinal());
      intent.putExtra("web_report_id", event.report.serverId);
      intent.putExtra("pending_intent_open_login", createPendingResult(
              REQUEST_CODE_OPEN_LOGIN, new Intent(), 0));
      intent.putExtra("pending_intent_open_reports", createPendingResult(
              REQUEST_CODE_OPEN_REPORTS, new Intent(), 0));
    }
    startActivity(intent);
  }

  @Subscribe
  public void onParticipateInMissionEvent(OnParticipateInMissionEvent event) {
    // Also reached from onPostResume after a successful mission popup, which replays the captured
    // event here.
    TutorDialog
            .newInstance(event.text1, event.text2, event.text3, event.text4)
            .show(getSupportFragmentManager(), null);
    btnRow.setSelectedTab(MenuButtons.MENU_ITEM.WIZARD);
    changeTab(new ReportsFragment());
  }

  @Subscribe
  public void onNotInterestedEvent(OnNotInterestedEvent event) {
    getSupportFragmentManager().popBackStackImmediate();
  }

  @Subscribe
  public void onCreateNewReportEvent(OnCreateNewReportEvent event) {
    if (!App.getUserPreferences().isUserNotAnonymous()) {
      App.BUS.post(new OnLoginRequiredEvent());
    } else {
      Intent intent = new Intent(this, NewWizardActivity.class);
      intent.putExtra("pending_intent_open_login", createPendingResult(
              REQUEST_CODE_OPEN_LOGIN, new Intent(), 0));
      intent.putExtra("pending_intent_open_reports", createPendingResult(
              REQUEST_CODE_OPEN_REPORTS, new Intent(), 0));
      startActivity(intent);
    }
  }

  @Subscribe
  public void onDiscardFastReportEvent(OnDiscardFastReportEvent event) {
    // Reuses a ReportsFragment found by its tag if one exists, and otherwise creates a new one.
    TabFragment fragmentTab = (TabFragment) fragmentManager.findFragmentByTag(ReportsFragment.class.getSimpleName());
    if (fragmentTab == null) {
      fragmentTab = new ReportsFragment();
    }
    changeTab(fragmentTab);
  }

  @Subscribe
  public void onPopBackStackEvent(OnPopBackStackEvent event) {
    fragmentManager.popBackStack();
  }

  @Subscribe
  public void onLogOutEvent(OnLogOutEvent event) {
    // Only a successful server logout posts OnUserLoggedEvent(false), which signs the user out
    // locally. On error the server's text is shown, or a generic no-internet message, and the
    // local session is kept.
    App.getVolleyRequestManager()
            .<ResponseWrapper<Object>>makeRequest(VolleyRequestManager.WebService.LOGOUT)
            .response(new TypeToken<ResponseWrapper<Object>>() {
                      }.getType(),
                    new Response.Listener<ResponseWrapper<Object>>() {
                      @Override
                      public void onResponse(ResponseWrapper<Object> response) {
                        App.BUS.post(new OnUserLoggedEvent(false));
                      }
                    }
            )
            .error(new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {
                if (error instanceof ClashotError && ((ClashotError) error).errorText != null) {
                  makeToast(((ClashotError) error).errorText, Toast.LENGTH_LONG);
                } else {
                  makeToast(getString(R.string.internet_not_available),
                          Toast.LENGTH_LONG);
                }
              }
            })
            .post();
  }

  @Subscribe
  public void onShowProgressBar(OnShowProgressBarEvent onShowProgressBar) {
    setProgressBarIndeterminateVisibility(onShowProgressBar.show);
  }

  private void showAgreementDialog() {
    // Uses the platform FragmentManager, not the support one used for screens. An existing dialog
    // is found by tag and reused. The isAdded check keeps calls from onResume and from the
    // app-start response from adding a second copy.
    AgreementDialog agreementDialog = (AgreementDialog) getFragmentManager()
            .findFragmentByTag(AgreementDialog.class.getSimpleName());
    if (agreementDialog == null) {
      agreementDialog = new AgreementDialog();
    }
    agreementDialog.setCancelable(false);
    if (!agreementDialog.isAdded()) {
      agreementDialog.show(getFragmentManager(), AgreementDialog.class.getSimpleName());
    }
  }

  @Subscribe
  public void onMemberShipClicked(AgreementDialogClickEvent event) {
    // Choice 0 opens the full agreements screen, whose OK result closes this dialog in
    // onPostResume. Any other choice accepts directly.
    if (event.which == 0) {
      Intent intent = new Intent(this, AgreementsActivity.class);
      startActivityForResult(intent, REQUEST_CODE_AGREEMENTS);
    } else {
      agree();
    }
  }

  private void hideAgreementsDialog() {
    AgreementDialog fragmentByTag = (AgreementDialog) getFragmentManager().findFragmentByTag(AgreementDialog.class.getSimpleName());
    if (fragmentByTag != null && fragmentByTag.isAdded()) {
      // dismissAllowingStateLoss lets this run from network callbacks even after state has been
      // saved.
      fragmentByTag.dismissAllowingStateLoss();
    }
  }

  /**
   * Any earlier request is cancelled so only the latest callback runs. Success stores "1", which
   * keeps showAgreementIfNeed from showing the dialog again, and closes the dialog. Both paths
   * hide the progress indicator.
   */
  private void agree() {
    setProgressBarIndeterminateVisibility(true);
    if (setMembershipRequest != null) {
      setMembershipRequest.cancel();
    }

    setMembershipRequest = App.getVolleyRequestManager()
            .<BaseResponse>makeRequest(VolleyRequestManager.WebService.SET_MEMBERSHIP_AGREEMENT)
            .response(BaseResponse.TYPE, response -> {
              userPreferences.setMobileAgree("1");
              setProgressBarIndeterminateVisibility(false);
              hideAgreementsDialog();
            })
            .error(error -> {
              setProgressBarIndeterminateVisibility(false);
              if (error instanceof ClashotError && ((ClashotError) error).errorText != null) {
                makeToast(((ClashotError) error).errorText, Toast.LENGTH_LONG);
              } else {
                makeToast(getString(R.string.internet_not_available),
                        Toast.LENGTH_LONG);
              }
            })
            .post(new SetStartupAgreementsRequest(), SetStartupAgreementsRequest.TYPE);
  }

  public interface OnBackPressedListener {
    void onBackPressed(Fragment self);
  }

  /**
   * Registers for the local "registrationComplete" broadcast only while the flag shows it is not
   * yet registered.
   */
  private void registerReceiver(){
    if(!isReceiverRegistered) {
      LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
              new IntentFilter("registrationComplete"));
      isReceiverRegistered = true;
    }
  }

  /**
   * Returns true only when Play Services is available. A user-resolvable error shows the
   * resolution dialog, and any other error finishes the activity; both return false.
   */
  private boolean checkPlayServices() {
    GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
    int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
    if (resultCode != ConnectionResult.SUCCESS) {
      if (apiAvailability.isUserResolvableError(resultCode)) {
        apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST)
                .show();
      } else {
        Log.i(TAG, "This device is not supported.");
        finish();
      }
      return false;
    }
    return true;
  }

}
