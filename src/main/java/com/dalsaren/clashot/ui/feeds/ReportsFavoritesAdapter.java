/*
 * Shows a list of favorited feed reports and turns taps in each row into bus events or network
 * requests. getOurView inflates a row only once, keeps a ViewHolder in the view's tag, and rebinds
 * it through applyData when the row is reused. The holder's listeners read its report field at
 * click time, so they act on whichever report was bound last. The remove button asks for
 * confirmation, sends an unfavorite request, drops the item, and tells FavoritesFragment to show
 * its empty view once the list is empty.
 */
package com.dalsaren.clashot.ui.feeds;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.GlideApp;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.events.OnUserPublicProfileClickEvent;
import com.dalsaren.clashot.events.refactored.OnChangeFragmentEvent;
import com.dalsaren.clashot.events.refactored.OnOpenReportsViewerFragmentEvent;
import com.dalsaren.clashot.net.ClashotError;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.FeedReport;
import com.dalsaren.clashot.net.models.FeedReportItem;
import com.dalsaren.clashot.net.models.ReportActivity;
import com.dalsaren.clashot.net.models.request.FavoriteUnfavoriteReportRequest;
import com.dalsaren.clashot.net.models.request.GetPurchaseReportRequest;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;
import com.dalsaren.clashot.ui.activities.BaseActivity;
import com.dalsaren.clashot.ui.adapters.AbsReportsAdapter;
import com.dalsaren.clashot.ui.feeds.search.reports.OnFoursquareClickEvent;
import com.dalsaren.clashot.ui.fragments.FavoritesFragment;
import com.dalsaren.clashot.ui.fragments.LoginFragment;
import com.dalsaren.clashot.ui.messages.OnOpenLikedListEvent;
import com.dalsaren.clashot.ui.widgets.FeedCircleAvatar;
import com.dalsaren.clashot.utils.BlockingOnClickListener;
import com.dalsaren.clashot.utils.LogUtils;
import com.dalsaren.clashot.utils.UnixTimestampConverter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class ReportsFavoritesAdapter extends AbsReportsAdapter {

    /**
     * The constructor does not set this field; it is filled only by member injection, and
     * unfavoriteReportRequest depends on it.
     */
    @Inject
    VolleyRequestManager volleyRequestManager;

    private BaseActivity activity;
    private FavoritesFragment cartAddedFragment;
    /**
     * Read once, at construction. removeActivityDuplicates calls equals on it for every activity
     * entry, so it must be non-null once reports carry activity.
     */
    private String currentUser;
    /**
     * Gains one entry for each ViewHolder created, which means one per inflated row view, not per
     * item. Nothing here ever removes entries.
     */
    private List<CommentSwitcher> commentSwitchers;
    /**
     * Holds only the most recent remove confirmation, replaced on each tap, so dissmisDialog can
     * close at most that one.
     */
    private AlertDialog deleteDialog;

    public ReportsFavoritesAdapter(final BaseActivity activity,
                                   final FavoritesFragment cartAddedFragment) {
        super(activity, R.layout.fragment_feeds_cell);
        this.activity = activity;
        this.cartAddedFragment = cartAddedFragment;
        commentSwitchers = new ArrayList<>();
        currentUser = App.getUserPreferences().getCurrentDeviceUser();
    }

    public void dissmisDialog(){
        if (deleteDialog != null){
            deleteDialog.dismiss();
        }
    }

    @Override
    protected View getOurView(final int position, View convertView, final ViewGroup parent) {
        // When a recycled view is passed in, its stored holder is reused, so view lookups and
        // listener setup happen once per row view.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.fragment_cart_cell, parent, false);
            convertView.setTag(new ViewHolder(convertView, parent));
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        // applyData reads report.items.get(0), so each item must have at least one image.
        FeedReport report = getItem(position);
        viewHolder.applyData(report);
        return convertView;
    }

    @Override
    protected List<CommentSwitcher> getCommentSwitchersList() {
        return commentSwitchers;
    }

    public class ViewHolder {

        public FeedReportItem currentImage;
        public FeedReport report;
        public TextView userID;
        public TextView when;
        public TextView likeCount;
        public TextView commentCount;
        public TextView reportDescription;
        public CommentSwitcher v_comment_switcher;
        public FeedCircleAvatar[] iv_activities;
        public ImageView iv_photo;
        public View likedBadge;

        public FeedCircleAvatar userAvatar;

        public View tv_remove;
        private View btn_overflow;
        private PopupMenu popupMenu;

        private TextView placeTextView;
        private View placeView;
        private ImageView placeImageView;

        private ViewGroup parent;

        /**
         * The listeners below read the holder's report field when clicked, not a captured value.
         * They therefore stay correct after applyData rebinds this holder to another report.
         */
        public ViewHolder(View convertView, ViewGroup parent) {

            userAvatar = (FeedCircleAvatar) convertView.findViewById(R.id.feeds_cell_useravatar);
            userID = (TextView) convertView.findViewById(R.id.feeds_cell_userid);
            reportDescription = (TextView) convertView.findViewById(R.id.feeds_cell_report_description);
            iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            likedBadge = convertView.findViewById(R.id.feeds_liked_badge);
            when = (TextView) convertView.findViewById(R.id.feeds_cell_when_text);
            btn_overflow = convertView.findViewById(R.id.feeds_cell_overflow);
            tv_remove = convertView.findViewById(R.id.ic_remove);
            v_comment_switcher = (CommentSwitcher) convertView.findViewById(R.id.v_comment_switcher);
            commentSwitchers.add(v_comment_switcher);
            likeCount = (TextView) convertView.findViewById(R.id.feeds_cell_like_count);
            commentCount = (TextView) convertView.findViewById(R.id.feeds_cell_comment_count);

            iv_activities = new FeedCircleAvatar[]{
                    (FeedCircleAvatar) convertView.findViewById(R.id.iv_activities_1),
                    (FeedCircleAvatar) convertView.findViewById(R.id.iv_activities_2),
                    (FeedCircleAvatar) convertView.findViewById(R.id.iv_activities_3),
                    (FeedCircleAvatar) convertView.findViewById(R.id.iv_activities_4),
                    (FeedCircleAvatar) convertView.findViewById(R.id.iv_activities_5)
            };

            placeTextView = (TextView) convertView.findViewById(R.id.tv_place);
            placeView = convertView.findViewById(R.id.place);
            placeImageView = (ImageView) convertView.findViewById(R.id.ic_place);
            this.parent = parent;

            // The single report is wrapped in a mutable one-element list for the viewer event.
            iv_photo.setOnClickListener(v -> {
                App.BUS.post(new OnOpenReportsViewerFragmentEvent(
                        new ArrayList<>(Arrays.asList(report))
                ));
            });

            userAvatar.setOnClickListener(v -> App.BUS.post(new OnUserPublicProfileClickEvent(report.authorId)));
            userID.setOnClickListener(v -> App.BUS.post(new OnUserPublicProfileClickEvent(report.authorId)));

            initPopup();

            tv_remove.setOnClickListener(v -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.my_files_dialog_title)
                        .setMessage(R.string.my_files_dialog_message)
                        .setPositiveButton(R.string.my_files_dialog_yes, (dialog, which) -> {
                            // The request has no response or error handler, so the item is removed
                            // from the list whatever the server answers. The empty check then runs
                            // on the updated adapter.
                            unfavoriteReportRequest(report.reportId);
                            ReportsFavoritesAdapter.this.remove(report);
                            if(ReportsFavoritesAdapter.this.isEmpty()) {
                                cartAddedFragment.setEmptyView();
                            }
                        })
                        .setNegativeButton(R.string.my_files_dialog_no, null);
                deleteDialog = builder.create();
                deleteDialog.show();
            });

            // A comment switch only changes which avatar is highlighted, so
            // updateActivities(false) skips reloading the avatar images.
            v_comment_switcher.setOnCommentSwitchListener(() -> updateActivities(false));

            for(int ii = 0; ii < iv_activities.length; ii ++) {
                final int finalI = ii;
                // finalI fixes the slot index for each iteration. A click resolves
                // report.activity.get(finalI) at click time. updateActivities keeps slots at or
                // beyond the activity count GONE, so visible slots map to existing entries.
                iv_activities[ii].setOnClickListener(v -> App.BUS.post(new OnUserPublicProfileClickEvent(report.activity.get(finalI).userId)));
            }
            placeView.setOnClickListener(v -> {
                // Takes the first entry the map's iterator yields. With an empty map, next()
                // throws NoSuchElementException.
                Map.Entry<String, String> next = report.foursquarePlace.entrySet().iterator().next();
                App.BUS.post(new OnFoursquareClickEvent(next.getKey(), next.getValue(), report.latitude, report.longitude));
            });

            // onCommentsClickListener is already non-null here, because field initializers run
            // before the constructor body.
            commentCount.setOnClickListener(onCommentsClickListener);
            likeCount.setOnClickListener(v -> App.BUS.post(new OnOpenLikedListEvent(report.reportId, 0)));

        }

        private void initPopup() {
            popupMenu = new PopupMenu(activity, btn_overflow);
            // Both currentImage and report are read when the button or a menu item is clicked, so
            // the popup built once per holder follows later rebinds.
            btn_overflow.setOnClickListener(new BlockingOnClickListener() {
                @Override
                public void onClick2(View v) {
                    handleOverflowClick(popupMenu, currentImage);
                }
            });
            popupMenu.inflate(R.menu.feed_menu);
            popupMenu.setOnMenuItemClickListener(item -> handleMenuClick(activity, item, report));
        }

        public void applyData(FeedReport report) {
            // The report field is assigned first because updateActivities and every click listener
            // read it.
            this.report = report;
            currentImage = report.items.get(0);

            userID.setText(report.authorName);
            when.setText(UnixTimestampConverter.convertToTimePassed(report.unixTimestamp, activity));
            reportDescription.setText(report.title);
            v_comment_switcher.setReport(report);
            commentCount.setText(Integer.toString(report.commentsNumber));
            likeCount.setText(Integer.toString(report.likesNumber));

            updateActivities(true);

            final FeedReportItem item = report.items.get(0);
            final int width = parent.getWidth();
            // The height keeps the image's aspect ratio at the parent's current width. For
            // example, origWidth 800, origHeight 600 and parent width 1080 give 600*1080/800 =
            // 810. The product is computed in int before the float division. A parent that is not
            // yet laid out has width 0 and yields height 0.
            final int height = (int) ((float) (item.origHeight * width) / item.origWidth);

            // Params are created only if absent. Otherwise the existing params are cast to
            // RelativeLayout.LayoutParams and only their height is changed, so the width set
            // earlier stays.
            if(iv_photo.getLayoutParams() == null) {
                iv_photo.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            }
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_photo.getLayoutParams();
            // Clamps the height to the parent. With the 810 from the example and a 700-pixel
            // parent, the photo is 700 pixels tall.
            layoutParams.height = (height > parent.getHeight()) ? parent.getHeight() : height;
            iv_photo.requestLayout();

            userAvatar.setAvatarURL(report.authorAvatar, R.dimen.feed_user_avatar_size, R.dimen.feed_user_avatar_size,
                    R.drawable.circle_avatar_default, R.drawable.circle_avatar_default, true);
            GlideApp.with(iv_photo)
                    .load(item.feedThumb)
                    .into(iv_photo);

            updatePlace(placeView, placeTextView, placeImageView, report);
        }

        private void unfavoriteReportRequest(long reportId) {
            volleyRequestManager.makeRequest(VolleyRequestManager.WebService.UNFAVORITE_REPORT)
                    .post(new FavoriteUnfavoriteReportRequest(reportId), FavoriteUnfavoriteReportRequest.TYPE);
        }

        private void getPurchaseReportRequest(long reportId) {
            LogUtils.LOGD("getIt", "started  " + reportId);
            cartAddedFragment.showProgressInActionBar();
            volleyRequestManager.<ResponseWrapper<Object>>makeRequest(VolleyRequestManager.WebService.GET_PURCHASE_REPORT)
                    .error((error) -> {
                        if (cartAddedFragment.isAdded()) {
                            cartAddedFragment.hideProgressFromActionBar();
                            AlertDialog.Builder builderError = new AlertDialog.Builder(activity);
                            builderError.setTitle(activity.getText(R.string.error_title));
                            if (error instanceof ClashotError && ((ClashotError) error).errorText != null) {
                                builderError.setMessage(((ClashotError) error).errorText);
                            } else {
                                builderError.setMessage(activity.getText(R.string.internet_not_available));
                            }
                            builderError.setNeutralButton(activity.getText(R.string.ok), null);
                            AlertDialog dialog = builderError.create();
                            dialog.show();
                        }
                    })
                    .response(new TypeToken<ResponseWrapper<Object>>() {
                    }.getType(), response -> {
                        if (cartAddedFragment.isAdded()) {
                            cartAddedFragment.hideProgressFromActionBar();
                            AlertDialog.Builder builderSuccess = new AlertDialog.Builder(activity);
                            builderSuccess.setMessage(activity.getText(R.string.get_it_succes));
                            builderSuccess.setNeutralButton(activity.getText(R.string.ok), null);
                            AlertDialog dialogSuccess = builderSuccess.create();
                            dialogSuccess.show();
                        }
                    })
                    .post(new GetPurchaseReportRequest(reportId), GetPurchaseReportRequest.TYPE);
        }

        /**
         * Anonymous users are sent to LoginFragment instead of the comment viewer.
         */
        private View.OnClickListener onCommentsClickListener = v -> {
            if(App.getUserPreferences().isUserNotAnonymous()) {
                App.BUS.post(new OnOpenReportsViewerFragmentEvent(new ArrayList<>(Collections.singletonList(report)), true, 0, false));
            } else {
                App.BUS.post(new OnChangeFragmentEvent(LoginFragment.class));
            }
        };

        /**
         * Shows at most iv_activities.length avatars, which is five, after deduplicating the
         * current user's entries. For example, three activities leave slots 0 to 2 visible and
         * slots 3 and 4 GONE. Entries past the fifth are never shown.
         */
        private void updateActivities(boolean loadAvatars) {
            removeActivityDuplicates();
            String username = v_comment_switcher.getSelectedUsername();
            for(int ii = 0; ii < iv_activities.length; ii ++) {
                if(ii < report.activity.size()) {
                    iv_activities[ii].setVisibility(View.VISIBLE);
                    if(loadAvatars) {
                        iv_activities[ii].setAvatarURL(report.activity.get(ii).avatar, R.dimen.feed_activities_avatar_size, R.dimen.feed_activities_avatar_size,
                                R.drawable.circle_avatar_default, R.drawable.circle_avatar_default, false);
                    }
                    // A null selected username means no comment is selected, so every visible
                    // avatar is deselected.
                    if(username != null && report.activity.get(ii).username.equals(username)) {
                        iv_activities[ii].setSelected(true);
                    } else {
                        iv_activities[ii].setSelected(false);
                    }
                } else {
                    iv_activities[ii].setVisibility(View.GONE);
                }
            }
        }

        /**
         * Keeps only the current user's first activity entry and removes later ones from
         * report.activity itself, so the model is changed and repeat calls do nothing more. ii is
         * decremented after a removal so the element shifted into that index is not skipped. If
         * any of the user's entries was a comment, the kept entry is marked as a comment. For
         * example, [me like, bob comment, me comment] becomes [me comment, bob comment].
         */
        private void removeActivityDuplicates() {
            boolean hasComment = false;
            int currentUserPosition = -1;

            for(int ii = 0; ii < report.activity.size(); ii ++) {
                ReportActivity activity = report.activity.get(ii);
                if(currentUser.equals(activity.username)) {
                    if(activity.type == ReportActivity.Type.comment) {
                        hasComment = true;
                    }
                    if(currentUserPosition != -1) {
                        report.activity.remove(ii);
                        ii -= 1;
                    } else {
                        currentUserPosition = ii;
                    }
                }
            }

            if(hasComment) {
                // hasComment is set only inside the current-user branch, and that branch always
                // sets currentUserPosition, so the index here is valid.
                report.activity.get(currentUserPosition).type = ReportActivity.Type.comment;
            }
        }

    }
}
