/*
 * Runs a report editor screen where the user attaches exactly one photo (from recent gallery
 * images, the gallery or the camera), writes a description, picks hashtags and a location, then
 * saves the report locally or sends or updates it. onCreate loads starting state by report type:
 * SAVED reads the report and its photos from the local database, FROM_WEB fetches the report and
 * then its items from the server, and NEW starts empty. The description field, tags, venue and the
 * photo adapter are the shared working state; the save and send paths copy them into
 * localReportCopy before SaveImagesDeleteImagesSendReportTask writes photo rows and, when sending,
 * enqueues an upload task. Sending first checks the account's verification status and asks about
 * selling, and a questions activity result is acted on later in onResume through sendIfNeed.
 * Outcomes reach the host through App.BUS events such as QuitEvent, LoginRequiredEvent,
 * AddHashtagEvent and OpenGalleryEvent.
 */
package com.dalsaren.clashot.ui.new_wizard;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.dalsaren.clashot.App;
import com.dalsaren.clashot.Extras;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.auth.UserPreferences;
import com.dalsaren.clashot.databinding.FragmentNewWizardBinding;
import com.dalsaren.clashot.events.OnShowProgressBarEvent;
import com.dalsaren.clashot.net.ClashotError;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.flurry.ReportUploadFlurryEvent;
import com.dalsaren.clashot.net.models.Report;
import com.dalsaren.clashot.net.models.ReportImage;
import com.dalsaren.clashot.net.models.Task;
import com.dalsaren.clashot.net.models.request.DeleteReportItemRequest;
import com.dalsaren.clashot.net.models.request.DeleteWizardReportsRequest;
import com.dalsaren.clashot.net.models.request.GetReportImagesRequest;
import com.dalsaren.clashot.net.models.request.GetReportInfoRequest;
import com.dalsaren.clashot.net.models.request.UpdateWebReportRequest;
import com.dalsaren.clashot.net.models.response.GetVerificationInfoResponse;
import com.dalsaren.clashot.net.models.response.Location;
import com.dalsaren.clashot.net.models.response.ModelRelease;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;
import com.dalsaren.clashot.net.models.response.Venue;
import com.dalsaren.clashot.services.sender.SendReportService;
import com.dalsaren.clashot.ui.activities.AddLocationActivity;
import com.dalsaren.clashot.ui.activities.ConfirmProfileActivity;
import com.dalsaren.clashot.ui.activities.VerificationQuestionsActivity;
import com.dalsaren.clashot.ui.dialogs.EventDialogFragment;
import com.dalsaren.clashot.ui.fragments.PopupMessageFragment;
import com.dalsaren.clashot.utils.AndroidUtils;
import com.dalsaren.clashot.utils.BlockingOnClickListener;
import com.dalsaren.clashot.utils.ClashotUtils;
import com.dalsaren.clashot.utils.FileUtils;
import com.dalsaren.clashot.utils.LogUtils;
import com.dalsaren.clashot.utils.NetworkUtils;
import com.dalsaren.clashot.utils.OnAnimatorEndListener;
import com.dalsaren.clashot.utils.TextUtils;
import com.dalsaren.clashot.utils.TextWatcherStub;
import com.dalsaren.clashot.utils.Toaster;
import com.dalsaren.clashot.utils.UiUtils;
import com.flurry.android.FlurryAgent;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Subscribe;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * Fragment for creating and editing reports.
 */
