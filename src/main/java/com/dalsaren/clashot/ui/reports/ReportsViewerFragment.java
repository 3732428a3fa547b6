/*
 * Full-screen viewer that pages through a list of feed reports and their images, taken from
 * fragment arguments. It keeps the toolbar, like, comment, expert-like and download controls in
 * step with what the ImageViewer shows. The viewer reports changes through onReportChanged and
 * onImageChanged, which set currentReport and currentImage; each refresh helper reads one or both
 * of these fields. User actions change the local report model first and then send requests through
 * the injected VolleyRequestManager. Only the expert-like, purchase and download-URL requests have
 * reply handlers. Comments and report details open as child fragments in fl_container, and
 * onBackPressed pops them before handing back to the activity.
 */
package com.dalsaren.clashot.ui.reports;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.databinding.FragmentReportsViewerBinding;
import com.dalsaren.clashot.events.OnCartNewItemsCountChangedEvent;
import com.dalsaren.clashot.events.OpenLicenseEvent;
import com.dalsaren.clashot.events.refactored.OnChangeFragmentEvent;
import com.dalsaren.clashot.events.refactored.OnCommentsCountChangeEvent;
import com.dalsaren.clashot.net.ClashotError;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.FeedReport;
import com.dalsaren.clashot.net.models.FeedReportItem;
import com.dalsaren.clashot.net.models.ReportActivity;
import com.dalsaren.clashot.net.models.request.ExpertLikeImageRequest;
import com.dalsaren.clashot.net.models.request.FavoriteUnfavoriteReportRequest;
import com.dalsaren.clashot.net.models.request.GetDownloadUrlRequest;
import com.dalsaren.clashot.net.models.request.GetPurchaseReportRequest;
import com.dalsaren.clashot.net.models.request.LikeReportRequest;
import com.dalsaren.clashot.net.models.response.ExpertLikeImageResponse;
import com.dalsaren.clashot.net.models.response.GetDownloadUrlResponse;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;
import com.dalsaren.clashot.ui.activities.ReportAbuseActivity;
import com.dalsaren.clashot.ui.comments.CommentsFragment;
import com.dalsaren.clashot.ui.feeds.AnimationManager;
import com.dalsaren.clashot.ui.fragments.BaseFragment;
import com.dalsaren.clashot.ui.fragments.LoginFragment;
import com.dalsaren.clashot.utils.BlockingOnClickListener;
import com.dalsaren.clashot.utils.ClashotUtils;
import com.dalsaren.clashot.utils.FileUtils;
import com.dalsaren.clashot.utils.Toaster;
import com.dalsaren.clashot.utils.UiUtils;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Subscribe;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class ReportsViewerFragment extends BaseFragment implements ImageViewer.OnImageChangedListener, ImageViewer.OnImageClickListener {
    /**
     * Page opened by downloadImageRequest when the current image has no item URL of its own.
     */
    public static final String DEPOSITPHOTOS_COM_HOME_HTML = "http://photostock.example/home.html";
    private static final String ARGS_OPEN_COMMENTS = "open_comments";
    private static final String EXTRA_COUNTDOWN_DATE = "extra_countdown_date";
    private static final String ARGS_REPORTS = "reports";
    private static final String ARGS_POSITION = "position";
    /**
     * Handed to CommentsFragment only when comments open at once; it is 0 when the argument is
     * missing.
     */
    private long countdownDate;
    /**
     * Toggled between VISIBLE and INVISIBLE by image taps. The bottom controls, buy panel and
     * description follow it, while the toolbar uses GONE instead.
     */
    private int uiVisibility = View.VISIBLE;

    private FragmentReportsViewerBinding vieweBinding;
    private List<FeedReport> reports;

    private boolean openCommentsAtOnce;
    /**
     * position is the start index handed to the image viewer in onCreateView. countdownDate
     * reaches CommentsFragment only when openCommentsAtOnce is true.
     */
    public static ReportsViewerFragment createInstance(final ArrayList<FeedReport> reports, int position,
                                                       boolean openCommentsAtOnce, long countdownDate
    ) {
        ReportsViewerFragment fragment = new ReportsViewerFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList(ARGS_REPORTS, reports);
        arguments.putInt(ARGS_POSITION, position);
        arguments.putBoolean(ARGS_OPEN_COMMENTS, openCommentsAtOnce);
        arguments.putLong(EXTRA_COUNTDOWN_DATE, countdownDate);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Without arguments, reports stays null, openCommentsAtOnce stays false and countdownDate
        // stays 0.
        if (args != null) {
            reports = args.getParcelableArrayList(ARGS_REPORTS);
            openCommentsAtOnce = args.getBoolean(ARGS_OPEN_COMMENTS);
            countdownDate = args.getLong(EXTRA_COUNTDOWN_DATE, 0);
        }


    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes the expert-like button each time the fragment becomes visible, so a balance
        // changed elsewhere is shown.
        if (isVisibleToUser) {
            refreshExpertLikeUI();
        }
    }

    private Disposable disposable;
    @Override
    public void onResume() {
        super.onResume();
        refreshExpertLikeUI();

        // Each emitted balance only triggers a refresh; the value itself is ignored, because
        // refreshExpertLikeUI reads currentReport.expertBalance.
        disposable = App.getExpertBalanceObservable()
                .subscribe(aDouble -> refreshExpertLikeUI(), Throwable::printStackTrace);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Disposed here, so balance changes cause no view updates while the fragment is paused;
        // onResume subscribes again.
        disposable.dispose();
    }
    public void onBackPressed() {
        // Back pops the child stack when report details are showing, or when comments are showing
        // but were not opened at once. Comments opened at once make back leave the whole viewer.
        // The soft keyboard is hidden before popping.
        if ((getChildFragmentManager().findFragmentByTag(CommentsFragment.class.getName()) != null && !openCommentsAtOnce) || getChildFragmentManager().findFragmentByTag(ReportDetailsFragment.class.getName()) != null) {
            UiUtils.hideKeyBoard(getContext());
            getChildFragmentManager().popBackStackImmediate();
        } else if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Package-private, so the inject adapter in the same package can assign it.
     */
    @Inject
    VolleyRequestManager volleyRequestManager;

    /**
     * Both are set only by the image viewer callbacks and stay null until the first callback.
     */
    private FeedReportItem currentImage;
    private FeedReport currentReport;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        vieweBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_reports_viewer, container, false);

        vieweBinding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // The navigation arrow takes the same path as the back key.
        vieweBinding.toolbar.setNavigationOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(final View view) {
                onBackPressed();
            }
        });

        vieweBinding.toolbar.inflateMenu(R.menu.action_bar_share);
        // Share returns true. Abuse and favorite break out of the switch and so reach the final
        // return false.
        vieweBinding.toolbar.setOnMenuItemClickListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.action_share:
                    App.shareReport(currentReport);
                    return true;
                case R.id.action_abuse:
                    Intent intent = new Intent(getActivity(), ReportAbuseActivity.class);
                    // The abuse screen gets the type "report" and the current report id, then
                    // opens with a slide-in from the bottom.
                    intent.putExtra("extra_abuse_type", "report");
                    intent.putExtra("extra_report_id", currentReport.reportId);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.fade_out);
                    break;
                case R.id.action_favorite:
                    // Anonymous users are sent to the login fragment. Others toggle isInCart
                    // between 0 and 1 locally and post the matching request. For example, isInCart
                    // 0 gives doFavorite true: FAVORITE_REPORT is sent, isInCart becomes 1, the
                    // cart animation plays, and a cart-count event announces the increase.
                    if (App.getUserPreferences().isUserNotAnonymous()) {
                        boolean doFavorite = (currentReport.isInCart == 0);
                        favoriteReportRequest(doFavorite, currentReport.reportId);
                        if (doFavorite) {
                            currentReport.isInCart = 1;
                            AnimationManager.showPopAnimation(vieweBinding.vImageViewer, R.drawable.icon_cart_large_white);
                        } else {
                            currentReport.isInCart = 0;
                        }
                        App.updateInCartCount(new OnCartNewItemsCountChangedEvent(doFavorite, true));
                    } else {
                        App.BUS.post(new OnChangeFragmentEvent(LoginFragment.class));
                    }
                    // Runs in both branches, so the favorite item's title matches the new isInCart
                    // value.
                    updateToolbar();
                    break;
            }
            return false;
        });

        vieweBinding.vImageViewer.setOnImageChangedListener(this);
        vieweBinding.vImageViewer.setOnImageClickListener(this);
        int position = getArguments().getInt(ARGS_POSITION);
        vieweBinding.vImageViewer.setReports(reports, position);

        vieweBinding.tvDescription.setMovementMethod(new ScrollingMovementMethod());

        if (openCommentsAtOnce) {
            // Clears the stored argument so a later onCreate, such as after state restore, reads
            // false. The field itself keeps its value for this instance.
            getArguments().putBoolean(ARGS_OPEN_COMMENTS, false);
            // Tagged with the class name so onBackPressed and onImageClick can find it. Because it
            // is added to the back stack, back can pop it.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, CommentsFragment.newInstance(currentReport, countdownDate), CommentsFragment.class
                            .getName())
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
        initClickListeners();
        return vieweBinding.getRoot();
    }

    /**
     * Does nothing until a report has been set. The favorite title follows isInCart. Share shows
     * only for an image approved for sale. Abuse is hidden on the user's own report.
     */
    private void updateToolbar() {
        if (currentReport != null) {
            MenuItem favorites = vieweBinding.toolbar.getMenu().findItem(R.id.action_favorite);
            favorites.setTitle((currentReport.isInCart == 1) ? R.string.remove_from_favorites : R.string.add_to_favorites);

            MenuItem share = vieweBinding.toolbar.getMenu().findItem(R.id.action_share);
            share.setVisible(currentImage != null && currentImage.saleApprove == FeedReportItem.SaleApprove.approved);

            String stringId = App.getUserPreferences().getUserId();
            // An empty user id becomes "0" so parseLong gets a number. For example, "" becomes
            // "0", and an authorId of 42 differs from 0, so abuse stays visible.
            stringId = TextUtils.isEmpty(stringId) ? "0" : stringId;
            vieweBinding.toolbar.getMenu().findItem(R.id.action_abuse).setVisible(!(currentReport.authorId == Long.parseLong(stringId)));
        }
    }

    @Override
    public void onImageChanged(FeedReportItem newItem) {
        currentImage = newItem;
        refreshDownloadAvailableLabel();

        refreshDescriptionLabel();

        refreshExpertLikeUI();

        vieweBinding.tvImageSize.setText(currentImage.origWidth + " x " + currentImage.origHeight + " px");

        // The subtitle is the 1-based position, the "of" string, and the count. For example, index
        // 2 of 5 items gives "3", that string, then "5". Single-image reports clear the subtitle.
        if (currentReport.items.size() > 1) {
            vieweBinding.toolbar.setSubtitle(((currentReport.items.indexOf(currentImage) + 1) + getString(R.string.image_viewer_of) + currentReport.items
                    .size()));
        } else {
            vieweBinding.toolbar.setSubtitle(null);
        }
        updateToolbar();
    }

    @Override
    public void onReportChanged(FeedReport newReport) {
        currentReport = newReport;
        updateToolbar();
        refreshLikeButton();
        vieweBinding.tvComments.setText(String.valueOf(currentReport.commentsNumber));
        vieweBinding.toolbar.setTitle(newReport.title);
    }

    @Override
    public void onImageClick() {
        // Taps are ignored when the fragment is not attached or while comments are shown.
        if (!isAdded() || getChildFragmentManager().findFragmentByTag(CommentsFragment.class.getName()) != null) {
            return;
        }
        if (uiVisibility == View.VISIBLE) {
            uiVisibility = View.INVISIBLE;
            vieweBinding.toolbar.setVisibility(View.GONE);
        } else {
            uiVisibility = View.VISIBLE;
            vieweBinding.toolbar.setVisibility(View.VISIBLE);
        }
        refreshDownloadAvailableLabel();

        refreshDescriptionLabel();

        // Runs after refreshDownloadAvailableLabel. For a purchased or purchase-allowed image it
        // overrides that method's choice with uiVisibility, even when the sale is pending.
        if (currentImage.purchased == 1 || currentImage.purchaseAllowed == 1){
            vieweBinding.llBuyPanel.setVisibility(uiVisibility);
        }

        vieweBinding.rlBottomControls.setVisibility(uiVisibility);
    }

    private void initClickListeners() {

        // The download button and the download-available area both lead to downloadImageRequest.
        vieweBinding.btnDownload.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(final View v) {
                downloadImageRequest();
            }
        });

        vieweBinding.flDownloadAvailable.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(final View view) {
                downloadImageRequest();
            }
        });

        vieweBinding.tvReadLicense.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(final View v) {
                App.BUS.post(new OpenLicenseEvent());
            }
        });

        vieweBinding.tvLike.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(final View v) {
                // The view is disabled at once and enabled again 1000 ms later on every path,
                // including the login redirect, to hold off repeated taps.
                v.setEnabled(false);
                if (App.getUserPreferences().isUserNotAnonymous()) {
                    // isNotLiked 1 means not yet liked, so this tap likes. The count, flag and
                    // activity list are changed locally, and the request is sent without waiting
                    // for a reply.
                    boolean doLike = (currentReport.isNotLiked == 1);
                    likeReportRequest(doLike);
                    if (doLike) {
                        currentReport.likesNumber++;
                        currentReport.isNotLiked = 0;
                        AnimationManager.showPopAnimation(vieweBinding.vImageViewer, R.drawable.icon_large_heart_white);

                        // local add like
                        currentReport.activity.add(0, new ReportActivity(Long.parseLong(App.getUserPreferences().getUserId()), ReportActivity.Type.like,
                                App.getUserPreferences().getCurrentDeviceUser(), App.getUserPreferences().getAvatar()));
                    } else {
                        currentReport.likesNumber--;
                        currentReport.isNotLiked = 1;

                        // local remove like
                        for (int i = 0; i < currentReport.activity.size(); i++) {
                            ReportActivity activity = currentReport.activity.get(i);
                            if (activity.type == ReportActivity.Type.like && activity.username.equals(App.getUserPreferences().getCurrentDeviceUser())) {
                                currentReport.activity.remove(activity);
                            }
                        }
                    }
                    refreshLikeButton();
                } else {
                    App.BUS.post(new OnChangeFragmentEvent(LoginFragment.class));
                }
                v.postDelayed(() -> {
                    if (v != null) {
                        v.setEnabled(true);
                    }
                }, 1000);
            }
        });

        vieweBinding.ibReportInfo.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(final View v) {
                // The details fragment gets the report id and author id. Its class-name tag is
                // what onBackPressed looks for.
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.fl_container, ReportDetailsFragment.newInstance(currentReport.reportId, currentReport.authorId), ReportDetailsFragment
                                .class.getName())
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
            }
        });

        vieweBinding.tvComments.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(final View v) {
                // Comments opened by tapping get a countdown of 0, not countdownDate.
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.fl_container, CommentsFragment.newInstance(currentReport, 0), CommentsFragment.class.getName())
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
            }
        });
        vieweBinding.tvExpertLike.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(final View v) {
                // Optimistic: the cost leaves the report balance and is added to the image before
                // the request. For example, a balance of 5.00 and a cost of 0.25 shows 4.75 at
                // once. The response then overwrites both with server values; an error reverts both.
                float expertLikeCost = App.getUserPreferences().getExpertLikeCost();
                currentReport.expertBalance -= expertLikeCost;
                currentImage.expertValue += expertLikeCost;
                AnimationManager.showCoinAnimation(vieweBinding.tvExpertLike, vieweBinding.vCoinOut);
                refreshExpertLikeUI();
                // The same captured cost goes to the request, so an error handler reverses exactly
                // the amount subtracted above.
                expertLikeImageRequest(expertLikeCost);
            }
        });

    }

    /**
     * Checks the first item of the report, not currentImage, so the report needs at least one
     * item. The button shows only when the user is not the author, that item's expertValue is 0 or
     * less, and the user is an active expert. Its text is the report balance with two decimals in
     * the US locale, so 4.75 always shows as "4.75".
     */
    public void refreshExpertLikeUI() {
        FeedReportItem feedReportItem = currentReport.items.get(0);
        if (Long.toString(currentReport.authorId).equals(App.getUserPreferences().getUserId())) {
            vieweBinding.tvExpertLike.setVisibility(View.GONE);
        } else if (feedReportItem.expertValue > 0) {
            vieweBinding.tvExpertLike.setVisibility(View.GONE);
        } else if (App.getUserPreferences().isActiveExpert()) {
            vieweBinding.tvExpertLike.setVisibility(View.VISIBLE);
            vieweBinding.tvExpertLike.setText(String.format(Locale.US, "%.2f", currentReport.expertBalance));
        } else {
            vieweBinding.tvExpertLike.setVisibility(View.GONE);
        }
    }

    private void expertLikeImageRequest(float expertLikeCost) {
        // The report and image are captured before the asynchronous call. The reply then updates
        // the objects that were liked, even if the user has paged on since.
        FeedReportItem requestImage = currentImage;
        FeedReport requestReport = currentReport;
        volleyRequestManager.<ResponseWrapper<ExpertLikeImageResponse>>makeRequest(VolleyRequestManager.WebService.EXPERT_LIKE_IMAGE)
                .response(ExpertLikeImageResponse.TYPE, response -> {
                    // The image's returned expertValue becomes the stored cost for the next expert
                    // like.
                    App.getUserPreferences().setExpertLikeCost(response.data.expertValue);
                    requestImage.expertValue = response.data.expertValue;
                    requestReport.expertBalance = response.data.expertBalance;
                    // The views refresh only when the fragment is attached and the liked image is
                    // still shown. The model and the app-wide balance are updated in either case.
                    if (isAdded() && currentImage == requestImage) {
                        refreshDownloadAvailableLabel();
                        refreshExpertLikeUI();
                    }
                    App.setExpertBalance(requestReport.expertBalance);
                })
                .error(error -> {
                    error.printStackTrace();
                    // Reverses the optimistic change from the click handler. For example, a
                    // balance of 4.75 with a cost of 0.25 goes back to 5.00, and the image's value
                    // drops by 0.25.
                    requestReport.expertBalance += expertLikeCost;
                    requestImage.expertValue -= expertLikeCost;
                    if (isAdded()) {
                        // Shows the server's error text when a ClashotError carries one, otherwise
                        // the no-internet message.
                        if (error instanceof ClashotError && ((ClashotError) error).errorText != null) {
                            Toast.makeText(getActivity(), ((ClashotError) error).errorText, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.internet_not_available), Toast.LENGTH_LONG).show();
                        }
                        if (currentImage == requestImage) {
                            refreshExpertLikeUI();
                        }
                    }
                })
                .post(new ExpertLikeImageRequest(currentReport.reportId, requestImage.itemId), ExpertLikeImageRequest.TYPE);
    }

    /**
     * Sends the request with no reply or error handler; the local isInCart change stays even if
     * the request fails.
     */
    private void favoriteReportRequest(boolean favorite, long reportId) {
        VolleyRequestManager.WebService webService = favorite ? VolleyRequestManager.WebService.FAVORITE_REPORT : VolleyRequestManager.WebService
                .UNFAVORITE_REPORT;
        volleyRequestManager.makeRequest(webService)
                .post(new FavoriteUnfavoriteReportRequest(reportId), FavoriteUnfavoriteReportRequest.TYPE);
    }

    @Override
    public void onDestroyView() {
        // Leaves the toolbar visible and without a subtitle, undoing a hidden state set by
        // onImageClick.
        vieweBinding.toolbar.setVisibility(View.VISIBLE);
        vieweBinding.toolbar.setSubtitle(null);
        super.onDestroyView();
    }

    private void refreshLikeButton() {
        vieweBinding.tvLike.setText(String.valueOf(currentReport.likesNumber));
        // Own reports disable the like view. Otherwise it is selected only when liked (isNotLiked
        // 0) and the user is not anonymous.
        if (Long.toString(currentReport.authorId).equals(App.getUserPreferences().getUserId())) {
            vieweBinding.tvLike.setEnabled(false);
        } else {
            vieweBinding.tvLike.setSelected(currentReport.isNotLiked == 0 && App.getUserPreferences().isUserNotAnonymous());
        }
    }

    private void refreshDownloadAvailableLabel() {
        boolean isMyReport = ClashotUtils.isMyReport(App.getUserPreferences(), currentReport);

        // The label is "download" for approved images or the user's own report, and "get it"
        // otherwise.
        if (currentImage.saleApprove == FeedReportItem.SaleApprove.approved || isMyReport) {
            vieweBinding.btnDownload.setText(R.string.download);
        } else {
            vieweBinding.btnDownload.setText(R.string.get_it);
        }

        // The buy panel is GONE only when the sale is pending and the report is not the user's
        // own; otherwise it follows uiVisibility.
        boolean displayButton = (isMyReport || (currentImage.saleApprove != FeedReportItem.SaleApprove.pending));
        vieweBinding.llBuyPanel.setVisibility(displayButton ? uiVisibility : View.GONE);
    }

    private void refreshDescriptionLabel() {
        vieweBinding.tvDescription.setText(currentImage.description);
        // Uses INVISIBLE, not GONE, when the description is empty or the UI is hidden. The
        // description must be non-null because equals is called on it.
        vieweBinding.tvDescription.setVisibility(!(currentImage.description.equals("")) && uiVisibility != View.INVISIBLE ? View.VISIBLE : View
                .INVISIBLE);
    }

    private void showDialogGetIt() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getText(R.string.get_it_before));
        // The image id is read from currentImage when OK is pressed, not when the dialog opens.
        builder.setPositiveButton(getText(R.string.ok), (dialogInterface, i) -> getItRequest(currentImage.itemId));
        builder.setNegativeButton(getText(R.string.cancel), null);
        builder.create().show();
    }

    private void getItRequest(long imageId) {
        // Action-bar progress is hidden by either handler while attached, and by onDestroy if the
        // fragment goes first.
        showProgressInActionBar();
        volleyRequestManager.<ResponseWrapper<Object>>makeRequest(VolleyRequestManager.WebService.GET_PURCHASE_REPORT)
                .error(error -> {
                    if (isAdded()) {
                        hideProgressFromActionBar();
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(getText(R.string.error_title));
                        // The error dialog prefers the server's error text and falls back to the
                        // no-internet message.
                        if (error instanceof ClashotError && ((ClashotError) error).errorText != null) {
                            builder.setMessage(((ClashotError) error).errorText);
                        } else {
                            builder.setMessage(getText(R.string.internet_not_available));
                        }
                        builder.setNeutralButton(getText(R.string.ok), null);
                        builder.create().show();
                    }
                })
                .response(new TypeToken<ResponseWrapper<Object>>() {
                        }.getType(),
                        response -> {
                            if (isAdded()) {
                                hideProgressFromActionBar();
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setMessage(getText(R.string.get_it_succes)).setNeutralButton(getText(R.string.ok), null).create().show();
                            }
                        })
                .post(new GetPurchaseReportRequest(imageId), GetPurchaseReportRequest.TYPE);
    }

    private void likeReportRequest(boolean like) {
        // Sends the like or unlike request without a reply handler; the click handler has already
        // updated the counts locally.
        VolleyRequestManager.WebService webService = like ? VolleyRequestManager.WebService.LIKE_REPORT : VolleyRequestManager.WebService.UNLIKE_REPORT;
        volleyRequestManager.makeRequest(webService)
                .post(new LikeReportRequest(currentReport.reportId), LikeReportRequest.TYPE);
    }

    /**
     * Otto delivers comment-count changes here, and they replace the comments label.
     */
    @Subscribe
    public void onCommentsCountChangeEvent(OnCommentsCountChangeEvent event) {
        vieweBinding.tvComments.setText(String.valueOf(event.newCount));
    }

    private void downloadImageRequest() {

        // Anonymous users are sent to login before any other check.
        if (!App.getUserPreferences().isUserNotAnonymous()) {
            App.BUS.post(new OnChangeFragmentEvent(LoginFragment.class));
            return;
        }


        // An image that is neither purchased nor purchase-allowed leads to the "get it"
        // confirmation, unless the report is the user's own.
        if (currentImage.purchased == 0 && currentImage.purchaseAllowed == 0) {
            boolean isMyReport = ClashotUtils.isMyReport(App.getUserPreferences(), currentReport);
            if (!isMyReport) {
                showDialogGetIt();
                return;
            }
        }

        String userId = App.getUserPreferences().getUserId();

        // Only the author, matched by comparing authorId with the stored user id, fetches a
        // download URL. Everyone else is sent to the item's page.
        if (String.valueOf(currentReport.authorId).equals(userId)) {
            // The image is captured so the request targets the image shown at tap time.
            FeedReportItem requestImage = currentImage;
            volleyRequestManager.<ResponseWrapper<GetDownloadUrlResponse>>makeRequest(VolleyRequestManager.WebService.GET_DOWNLOAD_URL)
                    .response(GetDownloadUrlResponse.TYPE, response -> {
                        // The file is downloaded only when the reply marks the image as purchased
                        // (1); any other value shows nothing.
                        if (isAdded() && response.data.purchased == 1) {
                            Toast.makeText(getActivity(), R.string.started_downloading, Toast.LENGTH_SHORT).show();
                            downloadReportImage(response.data.url);
                        }
                    })
                    .error(error -> {
                        if (isAdded()) {
                            if (error instanceof ClashotError && ((ClashotError) error).errorText != null) {
                                Toast.makeText(getActivity(), ((ClashotError) error).errorText, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.internet_not_available), Toast.LENGTH_LONG).show();
                            }
                        }
                    })
                    .post(new GetDownloadUrlRequest(requestImage.itemId), GetDownloadUrlRequest.TYPE);

        } else {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Uses the item's own URL when it is not null or empty, otherwise the fallback page
            // constant.
            intent.setData(Uri.parse(!com.dalsaren.clashot.utils.TextUtils.isNullOrEmptry(currentImage.depositItemUrl) ? currentImage.depositItemUrl : DEPOSITPHOTOS_COM_HOME_HTML));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Toaster.show(getActivity(), "Can't open this link", Toast.LENGTH_SHORT);
            }

        }
    }

    private void downloadReportImage(String url) {
        // Denied permission is filtered out, so nothing happens then. On grant, the file name is
        // the item id plus ".jpg", for example 123 gives "123.jpg". The title and description come
        // from the report and image shown when permission is granted.
        new RxPermissions(getActivity())
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .filter(granted -> granted)
                .subscribe(permissionGranted -> FileUtils.downloadFile(
                        getActivity(), url, currentReport.title, currentImage.description, currentImage.itemId + ".jpg"), Throwable::printStackTrace);
    }

    @Override
    public void onDestroy() {
        // Clears action-bar progress that a pending purchase request may still be showing.
        hideProgressFromActionBar();
        super.onDestroy();
    }

}