public class NewWizardFragment extends Fragment implements RecentPhotosAdapter.OnRecentPhotosItemClickListener,
        WizardPhotosAdapter.OnReportPhotoRemovedListener {

    /**
     * Request code for VerificationQuestionsActivity; sendIfNeed compares the stored
     * lastRequestCode against it after the fragment resumes.
     */
    public static final int CODE_QUESTIONS_ACTIVITY = 101;
    /**
     * Argument keys written by createInstance and read back in onCreate; the web id is only read
     * for FROM_WEB reports.
     */
    public final static String ARGS_REPORT_TYPE = "report_type";
    public final static String ARGS_LOCAL_REPORT_ID = "local_report_id";
    public final static String ARGS_WEB_REPORT_ID = "web_report_id";
    /**
     * Fragment tag under which the sale-confirmation popup is shown in the child fragment manager.
     */
    public final static String TAG_SALE_ON_DEPOSITPHOTOS = "is_sale_on_depositphotos";

    /**
     * Request codes routed by onActivityResult; the questions code above is the third one it
     * handles.
     */
    private static final int CODE_CAMERA = 1;
    private static final int CODE_LOCATION = 3;

    /**
     * Limit passed to tagsView.setMaxLines when the view is built.
     */
    public static final int HASHTAGS_MAX_LINES = 3;
    /**
     * Bounds checked in isReportValid against the description after runs of whitespace collapse to
     * one space and the ends are trimmed; lengths from 10 to 254 pass, 255 and above fail.
     */
    private static final int MAX_DESCRIPTION_LENGTH = 255;
    private static final int MIN_DESCRIPTION_LENGTH = 10;
    /**
     * Milliseconds after view creation during which back presses are only recorded, not acted on.
     */
    private static final int CAMERA_DELAY = 1000;
    /**
     * Converted to pixels in onCreate and used by the drag listener to decide where the add-photo
     * panel snaps.
     */
    private static final int DRAG_THRESHOLD_DP = 50;

    private FragmentNewWizardBinding viewBinding;
    private RecentPhotosAdapter recentPhotosAdapter;
    private WizardPhotosAdapter reportPhotosAdapter;
    private Report.ReportType reportType;
    /**
     * Working copy of the report: read from the database for SAVED, filled from the server
     * response for FROM_WEB, and null for NEW until a save or send creates it.
     */
    private Report localReportCopy;
    /**
     * Replaced wholesale by setTags, so after loading a SAVED or FROM_WEB report it can be the
     * very list held in localReportCopy.hashtags.
     */
    private List<String> tags = new ArrayList<>();
    /**
     * Ids of photos the user removed: local database ids for NEW and SAVED reports, which the
     * background task deletes when its delete flag is set, or server item ids for FROM_WEB
     * reports, each deleted by its own request before the edit is sent.
     */
    private Set<Long> deletedPhotos = new HashSet<>();
    /**
     * File the camera app is told to write to; set in openCamera and read back when the camera
     * result arrives.
     */
    private File takenPhoto;
    /**
     * Set by instantlyOpenCamera; when that camera launch is cancelled the whole activity is
     * finished instead of leaving an empty editor.
     */
    private boolean instantCamera;
    /**
     * Id of the newest MediaStore image taken just before the camera launches; -1 until then.
     */
    private long lastGalleryId = -1;
    /**
     * Last activity result, stored by onActivityResult and consumed by sendIfNeed on the next
     * onResume.
     */
    private int lastRequestCode;
    private int lastResultCode;
    private long webReportId;
    private ProgressDialog progressDialog;
    /**
     * True until CAMERA_DELAY has passed after the view is created; onBackPressed only sets
     * pendingBackPress while it holds.
     */
    private boolean waitingCameraDelay = true;
    /**
     * Records a back press made during the delay so the timer callback can post a QuitEvent once
     * the delay ends.
     */
    private boolean pendingBackPress;
    private int animTime;
    private int dragThreshold;
    /**
     * Baseline for the unsaved-changes check in onBackPressed; only FROM_WEB loading sets these,
     * so for NEW and SAVED they stay "" and 0.
     */
    private String oldTitle = "";
    private int oldReportsImageCount;
    /**
     * Collects upload-flow steps during the fragment's life and is sent to Flurry once in
     * onDestroy.
     */
    private ReportUploadFlurryEvent uploadFlurryEvent = new ReportUploadFlurryEvent();
    /**
     * Id of the "verify account" dialog shown from the sale flow, so onPositiveDialogClick can
     * ignore positive clicks from other dialogs; -1 until that dialog is shown.
     */
    private int verifyDialogId = -1;
    /**
     * Send-button state while a verification request runs; code that re-enables the item after
     * dimming or a short pause restores this value instead of true.
     */
    private boolean isSendButtonEnable = true;
    /**
     * Venue returned by AddLocationActivity; while set it takes precedence over the location
     * fields stored on localReportCopy, both for display and for saving.
     */
    private Venue venue;
    /**
     * Releases passed to and returned from the questions activity; for SAVED and FROM_WEB it is
     * the same list object as localReportCopy.modelReleases.
     */
    private ArrayList<ModelRelease> modelReleases = new ArrayList<>();
    /**
     * Holds the recent-photo and database-photo subscriptions so onDestroy can cancel them before
     * their callbacks touch a destroyed view.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Lets the user drag the add-photo panel vertically and, on release, snaps it fully open, back
     * to the partly-open position, or closed.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        // Zero means no previous sample; the first MOVE only records a position so the panel does
        // not jump, and UP resets it for the next gesture.
        private float prevY = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (prevY == 0) {
                        prevY = event.getRawY();
                    } else {
                        // With a previous raw Y of 800 and a current 780, deltaY is 20 and the
                        // panel moves up by 20 pixels, following the finger.
                        float deltaY = prevY - event.getRawY();
                        float newY = viewBinding.flAddPhoto.getY() - deltaY;
                        // Clamped between 0, the fully-open position, and the view height, the
                        // closed position used elsewhere.
                        viewBinding.flAddPhoto.setY(Math.min(Math.max(0, newY), getView().getHeight()));
                        prevY = event.getRawY();
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // With flReportPhotos at y 400 and a threshold of 150 pixels (50 dp at density
                    // 3), releasing above 250 opens fully, below 550 closes, and anywhere between
                    // returns to 400.
                    if (viewBinding.flAddPhoto.getY() < viewBinding.flReportPhotos.getY() - dragThreshold) {
                        fullyOpenAddPhoto();
                    } else if (viewBinding.flAddPhoto.getY() > viewBinding.flReportPhotos.getY() + dragThreshold) {
                        closeAddPhoto();
                    } else {
                        partlyOpenAddPhoto();
                    }
                    prevY = 0;
                    break;
            }
            // Every event is consumed so the panel keeps receiving the rest of the gesture.
            return true;
        }
    };

    /**
     * Factory that packs the report type and both ids into the arguments read by onCreate; callers
     * pass ids even when the type does not use them.
     */
    public static NewWizardFragment createInstance(Report.ReportType type, long localReportId, long webReportId) {
        NewWizardFragment fragment = new NewWizardFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARGS_REPORT_TYPE, type);
        args.putLong(ARGS_LOCAL_REPORT_ID, localReportId);
        args.putLong(ARGS_WEB_REPORT_ID, webReportId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Emits up to 30 recent JPEG gallery images that pass the size checks; if
     * READ_EXTERNAL_STORAGE is denied the filter drops the grant result and nothing is emitted,
     * and the query runs on the io scheduler while results arrive on the main thread.
     */
    private Observable<List<GalleryPhotoItem>> getRecentPhotos() {
        return new RxPermissions(getActivity())
                .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .filter(granted -> granted)
                .map(ignore -> {
                    List<GalleryPhotoItem> list = new ArrayList<>();
                    ContentResolver cr = getActivity().getContentResolver();
                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                    // The selection only admits rows whose MIME type is the one MimeTypeMap
                    // reports for jpg and whose stored width and height both exceed
                    // MIN_IMAGE_SIDE_PIXELS.
                    String mimeType = mime.getMimeTypeFromExtension("jpg");
                    String selection = new StringBuilder()
                            .append("mime_type = '").append(mimeType).append("'")
                            .append(" AND width > ").append(Extras.MIN_IMAGE_SIDE_PIXELS)
                            .append(" AND height > ").append(Extras.MIN_IMAGE_SIDE_PIXELS)
                            .toString();
                    String[] projection = new String[]{
                            MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media.DATE_TAKEN,
                            MediaStore.Images.Media.LATITUDE,
                            MediaStore.Images.Media.LONGITUDE,
                            MediaStore.Images.Media.WIDTH,
                            MediaStore.Images.Media.HEIGHT,
                            MediaStore.Images.Media.SIZE};
                    // The sort-order argument carries "LIMIT 30" after the descending DATE_TAKEN
                    // order, so the provider returns at most the 30 newest matching rows.
                    Cursor c = cr.query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            projection,
                            selection,
                            null,
                            MediaStore.Images.Media.DATE_TAKEN + " DESC LIMIT 30");
                    if (c != null) {
                        int index = c.getColumnIndex(MediaStore.Images.Media.DATA);
                        int dateTakenIndex = c.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
                        int latitudeIndex = c.getColumnIndex(MediaStore.Images.Media.LATITUDE);
                        int longitudeIndex = c.getColumnIndex(MediaStore.Images.Media.LONGITUDE);
                        int widthIndex = c.getColumnIndex(MediaStore.Images.Media.WIDTH);
                        int heightIndex = c.getColumnIndex(MediaStore.Images.Media.HEIGHT);
                        while (c.moveToNext()) {
                            File file = new File(c.getString(index));
                            // ClashotUtils.imageFits returns 0 for an acceptable file; any other
                            // value is a string resource id, which the fragment's own imageFits
                            // shows in a Snackbar, while here rejected files are skipped silently.
                            if (ClashotUtils.imageFits(file) == 0) {
                                long dateTaken = c.getLong(dateTakenIndex);
                                String latitude = c.getString(latitudeIndex);
                                String longitude = c.getString(longitudeIndex);
                                int width = c.getInt(widthIndex);
                                int height = c.getInt(heightIndex);
                                // A second check on the MediaStore dimensions through
                                // Extras.matchMinimalSize; only rows passing both checks become
                                // GalleryPhotoItem entries.
                                boolean sizeIsOk = Extras.matchMinimalSize(width, height);
                                if (sizeIsOk) {
                                    Uri uri = Uri.fromFile(file);
                                    list.add(new GalleryPhotoItem(uri, dateTaken, latitude, longitude, width, height));
                                }
                            }

                        }
                        c.close();
                    }
                    return list;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // animTime drives every panel, dim and button animation; dragThreshold becomes, for
        // example, 100 pixels on a density-2.0 screen.
        animTime = getResources().getInteger(android.R.integer.config_mediumAnimTime);
        dragThreshold = (int) (DRAG_THRESHOLD_DP * getResources().getDisplayMetrics().density);
        Bundle args = getArguments();
        // The arguments come from createInstance; the report type picks the loading branch below
        // and the layout choices in onCreateView.
        reportType = (Report.ReportType) args.getSerializable(ARGS_REPORT_TYPE);
        reportPhotosAdapter = new WizardPhotosAdapter(getActivity(), this);
        recentPhotosAdapter = new RecentPhotosAdapter(getActivity(), this);


        // The recent-photo list and the SAVED report's photos load independently and can finish in
        // either order, so each callback runs synchronizeRecentPhotosWithReport only when the
        // other list already has items.
        compositeDisposable.add(getRecentPhotos().subscribe(
                list -> {
                    recentPhotosAdapter.addAll(list);
                    if (!reportPhotosAdapter.getItems().isEmpty()) {
                        synchronizeRecentPhotosWithReport();
                    }
                },
                Throwable::printStackTrace
        ));

        if (reportType == Report.ReportType.SAVED) {
            localReportCopy = App.getDatabaseUtils().dbReportGet(args.getLong(ARGS_LOCAL_REPORT_ID));

            // Shares the report's list, so clear and addAll in onActivityResult update both the
            // field and the report.
            modelReleases = localReportCopy.modelReleases;

            long reportId = localReportCopy.localId;
            // Photo rows are read off the main thread by report id and added to the pager adapter
            // on the main thread.
            compositeDisposable.add(Single.just(reportId)
                    .map(id -> App.getDatabaseUtils().dbPhotoGetAllByReportId(id))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(list -> {
                                reportPhotosAdapter.addAll(list);
                                if (recentPhotosAdapter.getRealCount() != 0) {
                                    synchronizeRecentPhotosWithReport();
                                }
                                refreshViewPagerState();
                            },
                            Throwable::printStackTrace
                    ));
        } else if (reportType == Report.ReportType.FROM_WEB) {
            // FROM_WEB starts the chained server loads: report info first, then its items.
            webReportId = args.getLong(ARGS_WEB_REPORT_ID);
            getUserReportInfoRequest();
        }
    }

    @Override
    public void onDestroy() {
        // The loading or saving dialog is dismissed here because a response or task can finish
        // after the fragment has gone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Sends every step logged during this fragment's life as one Flurry event.
        FlurryAgent.logEvent(uploadFlurryEvent.getName(), uploadFlurryEvent.getParams());
        // Cancels pending recent-photo and photo-list loads so their callbacks do not run against
        // a destroyed view.
        compositeDisposable.dispose();
        super.onDestroy();
    }

    /**
     * Bus callback for dialog positive buttons; only the verification dialog stored in
     * verifyDialogId opens ConfirmProfileActivity.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onPositiveDialogClick(EventDialogFragment.PositiveDialogClickEvent event) {
        if (event.getDialogId() == verifyDialogId) {
            startActivity(new Intent(getActivity(), ConfirmProfileActivity.class));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bus events are received only between onResume and onPause, when this fragment is
        // registered.
        App.BUS.register(this);
        // Checked here because onActivityResult runs before onResume, so the questions result is
        // already stored when the fragment resumes.
        sendIfNeed();
    }

    /**
     * Sends the report with resale enabled only after the questions activity returned RESULT_OK;
     * for example lastRequestCode 101 with lastResultCode RESULT_OK triggers
     * sendOrSaveReport(true).
     */
    private void sendIfNeed() {
        if (lastRequestCode == CODE_QUESTIONS_ACTIVITY && lastResultCode == Activity.RESULT_OK) {
            sendOrSaveReport(true);
            // Both codes are reset so a later resume does not send the report a second time.
            lastRequestCode = 0;
            lastResultCode = 0;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        App.BUS.unregister(this);
    }

    /**
     * Calls onSuccess at once for a user already marked verified; otherwise disables send, shows
     * the progress bar and asks the server, caching the result and calling onSuccess for ACCEPTED
     * or onFail with the status for any other value, while a request error only shows a toast and
     * calls neither.
     */
    private void verifyRequest(final IVerificationListener successListener) {
        if (!App.getUserPreferences().isUserVerified()) {
            App.BUS.post(new OnShowProgressBarEvent(true));
            final MenuItem itemSend = viewBinding.toolbar.getMenu().findItem(R.id.action_send);
            itemSend.setEnabled(false);
            isSendButtonEnable = false;
            App.getVolleyRequestManager()
                    .<ResponseWrapper<GetVerificationInfoResponse>>makeRequest(VolleyRequestManager.WebService.GET_VERIFICATION_INFO)
                    .response(GetVerificationInfoResponse.TYPE,
                            response -> {
                                // The response can arrive after the fragment is detached, so UI
                                // and callbacks are skipped then.
                                if (isAdded()) {
                                    App.BUS.post(new OnShowProgressBarEvent(false));
                                    itemSend.setEnabled(true);
                                    isSendButtonEnable = true;
                                    if (successListener != null) {
                                        if (response.data.getVerifyStatusType() == GetVerificationInfoResponse.VerifyStatusType.ACCEPTED) {
                                            // Caching ACCEPTED lets later sends skip this request
                                            // and go straight to onSuccess.
                                            App.getUserPreferences().setIsVerified(true);
                                            successListener.onSuccess();
                                        } else {
                                            App.getUserPreferences().setIsVerified(false);
                                            successListener.onFail(response.data.getVerifyStatusType());
                                        }
                                    }
                                }
                            })
                    .error(error -> {
                        if (isAdded()) {
                            App.BUS.post(new OnShowProgressBarEvent(false));
                            itemSend.setEnabled(true);
                            isSendButtonEnable = true;
                            if (error instanceof ClashotError && ((ClashotError) error).errorText != null) {
                                Toast.makeText(getActivity(), ((ClashotError) error).errorText, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.internet_not_available), Toast.LENGTH_LONG).show();
                            }
                        }
                    })
                    .post();
        } else {
            if (successListener != null) {
                successListener.onSuccess();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Hides the shared progress bar in case a verification request is still running when the
        // view goes away.
        App.BUS.post(new OnShowProgressBarEvent(false));
        super.onDestroyView();
    }

    /**
     * Sets the title for new versus edited reports, labels the send action "update" for FROM_WEB
     * reports, and restores its enabled state from isSendButtonEnable when the view is rebuilt.
     */
    void initToolbar() {
        viewBinding.toolbar.inflateMenu(R.menu.action_bar_send);
        viewBinding.toolbar.setTitle(reportType == Report.ReportType.NEW ? R.string.new_report : R.string.edit);
        MenuItem itemSend = viewBinding.toolbar.getMenu().findItem(R.id.action_send);
        itemSend.setTitle(reportType == Report.ReportType.FROM_WEB ? R.string.update : R.string.send);
        itemSend.setEnabled(isSendButtonEnable);
        viewBinding.toolbar.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.action_send:
                    // An invalid report returns false so the click is not consumed; isReportValid
                    // has already shown the reason.
                    if (isReportValid()) {
                        if (!NetworkUtils.isInternetConnection(getActivity())) {
                            Toast.makeText(getActivity(), getString(R.string.internet_not_available), Toast.LENGTH_LONG).show();
                        } else {
                            sendReport();
                        }
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the activity window from resizing when the keyboard opens, so the panel positions
        // based on the view height stay valid.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        viewBinding = FragmentNewWizardBinding.inflate(inflater, container, false);

        initToolbar();

        // Keeps up to 9 pages on each side of the current one alive in the photo pager.
        viewBinding.vpReportPhotos.setOffscreenPageLimit(9);
        viewBinding.vpReportPhotos.setAdapter(reportPhotosAdapter);
        viewBinding.gvRecentPhotos.setAdapter(recentPhotosAdapter);
        refreshViewPagerState();

        viewBinding.flAddPhoto.setOnTouchListener(touchListener);
        // Runs once after the first layout: it removes itself, then parks the add-photo panel and
        // the save panel at the view height, the closed position that the other handlers compare
        // against.
        viewBinding.getRoot().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                viewBinding.getRoot().removeOnLayoutChangeListener(this);
                viewBinding.flAddPhoto.setY(getView().getHeight());
                viewBinding.llSavePanel.setY(getView().getHeight());
            }
        });

        // A tap on a single tag is turned into a tap on the whole view, whose click listener posts
        // AddHashtagEvent.
        viewBinding.tagsView.setOnTagClickListener(text -> viewBinding.tagsView.performClick());
        viewBinding.tagsView.setTagsResourceId(R.layout.hashtag_item);
        viewBinding.tagsView.setMaxLines(HASHTAGS_MAX_LINES);

        // Opens the location picker pre-filled with, in order of priority: the venue already
        // chosen, the report's foursquareId and name, the first foursquarePlace entry, or the
        // free-text location, the last two with coordinates when both parse.
        viewBinding.tvAddLocation.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View view) {
                Intent intent = new Intent(getActivity(), AddLocationActivity.class);
                Venue venue = null;
                if (NewWizardFragment.this.venue != null) {
                    venue = NewWizardFragment.this.venue;
                } else if (localReportCopy != null && !TextUtils.isNullOrEmptry(localReportCopy.foursquareId)) {
                    venue = new Venue(localReportCopy.foursquareId, localReportCopy.foursquareName);
                } else if (localReportCopy != null && localReportCopy.foursquarePlace != null && localReportCopy.foursquarePlace.size() > 0) {
                    Iterator<Map.Entry<String, String>> iterator = localReportCopy.foursquarePlace.entrySet().iterator();
                    // Only the map's first entry is used; its key becomes the venue id and its
                    // value the name.
                    Map.Entry<String, String> entry = iterator.next();
                    venue = new Venue(entry.getKey(), entry.getValue());

                    if (!TextUtils.isNullOrEmptry(localReportCopy.latitude) && !TextUtils.isNullOrEmptry(localReportCopy.longitude)) {
                        try {
                            Location location = new Location(Double.valueOf(localReportCopy.latitude), Double.valueOf(localReportCopy.longitude));
                            venue.setLocation(location);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (localReportCopy != null && !TextUtils.isNullOrEmptry(localReportCopy.location)) {
                    venue = new Venue(null, localReportCopy.location);

                    if (!TextUtils.isNullOrEmptry(localReportCopy.latitude) && !TextUtils.isNullOrEmptry(localReportCopy.longitude)) {
                        try {
                            Location location = new Location(Double.valueOf(localReportCopy.latitude), Double.valueOf(localReportCopy.longitude));
                            venue.setLocation(location);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (venue != null) {
                    intent.putExtra("Location", venue);
                }
                startActivityForResult(intent, CODE_LOCATION);
                // Send is disabled while the picker launches and after 300 ms returns to
                // isSendButtonEnable rather than to true, so a verification request still running
                // keeps it disabled.
                final MenuItem itemSend = viewBinding.toolbar.getMenu().findItem(R.id.action_send);
                itemSend.setEnabled(false);
                Handler handler = new Handler();
                handler.postDelayed(() -> {
                    if (itemSend != null) {
                        itemSend.setEnabled(isSendButtonEnable);
                    }
                }, 300);
            }
        });

        viewBinding.ivDelete.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View view) {
                // Clears the chosen venue and every location field on the report, so showLocation
                // falls back to the "add location" prompt.
                venue = null;
                if (localReportCopy != null) {
                    localReportCopy.foursquareId = "";
                    localReportCopy.foursquareName = "";
                    localReportCopy.foursquarePlace = null;
                    localReportCopy.latitude = "";
                    localReportCopy.longitude = "";
                    localReportCopy.location = "";
                }
                showLocation();
            }
        });

        // Keeps '#' out of the description, since hashtags are edited separately in tagsView.
        viewBinding.etDescription.addTextChangedListener(new TextWatcherStub() {
            @Override
            public void afterTextChanged(Editable s) {
                String result = s.toString();
                if (result.contains("#")) {
                    Pattern pattern = Pattern.compile("(#)");
                    Matcher matcher = pattern.matcher(result);
                    int count = 0;
                    while (matcher.find()) count++;
                    // A single '#' is deleted in place; that edit re-enters afterTextChanged,
                    // which then finds no '#'.
                    if (count == 1) {
                        int i = result.indexOf("#");
                        if (i != -1) {
                            s.delete(i, i + 1);
                        }
                    } else {
                        // For several '#' characters the text is replaced and the cursor restored:
                        // a cursor at the end stays at the end, otherwise it moves back by the
                        // number of '#' found, for example from 12 to 10 with two, capped at the
                        // new length.
                        int selection = viewBinding.etDescription.getSelectionEnd();
                        int length = viewBinding.etDescription.getText().length();
                        viewBinding.etDescription.setText(ClashotUtils.removeHashTags(result));
                        int newLength = viewBinding.etDescription.getText().length();
                        int newSelection;
                        if (selection == length)
                            newSelection = newLength;
                        else if (selection - count < newLength)
                            newSelection = selection - count;
                        else newSelection = newLength;
                        // setSelection is both range-checked and wrapped so a bad index cannot
                        // crash the text watcher.
                        if (newSelection > -1 && newSelection <= newLength) {
                            try {
                                viewBinding.etDescription.setSelection(newSelection);
                            } catch (IndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });

        // Any editor action, not only "done", hides the keyboard and is consumed.
        viewBinding.etDescription.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            UiUtils.hideKeyboard(viewBinding.etDescription);
            return true;
        });

        // For SAVED the report is already loaded in onCreate; for FROM_WEB localReportCopy is
        // still null here and showLocation runs again when the server response arrives.
        showLocation();

        switch (reportType) {
            case NEW:
                viewBinding.tvDeleteReport.setVisibility(View.GONE);
                viewBinding.vDividerDeleteReport.setVisibility(View.GONE);
                break;
            case SAVED:
                // replaceHashBySpace turns joined hashtags into spaced words; setText then fires
                // the watcher above, which strips any '#' left.
                viewBinding.etDescription.setText(replaceHashBySpace(localReportCopy.title));
                tags = localReportCopy.hashtags;
                break;
            case FROM_WEB:
                // Web reports cannot get new photos, only lose existing ones, so the add-photo
                // toggle is hidden.
                viewBinding.btnToggleAddPhoto.setVisibility(View.GONE);
                break;
        }
        setTags(tags);

        // back presses made before the delay ends are handled once it has passed
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                // The Timer fires after CAMERA_DELAY (1000 ms) and hands the work to the main
                // thread. A QuitEvent is posted only when the fragment is still attached.
                new Handler(Looper.getMainLooper()).post(() -> {
                    // Cleared even if the fragment is detached; a recorded press only becomes a
                    // QuitEvent while still attached.
                    waitingCameraDelay = false;
                    if (isAdded() && pendingBackPress) {
                        App.BUS.post(new QuitEvent());
                    }
                });
            }
        }, CAMERA_DELAY);
        initClickListeners();
        return viewBinding.getRoot();
    }

    /**
     * Wires the save panel, delete, hashtag, quit, add-photo toggle, dim and close-arrow controls;
     * each uses BlockingOnClickListener.
     */
    private void initClickListeners() {
        viewBinding.tvCancelSavePanel.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                closeSavePanel();
            }
        });

        viewBinding.tvDeleteReport.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                // Deletion waits for confirmation; the cancel action is an empty callback that
                // only dismisses the popup.
                PopupMessageFragment
                        .newInstance(getActivity(), null,
                                getString(R.string.do_you_really_want_to_delete_this_report), null, null,
                                () -> deleteReport(),
                                getString(R.string.delete),
                                () -> {
                                },
                                getString(R.string.cancel))
                        .show(getChildFragmentManager(), null);
            }
        });

        viewBinding.tvSaveReport.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View view) {
                if (isReportValid()) {
                    // Saving a web report goes through the questions activity; its OK result then
                    // sends the update through sendIfNeed. Other types are saved locally without
                    // sending.
                    if (reportType == Report.ReportType.FROM_WEB) {
                        goToQuestionsActivity();
                    } else {
                        saveReport(false);
                    }
                }
            }
        });

        viewBinding.tagsView.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View view) {
                // The current tag list is handed to the host over the bus for editing.
                App.BUS.post(new AddHashtagEvent(tags));
            }
        });

        viewBinding.tvQuit.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View view) {
                // Quitting leaves without saving and logs the report as deleted in the Flurry
                // event.
                App.BUS.post(new QuitEvent());
                uploadFlurryEvent.log(ReportUploadFlurryEvent.EVENT_TAG, ReportUploadFlurryEvent.EVENT_REPORT_DELETE);
            }
        });

        viewBinding.btnToggleAddPhoto.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View view) {
                // A panel at the view height is closed, so the tap opens it partly, attaches the
                // recent-photo grid, dims the screen and fades out this button; any other position
                // closes it.
                if (viewBinding.flAddPhoto.getY() == getView().getHeight()) {
                    viewBinding.flAddPhoto.setGridView(viewBinding.gvRecentPhotos);
                    partlyOpenAddPhoto();
                    showDim();
                    hideAddButton();
                } else {
                    closeAddPhoto();
                }
            }
        });

        viewBinding.vDim.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View view) {
                // A tap on the dim closes whichever panel is not at its closed position; both may
                // be closed by one tap.
                if (viewBinding.flAddPhoto.getY() != getView().getHeight()) {
                    closeAddPhoto();
                }
                if (viewBinding.llSavePanel.getY() != getView().getHeight()) {
                    closeSavePanel();
                }
            }
        });

        viewBinding.ivDown.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View view) {
                closeAddPhoto();
            }
        });
    }

    /**
     * Enforces the one-photo limit: true only when the report has no photo yet, otherwise a toast
     * is shown and false returned.
     */
    private boolean checkCount() {
        boolean result = false;
        if (reportPhotosAdapter.getCount() > 0) {
            Toaster.show(getActivity(), getString(R.string.only_one_photo), Toast.LENGTH_SHORT);
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onCameraClick() {
        if (checkCount()) {
            // The recent-photo adapter's releaseCamera is called before the external camera app is
            // launched.
            recentPhotosAdapter.releaseCamera();
            closeAddPhoto();
            openCamera();
        }
    }

    @Override
    public void onGalleryClick() {
        if (checkCount()) {
            closeAddPhoto();
            // The gallery itself is opened by the host on OpenGalleryEvent.
            App.BUS.post(new OpenGalleryEvent(null));
        }
    }

    /**
     * Pager callback after a photo was removed; the removal is recorded for the later save or
     * send.
     */
    @Override
    public void onReportPhotoRemoved(ReportImage reportImage) {
        refreshViewPagerState();
        if (reportType != Report.ReportType.FROM_WEB) {
            // For local reports a dbId of -1 means the photo was never stored, so there is nothing
            // to delete; the matching recent tile is unchecked either way.
            if (reportImage.dbId != -1) {
                deletedPhotos.add(reportImage.dbId);
            }
            recentPhotosAdapter.uncheckPhoto(reportImage.bigTn);
        } else {
            // Web report items are tracked by reportItemId and deleted by sendOrSaveReport, one
            // request each.
            if (reportImage.reportItemId != -1)
                deletedPhotos.add(reportImage.reportItemId);
        }
    }

    /**
     * Passes the current model releases, the report type's ordinal and the report's saleApprove
     * value, or "" when there is no report copy yet.
     */
    private void goToQuestionsActivity() {
        Intent myIntent = new Intent(getActivity(), VerificationQuestionsActivity.class);
        myIntent.putParcelableArrayListExtra("SelectedItems", modelReleases);
        myIntent.putExtra("report_type", reportType.ordinal());
        myIntent.putExtra("reportStatus", localReportCopy != null?localReportCopy.saleApprove:"");
        startActivityForResult(myIntent, CODE_QUESTIONS_ACTIVITY);
    }

    /**
     * A dbId of -1 marks the image as not yet stored, so the background task inserts it rather
     * than updating it.
     */
    private ReportImage galleryItemToReportImage(GalleryPhotoItem item, ReportImage.Source source) {
        ReportImage reportImage = new ReportImage();
        reportImage.dbId = -1;
        reportImage.bigTn = item.uri;
        reportImage.createDate = item.dateTaken;
        reportImage.latitude = item.latitude;
        reportImage.longitude = item.longitude;
        reportImage.source = source;
        return reportImage;
    }

    /**
     * Returns true when ClashotUtils.imageFits gives 0; any other value is shown as a Snackbar
     * message, using the value as a string resource id.
     */
    private boolean imageFits(File image) {
        boolean result = false;
        View view = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        int imageFitsResult = ClashotUtils.imageFits(image);
        if (imageFitsResult != 0) {
            Snackbar.make(view, imageFitsResult, Snackbar.LENGTH_LONG).show();
        }
        result = imageFitsResult == 0;
        return result;
    }

    @Override
    public void onRecentPhotoClick(GalleryPhotoItem item, boolean checked) {
        // Checking a tile while the report already has a photo is reverted at once; checkCount has
        // shown the toast.
        if (checked && !checkCount()) {
            recentPhotosAdapter.uncheckPhoto(item.uri);
        } else {
            if (checked) {
                String path = FileUtils.getPathFromUri(App.app, item.uri);
                // A tile whose URI gives no file path, or whose file fails imageFits, is unchecked
                // again.
                if (path == null || !imageFits(new File(path))) {
                    recentPhotosAdapter.uncheckPhoto(item.uri);
                    return;
                }
                boolean result = reportPhotosAdapter.add(galleryItemToReportImage(item, ReportImage.Source.other));
                // If the pager adapter refuses the image, the tile is unchecked so both adapters
                // stay in step.
                if (!result) {
                    recentPhotosAdapter.uncheckPhoto(item.uri);
                    return;
                }
                // Scrolls the pager to the photo just added, which is the last page.
                viewBinding.vpReportPhotos.setCurrentItem(reportPhotosAdapter.getCount() - 1, true);
            } else {
                // Unchecking a tile removes the matching report photo by URI.
                reportPhotosAdapter.remove(item.uri);
            }
            refreshViewPagerState();
        }
    }

    /**
     * Converts picked gallery items into report photos, skipping those without a path or failing
     * imageFits, each with its own Snackbar; nothing changes when none pass.
     */
    public void addImagesFromGallery(List<GalleryPhotoItem> items) {
        List<ReportImage> reportImages = new ArrayList<>();
        int successItems = 0;
        for (GalleryPhotoItem item : items) {
            String path = FileUtils.getPathFromUri(App.app, item.uri);
            if (path != null && imageFits(new File(path))) {
                reportImages.add(galleryItemToReportImage(item, ReportImage.Source.other));
                successItems++;
            }
        }
        if (successItems > 0) {
            reportPhotosAdapter.addAll(reportImages);
            // Recent tiles are checked to match only when the recent list has loaded.
            if (recentPhotosAdapter.getRealCount() != 0) {
                synchronizeRecentPhotosWithReport();
            }
            refreshViewPagerState();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The codes are stored first, even for cancelled results, so sendIfNeed can act on the
        // questions result in onResume.
        lastRequestCode = requestCode;
        lastResultCode = resultCode;
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CODE_CAMERA:
                    // The camera result is handled in a task posted to the view's message queue,
                    // after the current one.
                    getView().post(() -> {
                        if (imageFits(takenPhoto)) {
                            // Builds the item from the photo's EXIF data, adds it checked to the
                            // recent grid and as a device-sourced photo to the report, then shows
                            // it.
                            GalleryPhotoItem item = ExifUtil.getDataFromExif(Uri.fromFile(takenPhoto));
                            item.checked = true;
                            recentPhotosAdapter.add(item);
                            reportPhotosAdapter.add(galleryItemToReportImage(item, ReportImage.Source.device));
                            viewBinding.vpReportPhotos.setCurrentItem(reportPhotosAdapter.getCount() - 1, true);
                            refreshViewPagerState();
                        }
                    });
                    break;

                case CODE_LOCATION:
                    if (data != null) {
                        // The venue is replaced only when the picker returned data; the location
                        // label is refreshed in both cases.
                        venue = (Venue) data.getParcelableExtra("Location");
                    }
                    showLocation();
                    break;

                case CODE_QUESTIONS_ACTIVITY:
                    // Cleared and refilled in place so a report sharing this list sees the new
                    // releases too.
                    modelReleases.clear();
                    modelReleases.addAll(data.<ModelRelease>getParcelableArrayListExtra("SelectedItems"));
                    break;

                default:
                break;
            }
        } else {
            // A cancelled camera started through instantlyOpenCamera closes the whole activity.
            if (requestCode == CODE_CAMERA && instantCamera) {
                getActivity().finish();
            }
            // A cancelled questions screen that still returned selections keeps them.
            if (requestCode == CODE_QUESTIONS_ACTIVITY && data != null && data.hasExtra("SelectedItems")) {
                modelReleases.clear();
                modelReleases.addAll(data.<ModelRelease>getParcelableArrayListExtra("SelectedItems"));
            }
        }
    }

    /**
     * Stores the edited hashtags on the report when one exists and shows them; tags and the report
     * then share the same list.
     */
    public void setHashtagResult(List<String> hashtags) {
        if (localReportCopy != null) {
            localReportCopy.hashtags = hashtags;
            setTags(localReportCopy.hashtags);
        } else {
            setTags(hashtags);
        }
    }

    /**
     * Replaces the tag list and redraws the tags view, inflating the empty-hashtag placeholder
     * into it when there are no tags.
     */
    private void setTags(List<String> hashtags) {
        tags = hashtags;
        viewBinding.tagsView.clearTags();
        if (hashtags != null && hashtags.size() > 0) {
            viewBinding.tagsView.addTags(hashtags);
        } else {
            View.inflate(getActivity(), R.layout.empty_hashtag_item, viewBinding.tagsView);
        }
    }

    private void refreshViewPagerState() {
        // Shows the placeholder with no photos and allows pager swiping only from 4 photos up.
        viewBinding.tvPlaceholder.setVisibility(reportPhotosAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        viewBinding.vpReportPhotos.setEnabled(reportPhotosAdapter.getCount() >= 4);
    }

    /**
     * Queries only the id of the newest image in MediaStore; "LIMIT 1" is carried in the
     * sort-order argument.
     */
    private Cursor getCursor() {
        return getActivity().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                null,
                null,
                MediaStore.Images.Media.DATE_TAKEN + " DESC LIMIT 1");
    }

    private void openCamera() {

        if (getActivity() != null) {


            // Needs WRITE_EXTERNAL_STORAGE; a denied permission or a detached fragment is dropped
            // by the filter and nothing happens.
            new RxPermissions(getActivity())
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .filter(granted -> granted && isAdded())
                    .subscribe(granted -> {
                        // A millisecond timestamp gives each capture its own file name in the
                        // app's image storage.
                        String fileName = "clashot_img_" + System.currentTimeMillis() + ".jpg";
                        takenPhoto = new File(FileUtils.getImagesStorage(getActivity()), fileName);
                        // The file is shared with the camera app through the FileProvider
                        // registered under this authority.
                        Uri uri = FileProvider.getUriForFile(getActivity(),
                                "com.dalsaren.clashot.provider",
                                takenPhoto);
                        Intent intent = AndroidUtils.getImageCaptureIntent(getActivity(), uri);
                        if (!AndroidUtils.isIntentAvailable(getActivity(), intent)) {
                            Toaster.show(getActivity(), getString(R.string.error_camera), Toast.LENGTH_SHORT);
                        } else {
                            try {
                                // try-with-resources closes the newest-image cursor after the id
                                // is read and the camera started, even when the launch throws.
                                try (Cursor c = getCursor()) {
                                    if (c != null && c.moveToFirst()) {
                                        lastGalleryId = c.getLong(c.getColumnIndex(BaseColumns._ID));
                                    }
                                    startActivityForResult(intent, CODE_CAMERA);
                                }
                            } catch (ActivityNotFoundException e) {
                                LogUtils.LOGE(getClass().getSimpleName(), e.getMessage());
                                Toaster.show(getActivity(), getString(R.string.error_camera), Toast.LENGTH_SHORT);
                            }
                        }
                    },
                            Throwable::printStackTrace);
        }
    }

    /**
     * Camera launched directly on entry; instantCamera makes a cancel close the activity.
     */
    public void instantlyOpenCamera() {
        instantCamera = true;
        openCamera();
    }

    /**
     * Returns true when the fragment handled the press and false to let the host go back. Order:
     * during the start-up delay only record it; a fully open add-photo panel closes; with no
     * photos leave; with the save panel closed leave if the description and photo count match the
     * baseline, otherwise open the panel; with it open, close it.
     */
    public boolean onBackPressed() {
        boolean result = true;
        if (waitingCameraDelay) {
            pendingBackPress = true;
        } else {
            if (viewBinding.flAddPhoto.getY() == 0) {
                closeAddPhoto();
            } else if ((reportPhotosAdapter.getCount() == 0)) {
                result = false;
                uploadFlurryEvent.log(ReportUploadFlurryEvent.EVENT_TAG, ReportUploadFlurryEvent.EVENT_REPORT_CANCEL);
            } else if (viewBinding.llSavePanel.getY() == getView().getHeight()) {
                // For a NEW report with one photo the baseline count is 0, so the count differs
                // and the save panel opens instead of leaving.
                if (oldTitle.equals(viewBinding.etDescription.getText().toString()) && oldReportsImageCount == reportPhotosAdapter.getCount()) {
                    result = false;
                    uploadFlurryEvent.log(ReportUploadFlurryEvent.EVENT_TAG, ReportUploadFlurryEvent.EVENT_REPORT_CANCEL);
                } else {
                    openSavePanel();
                }
            } else {
                closeSavePanel();
            }
        }
        return result;
    }

    /**
     * Requires exactly one photo; any tags then make the report valid whatever the description,
     * otherwise the description must be non-blank and its collapsed length between 10 and 254,
     * each failure showing its own toast.
     */
    private boolean isReportValid() {
        boolean result = false;
        // Runs of whitespace become one space and the ends are trimmed, so "a   b" counts as 3
        // characters and fails the minimum.
        String commentText = viewBinding.etDescription.getText().toString().replaceAll("\\s+", " ").trim();
        int commentTextLength = commentText.length();

        if (reportPhotosAdapter.getCount() == 0) {
            Toaster.show(getActivity(), getString(R.string.report_should_have_at_least_one_photo), Toast.LENGTH_LONG);
        } else if (reportPhotosAdapter.getCount() > 1) {
            Toaster.show(getActivity(), getString(R.string.only_one_photo), Toast.LENGTH_SHORT);
        } else if (tags.size() > 0) {
            result = true;
        } else if (viewBinding.etDescription.getText().toString().replaceAll("\\s", "").equals("")) {
            Toaster.show(getActivity(), getString(R.string.fast_report_error_empty_title), Toast.LENGTH_LONG);
        } else if (commentTextLength < MIN_DESCRIPTION_LENGTH) {
            Toaster.show(getActivity(), getActivity().getString(R.string.toast_text_less_then_10), Toast.LENGTH_LONG);
        } else if (commentTextLength >= MAX_DESCRIPTION_LENGTH) {
            Toaster.show(getActivity(), getActivity().getString(R.string.toast_text_more_then_255), Toast.LENGTH_LONG);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * SAVED removes its photo rows before the report row; FROM_WEB fires the server delete without
     * waiting; NEW has nothing stored. A QuitEvent follows in every case.
     */
    private void deleteReport() {
        if (reportType == Report.ReportType.SAVED) {
            App.getDatabaseUtils().dbPhotoDeleteReportImages(localReportCopy.localId);
            App.getDatabaseUtils().dbReportDelete(localReportCopy.localId);
        } else if (reportType == Report.ReportType.FROM_WEB) {
            deleteReportRequest();
        }
        App.BUS.post(new QuitEvent());
    }

    /**
     * NEW reports are created as SAVED with PENDING status and their task skips deletions, since
     * nothing was stored before; existing reports are updated and removed photos deleted.
     * loginRequired makes the task post LoginRequiredEvent instead of QuitEvent.
     */
    private void saveReport(boolean loginRequired) {
        if (App.getUserPreferences().getIsAppLaunchedFirstTime()) {
            App.getUserPreferences().setIsAppLaunchedFirstTime(false);
        }
        if (reportType == Report.ReportType.NEW) {
            localReportCopy = new Report(Report.ReportType.SAVED);
            localReportCopy.reportStatus = Report.ReportStatus.PENDING;
            saveNewReport();
            new SaveImagesDeleteImagesSendReportTask(false, false, loginRequired).execute();
        } else {
            saveLoadedReport();
            new SaveImagesDeleteImagesSendReportTask(true, false, loginRequired).execute();
        }
        uploadFlurryEvent.log(ReportUploadFlurryEvent.EVENT_TAG, ReportUploadFlurryEvent.EVENT_REPORT_PAUSE);
    }

    /**
     * Copies the chosen venue's id and name onto the report, and its coordinates only when both
     * are present; with no venue chosen the report's location fields stay as they are.
     */
    private void saveVenueToReport() {
        if (venue != null) {
            localReportCopy.foursquareId = venue.getId();
            localReportCopy.foursquareName = venue.getName();
            Location location = venue.getLocation();
            if (location != null && location.getLat() != null && location.getLng() != null) {
                localReportCopy.latitude = String.valueOf(location.getLat());
                localReportCopy.longitude = String.valueOf(location.getLng());
            }
        }
    }

    /**
     * Label priority: chosen venue, the first foursquarePlace value, foursquareName when
     * foursquareId is set, the free-text location, then the "add location" prompt; the delete icon
     * shows only when a location is shown.
     */
    private void showLocation() {
        if (venue != null) {
            viewBinding.tvAddLocation.setText(venue.getName());
            viewBinding.ivDelete.setVisibility(View.VISIBLE);
        } else if (localReportCopy != null) {
            Map<String, String> foursquarePlace = localReportCopy.foursquarePlace;
            if (foursquarePlace != null && foursquarePlace.entrySet().iterator().hasNext()) {
                String location = foursquarePlace.entrySet().iterator().next().getValue();

                viewBinding.tvAddLocation.setText(TextUtils.nullToEmpty(location));
                viewBinding.ivDelete.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isNullOrEmptry(localReportCopy.foursquareId)) {
                viewBinding.tvAddLocation.setText(TextUtils.nullToEmpty(localReportCopy.foursquareName));
                viewBinding.ivDelete.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isNullOrEmptry(localReportCopy.location)) {
                viewBinding.tvAddLocation.setText(TextUtils.nullToEmpty(localReportCopy.location));
                viewBinding.ivDelete.setVisibility(View.VISIBLE);
            } else {
                viewBinding.tvAddLocation.setText(getText(R.string.add_location));
                viewBinding.ivDelete.setVisibility(View.GONE);
            }
        } else {
            viewBinding.tvAddLocation.setText(getText(R.string.add_location));
            viewBinding.ivDelete.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces each '#' that follows a non-space character with a space, keeping that character,
     * so "sunset#beach" becomes "sunset beach"; a '#' at the start or after a space is kept. Null
     * or empty input is returned unchanged.
     */
    private String replaceHashBySpace(String str) {
        if (TextUtils.isNullOrEmptry(str)) {
            return str;
        }
        return str.replaceAll("([^ ])#", "$1 ");
    }

    /**
     * The thumbnail comes from the first photo, so at least one photo must exist; the id returned
     * by dbReportCreate is stored before the task runs because new photo rows are keyed by it.
     */
    private void saveNewReport() {
        saveVenueToReport();
        localReportCopy.title = viewBinding.etDescription.getText().toString();
        localReportCopy.thumb = reportPhotosAdapter.getItems().get(0).bigTn;
        localReportCopy.owner = App.getUserPreferences().getCurrentDeviceUser();
        localReportCopy.hashtags = tags;
        localReportCopy.modelReleases = modelReleases;
        localReportCopy.localId = App.getDatabaseUtils().dbReportCreate(localReportCopy);
        uploadFlurryEvent.log(ReportUploadFlurryEvent.EVENT_TAG, ReportUploadFlurryEvent.EVENT_REPORT_CREATE);
    }

    /**
     * Same copy as for a new report, written to the existing row instead of creating one.
     */
    private void saveLoadedReport() {
        localReportCopy.title = viewBinding.etDescription.getText().toString();
        localReportCopy.thumb = reportPhotosAdapter.getItems().get(0).bigTn;
        localReportCopy.hashtags = tags;
        saveVenueToReport();
        localReportCopy.modelReleases = modelReleases;
        App.getDatabaseUtils().dbReportUpdate(localReportCopy);
    }

    /**
     * An anonymous user's report is saved with loginRequired so the host asks for login; otherwise
     * verification decides the flow. Verified users who always sell go to the questions screen;
     * others are asked whether to sell, where "no" sends without resale and "yes" needs the photo
     * size to pass first.
     */
    private void sendReport() {
        if (App.getUserPreferences().getIsAppLaunchedFirstTime()) {
            App.getUserPreferences().setIsAppLaunchedFirstTime(false);
        }
        // isUserNotAnonymous being false means the user is anonymous.
        if (!App.getUserPreferences().isUserNotAnonymous()) {
            saveReport(true);
        } else {
            verifyRequest(new IVerificationListener() {
                @Override
                public void onSuccess() {
                    if (!isAdded()) {
                        return;
                    }
                    if (App.getUserPreferences().isAlwaysSell()) {
                        goToQuestionsActivity();
                    } else {
                        PopupMessageFragment messageFragment =
                                PopupMessageFragment
                                        .newInstance(getActivity(),
                                                getString(R.string.please_confirm),
                                                getString(R.string.do_you_want_this_photo_to_be_sold), null, null,
                                                () -> sendOrSaveReport(false),
                                                getString(R.string.no),
                                                () -> {
                                                    if (!verifyImageSize()) {
                                                        Toaster.show(getActivity(), getString(R.string.too_small_photo), Toast.LENGTH_LONG);
                                                    } else {
                                                        goToQuestionsActivity();
                                                    }
                                                },
                                                getString(R.string.yes)
                                        );
                        messageFragment.show(getChildFragmentManager(), TAG_SALE_ON_DEPOSITPHOTOS);
                    }
                }

                @Override
                public void onFail(GetVerificationInfoResponse.VerifyStatusType statusType) {
                    if (!isAdded()) {
                        return;
                    }
                    // Unverified users who have not chosen "never sell" are asked about selling
                    // only when the photo size qualifies; otherwise the report is sent without
                    // resale.
                    if (!App.getUserPreferences().isNeverSale()) {
                        if (verifyImageSize()) {
                            PopupMessageFragment messageFragment =
                                    PopupMessageFragment
                                            .newInstance(getActivity(),
                                                    getString(R.string.please_confirm),
                                                    getString(R.string.do_you_want_this_photo_to_be_sold), null, null,
                                                    () -> sendOrSaveReport(false),
                                                    getString(R.string.no),
                                                    () -> {
                                                        // Choosing "yes" while unverified shows a dialog by
                                                        // status: NEW and DECLINE offer the verification
                                                        // form and store the dialog id for
                                                        // onPositiveDialogClick, PENDING explains the wait;
                                                        // other statuses show nothing.
                                                        switch (statusType) {
                                                            case NEW:
                                                            case DECLINE:
                                                                verifyDialogId = EventDialogFragment.showMessageDialog(getChildFragmentManager(), getString(R.string.verify_account),
                                                                        getString(R.string.verify_mes2),
                                                                        getString(R.string.go_to_verification_form),
                                                                        getString(R.string.decline));
                                                                break;
                                                            case PENDING:
                                                                EventDialogFragment.showMessageDialog(getChildFragmentManager(), null,
                                                                        getString(R.string.you_cant_until_verification),
                                                                        getString(R.string.ok), null);
                                                                break;
                                                        }
                                                    },
                                                    getString(R.string.yes)
                                            );
                            messageFragment.show(getChildFragmentManager(), TAG_SALE_ON_DEPOSITPHOTOS);
                        } else {
                            sendOrSaveReport(false);
                        }
                    } else {
                        sendOrSaveReport(false);
                    }
                }
            });
        }
    }

    /**
     * Web reports check the stored width and height; local reports need every photo to pass, and
     * once one fails the result stays false. An empty photo list gives true.
     */
    private boolean verifyImageSize() {
        boolean result;
        if (reportType == Report.ReportType.FROM_WEB) {
            result = ClashotUtils.isMachToVerifySize(localReportCopy.width, localReportCopy.height);
        } else {
            result = true;
            for (ReportImage reportImage : reportPhotosAdapter.getItems()) {
                if (result && ClashotUtils.isMachToVerifySize(reportImage.bigTn)) {
                    result = true;
                } else {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Revalidates, then for FROM_WEB copies the edits onto the report and deletes removed items
     * one request at a time before the edit request; for local reports it saves with status
     * UPLOADING and starts the task with deletion and sending on.
     */
    private void sendOrSaveReport(boolean isResell) {
        if (isReportValid()) {
            if (reportType == Report.ReportType.FROM_WEB) {
                localReportCopy.resell = getResellStatus(isResell);
                localReportCopy.title = viewBinding.etDescription.getText().toString();
                localReportCopy.hashtags = tags;
                saveVenueToReport();
                getActivity().setProgressBarIndeterminateVisibility(true);
                // Each successful delete removes its id, and the request that empties the set
                // sends the edit; any failed delete posts a QuitEvent without sending the edit.
                if (deletedPhotos.size() > 0) {
                    for (Long photoId : deletedPhotos) {
                        App.getVolleyRequestManager()
                                .<ResponseWrapper<Object>>makeRequest(VolleyRequestManager.WebService.DELETE_REPORT_ITEM)
                                .response(new TypeToken<ResponseWrapper<Object>>() {
                                }.getType(), response -> {
                                    deletedPhotos.remove(photoId);
                                    if (deletedPhotos.size() <= 0) {
                                        editReportRequest();
                                    }
                                })
                                .error(error -> {
                                    getActivity().setProgressBarIndeterminateVisibility(false);
                                    App.BUS.post(new QuitEvent());
                                })
                                .post(new DeleteReportItemRequest(photoId), DeleteReportItemRequest.TYPE);
                    }
                } else {
                    editReportRequest();
                }
            } else {
                // NEW reports get a fresh SAVED copy here, so saveNewReport below stores it.
                if (reportType == Report.ReportType.NEW) {
                    localReportCopy = new Report(Report.ReportType.SAVED);
                }
                localReportCopy.resell = getResellStatus(isResell);
                localReportCopy.allItems = reportPhotosAdapter.getItems();
                // Photos get their position as sortId, "0" for the first, "1" for the next and so
                // on.
                for (int i = 0; i < localReportCopy.allItems.size(); i++)
                    localReportCopy.allItems.get(i).sortId = Integer.toString(i);
                localReportCopy.reportStatus = Report.ReportStatus.UPLOADING;
                if (reportType == Report.ReportType.NEW) {
                    saveNewReport();
                } else if (reportType == Report.ReportType.SAVED) {
                    saveLoadedReport();
                }
                new SaveImagesDeleteImagesSendReportTask(true, true, false).execute();
            }
        }
    }

    /**
     * Maps the resale choice to the string the report stores: "1" for resale, "0" otherwise.
     */
    @NotNull
    private String getResellStatus(boolean isResell) {
        String resell;
        if (isResell) {
            resell = "1";
        } else {
            resell = "0";
        }
        return resell;
    }

    /**
     * Checks the recent-photo tiles whose URI matches a report photo's bigTn, so photos already in
     * the report show as selected.
     */
    private void synchronizeRecentPhotosWithReport() {
        List<Uri> reportPhotos = new ArrayList<>();
        for (ReportImage reportImage : reportPhotosAdapter.getItems()) {
            reportPhotos.add(reportImage.bigTn);
        }
        recentPhotosAdapter.checkPhotos(reportPhotos);
    }

    /**
     * Shows a blocking progress dialog, loads the report, fills the description, tags, location
     * and model releases, records the title baseline for onBackPressed, then chains the items
     * request; the dialog is dismissed there or in onError.
     */
    private void getUserReportInfoRequest() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(null);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();

        App.getVolleyRequestManager()
                .<ResponseWrapper<Report>>makeRequest(VolleyRequestManager.WebService.GET_USER_REPORT_INFO)
                .response(new TypeToken<ResponseWrapper<Report>>() {
                }.getType(), responseWrapper -> {
                    if (isAdded()) {
                        localReportCopy = responseWrapper.data;
                        // Marks the loaded copy as FROM_WEB.
                        localReportCopy.type = Report.ReportType.FROM_WEB;
                        oldTitle = localReportCopy.title;
                        viewBinding.etDescription.setText(replaceHashBySpace(localReportCopy.title));
                        setTags(localReportCopy.hashtags);
                        showLocation();
                        modelReleases = localReportCopy.modelReleases;
                        getReportItemsRequest();
                    }
                })
                .error(this::onError)
                .post(new GetReportInfoRequest(webReportId), GetReportInfoRequest.TYPE);
    }

    /**
     * Loads the report's images into the pager and records their count as the baseline that
     * onBackPressed compares against.
     */
    private void getReportItemsRequest() {
        App.getVolleyRequestManager()
                .<ResponseWrapper<List<ReportImage>>>makeRequest(VolleyRequestManager.WebService.GET_REPORT_ITEMS)
                .response(new TypeToken<ResponseWrapper<List<ReportImage>>>() {
                }.getType(), listResponseWrapper -> {
                    if (isAdded()) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        localReportCopy.allItems = listResponseWrapper.data;

                        reportPhotosAdapter.addAll(localReportCopy.allItems);

                        oldReportsImageCount = reportPhotosAdapter.getCount();
                        refreshViewPagerState();
                    }
                })
                .error(this::onError)
                .post(new GetReportImagesRequest(webReportId), GetReportImagesRequest.TYPE);
    }

    /**
     * Shared error handler for both load requests: dismisses the dialog and shows the server's
     * error text when it has one, otherwise the no-internet message.
     */
    private void onError(VolleyError error) {
        if (isAdded()) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (error instanceof ClashotError && ((ClashotError) error).errorText != null) {
                Toast.makeText(getActivity(), ((ClashotError) error).errorText, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), getString(R.string.internet_not_available), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void editReportRequest() {
        // Reached only after every removed item was deleted, or directly when none were removed;
        // the request body is built from localReportCopy.
        App.getVolleyRequestManager()
                .<ResponseWrapper<Object>>makeRequest(VolleyRequestManager.WebService.EDIT_REPORT)
                .response(new TypeToken<ResponseWrapper<Object>>() {
                }.getType(), response -> {
                    // Success ends the screen; a failure keeps it open with the edits.
                    if (isAdded()) {
                        getActivity().setProgressBarIndeterminateVisibility(false);
                        App.BUS.post(new QuitEvent());
                    }
                })
                .error(error -> {
                    if (isAdded()) {
                        getActivity().setProgressBarIndeterminateVisibility(false);
                        if (error instanceof ClashotError && ((ClashotError) error).errorText != null) {
                            Toast.makeText(getActivity(), ((ClashotError) error).errorText, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.internet_not_available), Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .post(new UpdateWebReportRequest(localReportCopy, getActivity()), UpdateWebReportRequest.TYPE);
    }

    /**
     * Fire-and-forget: no response or error handler is attached, and the id travels as a
     * one-element array.
     */
    private void deleteReportRequest() {
        App.getVolleyRequestManager()
                .makeRequest(VolleyRequestManager.WebService.REPORT_WIZARD_DELETE)
                .post(new DeleteWizardReportsRequest(new long[]{webReportId}), DeleteWizardReportsRequest.TYPE);
    }

    /**
     * Writes the report's photos to the database and optionally enqueues an upload, then tells the
     * host to quit or ask for login; the constructor runs on the calling thread and shows a
     * non-cancelable dialog that replaces the progressDialog field.
     */
    private class SaveImagesDeleteImagesSendReportTask extends AsyncTask<Void, Void, Void> {
        /**
         * delete removes the photos in deletedPhotos, send enqueues an upload Task, and
         * loginRequired picks LoginRequiredEvent over QuitEvent at the end.
         */
        boolean delete;
        boolean send;
        boolean loginRequired;

        private SaveImagesDeleteImagesSendReportTask(boolean delete, boolean send, boolean loginRequired) {
            this.delete = delete;
            this.send = send;
            this.loginRequired = loginRequired;
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle(null);
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            List<ReportImage> reportImages = reportPhotosAdapter.getItems();
            for (ReportImage reportImage : reportImages) {
                // Every photo takes the report's coordinates, replacing any it got from the
                // gallery or EXIF.
                reportImage.latitude = localReportCopy.latitude;
                reportImage.longitude = localReportCopy.longitude;
                // Unstored photos (dbId -1) are inserted under the report's local id; stored ones
                // are updated.
                if (reportImage.dbId == -1) {
                    reportImage.reportId = localReportCopy.localId;
                    App.getDatabaseUtils().dbPhotoCreate(reportImage);
                } else {
                    App.getDatabaseUtils().dbPhotoUpdate(reportImage);
                }
            }
            if (delete) {
                if (!deletedPhotos.isEmpty()) {
                    App.getDatabaseUtils().deleteReportPhotos(deletedPhotos);
                }
            }
            if (send) {
                UserPreferences userPreferences = App.getUserPreferences();
                // The upload task bundles the report's local id with the upload URL and the
                // current user's session and identity values from UserPreferences.
                Task task = Task.createReportTask(
                        localReportCopy.localId,
                        userPreferences.getUploadUrl(),
                        userPreferences.getCurrentDeviceUser(),
                        userPreferences.getSid(),
                        UserPreferences.getUUID(getActivity()),
                        UserPreferences.getDefaultLanguage(),
                        userPreferences.getToken(),
                        userPreferences.getSalt(),
                        userPreferences.getUserId(),
                        userPreferences.getSwfuUserIh());
                // The database id is set on the task before it is handed to SendReportService.
                task.id = App.getDatabaseUtils().dbTaskCreate(task);
                SendReportService.enqueue(task);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // QuitEvent(true) is posted only when no login is needed.
            if (loginRequired) {
                App.BUS.post(new LoginRequiredEvent());
            } else {
                App.BUS.post(new QuitEvent(true));
            }
        }
    }

    /**
     * Animates the add-photo panel to the top of the report-photo area, the partly-open position
     * the drag listener snaps back to.
     */
    private void partlyOpenAddPhoto() {
        viewBinding
                .flAddPhoto
                .animate()
                .setDuration(animTime)
                .translationY(viewBinding.flReportPhotos.getY())
                .setInterpolator(new DecelerateInterpolator())
                .setListener(null);
    }

    /**
     * Animates the panel to 0, the fully-open position onBackPressed checks for.
     */
    private void fullyOpenAddPhoto() {
        viewBinding
                .flAddPhoto
                .animate()
                .setDuration(animTime)
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(null);
    }

    /**
     * Animates the panel to the view height, the closed position, then removes the dim and shows
     * the add button again.
     */
    private void closeAddPhoto() {
        viewBinding
                .flAddPhoto
                .animate()
                .setDuration(animTime)
                .translationY(getView().getHeight())
                .setInterpolator(new AccelerateInterpolator());
        hideDim();
        showAddButton();
    }

    /**
     * Starts the dim fully transparent and fades it in, disabling send while a panel is open.
     */
    private void showDim() {
        viewBinding.vDim.setAlpha(0f);
        viewBinding.vDim.setVisibility(View.VISIBLE);
        viewBinding.toolbar.getMenu().findItem(R.id.action_send).setEnabled(false);
        viewBinding
                .vDim.animate()
                .alpha(1f)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(animTime)
                .setListener(null);
    }

    /**
     * Fades the dim out; only when the animation ends and the fragment is still attached is the
     * dim hidden and send restored to isSendButtonEnable.
     */
    private void hideDim() {
        viewBinding
                .vDim.animate()
                .alpha(0f)
                .setInterpolator(new AccelerateInterpolator())
                .setDuration(animTime)
                .setListener(new OnAnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (isAdded()) {
                            viewBinding.vDim.setVisibility(View.GONE);
                            viewBinding.toolbar.getMenu().findItem(R.id.action_send).setEnabled(isSendButtonEnable);
                        }
                    }
                });
    }

    /**
     * Fades the add-photo toggle out while the panel is open; the view stays visible at alpha 0.
     */
    private void hideAddButton() {
        viewBinding.btnToggleAddPhoto
                .animate()
                .alpha(0)
                .setDuration(animTime);
    }

    private void showAddButton() {
        viewBinding.btnToggleAddPhoto
                .animate()
                .alpha(1)
                .setDuration(animTime);
    }

    /**
     * Moves the save panel so its bottom meets the view's bottom, for example to 1520 in a
     * 1920-pixel view with a 400-pixel panel, and dims the rest.
     */
    private void openSavePanel() {
        viewBinding
                .llSavePanel
                .animate()
                .setDuration(animTime)
                .translationY(getView().getHeight() - viewBinding.llSavePanel.getHeight())
                .setInterpolator(new DecelerateInterpolator())
                .setListener(null);
        showDim();
    }

    /**
     * Slides the save panel back to the view height, the closed value onBackPressed and the dim
     * handler compare against.
     */
    private void closeSavePanel() {
        viewBinding
                .llSavePanel
                .animate()
                .setDuration(animTime)
                .translationY(getView().getHeight())
                .setInterpolator(new AccelerateInterpolator());
        hideDim();
    }
}
