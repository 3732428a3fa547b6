/*
 * Binds feed reports to list cells and handles each cell's taps. The adapter keeps its own items
 * list in step with the superclass through addAll and clear. getOurView reuses the ViewHolder
 * stored in a recycled cell's tag. Each ViewHolder sets up its listeners once, when it is created,
 * and those listeners always read whichever report applyData bound last. Like, favorite and
 * expert-like taps change the shared FeedReport locally first, refresh the views and then send a
 * request through volleyRequestManager. Navigation and profile opens are posted on App.BUS, and
 * anonymous users are sent to the login fragment instead.
 */
package com.dalsaren.clashot.ui.feeds;

import android.support.design.widget.Snackbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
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
import com.dalsaren.clashot.auth.UserPreferences;
import com.dalsaren.clashot.events.OnUserPublicProfileClickEvent;
import com.dalsaren.clashot.events.refactored.OnChangeFragmentEvent;
import com.dalsaren.clashot.events.refactored.OnCommentsCountChangeEvent;
import com.dalsaren.clashot.events.refactored.OnOpenReportsViewerFragmentEvent;
import com.dalsaren.clashot.net.ClashotError;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.Comment;
import com.dalsaren.clashot.net.models.FeedReport;
import com.dalsaren.clashot.net.models.FeedReportItem;
import com.dalsaren.clashot.net.models.ReportActivity;
import com.dalsaren.clashot.net.models.request.ExpertLikeImageRequest;
import com.dalsaren.clashot.net.models.request.FavoriteUnfavoriteReportRequest;
import com.dalsaren.clashot.net.models.request.LikeReportRequest;
import com.dalsaren.clashot.net.models.response.ExpertLikeImageResponse;
import com.dalsaren.clashot.ui.activities.BaseActivity;
import com.dalsaren.clashot.ui.adapters.AbsReportsAdapter;
import com.dalsaren.clashot.ui.feeds.search.reports.OnFoursquareClickEvent;
import com.dalsaren.clashot.ui.feeds.search.reports.OnSuggestionClickEvent;
import com.dalsaren.clashot.ui.fragments.LoginFragment;
import com.dalsaren.clashot.ui.messages.OnOpenLikedListEvent;
import com.dalsaren.clashot.ui.widgets.FeedCircleAvatar;
import com.dalsaren.clashot.ui.widgets.LinkifiedTextView;
import com.dalsaren.clashot.utils.BlockingOnClickListener;
import com.dalsaren.clashot.utils.HashtagUtils;
import com.dalsaren.clashot.utils.NetworkUtils;
import com.dalsaren.clashot.utils.UnixTimestampConverter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;

public class ReportsFeedAdapter extends AbsReportsAdapter {
    /**
     * Filled by ReportsFeedAdapter$$InjectAdapter. Every request path in ViewHolder goes through
     * it, so it must be injected before any cell is tapped.
     */
    @Inject
    VolleyRequestManager volleyRequestManager;

    /**
     * Mirrors the reports held by the superclass. Only addAll and clear in this class update both
     * lists, so getItems stays matched as long as changes go through them.
     */
    private ArrayList<FeedReport> items = new ArrayList<>();
    private BaseActivity activity;
    private LayoutInflater inflater;
    private UserPreferences userPreferences;
    /**
     * Each new ViewHolder appends its CommentSwitcher here, one per inflated cell. The list only
     * grows, and it is exposed to the superclass through getCommentSwitchersList.
     */
    private List<CommentSwitcher> commentSwitchers;
    private OnCartNewItemsCountChangeListener onCartNewItemsCountChangeListener;
    /**
     * Both values are read once in the constructor. currentUser is compared with activity and
     * comment usernames, and userId with the report author id as text.
     */
    private String currentUser;
    private String userId;

    public ReportsFeedAdapter(BaseActivity context,
                              OnCartNewItemsCountChangeListener onCartNewItemsCountChangeListener) {
        super(context, R.layout.fragment_feeds_cell);
        activity = context;
        inflater = LayoutInflater.from(activity);
        userPreferences = App.getUserPreferences();
        commentSwitchers = new ArrayList<>();
        currentUser = userPreferences.getCurrentDeviceUser();
        userId = userPreferences.getUserId();
        this.onCartNewItemsCountChangeListener = onCartNewItemsCountChangeListener;
    }

    @Override
    protected View getOurView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Listeners and the popup are built only when a cell is inflated. A recycled cell keeps
        // its holder in the tag, and applyData rebinds it on every call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_feeds_cell, null);
            viewHolder = new ViewHolder(convertView, parent);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.applyData(getItem(position));
        return convertView;
    }

    @Override
    protected List<CommentSwitcher> getCommentSwitchersList() {
        return commentSwitchers;
    }

    @Override
    public void addAll(Collection<? extends FeedReport> collection) {
        // Null or empty input is ignored, so neither items nor the superclass changes.
        if (collection != null && !collection.isEmpty()) {
            items.addAll(collection);
            super.addAll(collection);
        }
    }

    @Override
    public void clear() {
        super.clear();
        items.clear();
    }

    public ArrayList<FeedReport> getItems() {
        return items;
    }

    /**
     * Gets true when a report is put into the cart and false when it is taken out.
     */
    public interface OnCartNewItemsCountChangeListener {
        void onCartNewItemsCountChange(boolean hasNewItems);
    }

    public class ViewHolder {
        private static final int HASHTAGS_MAX_LINES = 3;
        public FeedReport report;
        public ImageView iv_photo;
        public View likedBadge;
        private TextView likedText;
        public ImageView iv_like;
        public ImageView iv_favorites;
        public ImageView iv_comment;
        public TextView when;
        public TextView likeCount;
        public TextView commentCount;
        public FeedCircleAvatar userAvatar;
        public FeedCircleAvatar[] iv_activities;
        public TextView tv_username, tv_expert_like;
        public TextView reportDescription;
        public LinkifiedTextView tagsView;
        public CommentSwitcher v_comment_switcher;
        private ViewGroup parent;
        private TextView placeTextView;
        private View placeView;
        private ImageView placeImageView;
        private View btn_overflow;
        private PopupMenu popupMenu;

        /**
         * Used by both the comment count text and the comment icon. A signed-in user gets the
         * viewer opened on a one-report list holding only this cell's report.
         */
        private View.OnClickListener onCommentsClickListener = v -> {
            if (userPreferences.isUserNotAnonymous()) {
                App.BUS.post(new OnOpenReportsViewerFragmentEvent(new ArrayList<>(Arrays.asList(report)),
                        true, 0, false));
            } else {
                App.BUS.post(new OnChangeFragmentEvent(LoginFragment.class));
            }
        };

        /**
         * part is the list parent. It is kept for sizing the photo in applyData and is passed to
         * expertLikeImageRequest.
         */
        public ViewHolder(View convertView, ViewGroup part) {
            userAvatar = convertView.findViewById(R.id.feeds_cell_useravatar);
            tv_username = convertView.findViewById(R.id.feeds_cell_userid);
            reportDescription = convertView.findViewById(R.id.feeds_cell_report_description);
            tagsView = convertView.findViewById(R.id.feed_call_reports_tags_view);
            tagsView.setMaxLines(HASHTAGS_MAX_LINES);
            iv_photo = convertView.findViewById(R.id.iv_photo);
            likedBadge = convertView.findViewById(R.id.feeds_liked_badge);
            tv_expert_like = convertView.findViewById(R.id.tv_expert_like);
            likedText = convertView.findViewById(R.id.feeds_liked_badge_text);
            when = convertView.findViewById(R.id.feeds_cell_when_text);
            iv_like = convertView.findViewById(R.id.iv_like);
            iv_favorites = convertView.findViewById(R.id.iv_favorites);
            iv_comment = convertView.findViewById(R.id.iv_comment);
            v_comment_switcher = convertView.findViewById(R.id.v_comment_switcher);
            // Registers this cell's switcher with the adapter-wide list as soon as the view is
            // found.
            commentSwitchers.add(v_comment_switcher);
            likeCount = convertView.findViewById(R.id.feeds_cell_like_count);
            commentCount = convertView.findViewById(R.id.feeds_cell_comment_count);
            iv_activities = new FeedCircleAvatar[]{
                    convertView.findViewById(R.id.iv_activities_1),
                    convertView.findViewById(R.id.iv_activities_2),
                    convertView.findViewById(R.id.iv_activities_3),
                    convertView.findViewById(R.id.iv_activities_4),
                    convertView.findViewById(R.id.iv_activities_5)
            };
            parent = part;
            placeTextView = convertView.findViewById(R.id.tv_place);
            placeView = convertView.findViewById(R.id.place);
            placeImageView = convertView.findViewById(R.id.ic_place);
            btn_overflow = convertView.findViewById(R.id.feeds_cell_overflow);

            initPopup();

            commentCount.setOnClickListener(onCommentsClickListener);
            // The expert like is applied optimistically before the request. For example, with
            // report.expertBalance 5.00 and cost 0.25, App's balance becomes 4.75 and the item's
            // expertValue goes from 0 to 0.25. updateExpertLikeInfo then shows the "$0.25" badge
            // and hides this button.
            tv_expert_like.setOnClickListener(v -> {
                float expertLikeCost = userPreferences.getExpertLikeCost();

                App.setExpertBalance(report.expertBalance - expertLikeCost);
                report.items.get(0).expertValue += expertLikeCost;
                AnimationManager.showCoinAnimation(tv_expert_like, this.likedBadge);
                updateExpertLikeInfo();

                expertLikeImageRequest(parent, expertLikeCost);
            });

            // A second tap within the delay counts as a like; a single tap opens the viewer
            iv_photo.setOnClickListener(new View.OnClickListener() {
                // Window in milliseconds in which a second tap on the photo is treated as a double
                // tap.
                private static final int DOUBLE_CLICK_DELAY = 200;
                private boolean isPendingClick;

                @Override
                public void onClick(View view) {
                    // On the second tap the flag is cleared first, so the delayed runnable finds
                    // it false and does not open the viewer.
                    if (isPendingClick) {
                        isPendingClick = false;
                        iv_like.performClick();
                    } else {
                        isPendingClick = true;
                        iv_photo.postDelayed(() -> {
                            if (isPendingClick) {
                                isPendingClick = false;
                                App.BUS.post(new OnOpenReportsViewerFragmentEvent(
                                        new ArrayList<>(Collections.singletonList(report))));
                            }
                        }, DOUBLE_CLICK_DELAY);
                    }
                }
            });

            userAvatar.setOnClickListener(v -> App.BUS.post(new OnUserPublicProfileClickEvent(report.authorId)));
            tv_username.setOnClickListener(view -> App.BUS.post(new OnUserPublicProfileClickEvent(report.authorId)));

            // The button is disabled for one second so repeated taps cannot send several requests
            // at once. isNotLiked == 1 means not yet liked, so that tap likes. The request goes
            // out before the local count and activity change.
            iv_like.setOnClickListener(v -> {
                v.setEnabled(false);
                if (userPreferences.isUserNotAnonymous()) {
                    boolean doLike = this.report.isNotLiked == 1;
                    this.likeReportRequest(doLike, this.report.reportId);
                    if (doLike) {
                        this.report.likesNumber++;
                        this.report.isNotLiked = 0;
                        AnimationManager.showPopAnimation(iv_photo, R.drawable.icon_large_heart_white);
                        // The current user's like goes to the front of the activity list, so
                        // updateActivities shows their avatar in the first slot.
                        report.activity.add(0, new ReportActivity(Long.parseLong(userPreferences.getUserId()),
                                ReportActivity.Type.like,
                                userPreferences.getCurrentDeviceUser(),
                                userPreferences.getAvatar()));
                    } else {
                        this.report.likesNumber--;
                        this.report.isNotLiked = 1;
                        // Drops the current user's like entries from the activity list when
                        // unliking.
                        for (int i1 = 0; i1 < report.activity.size(); i1++) {
                            ReportActivity item = report.activity.get(i1);
                            if (item.type == ReportActivity.Type.like && item.username.equals(userPreferences.getCurrentDeviceUser())) {
                                report.activity.remove(item);
                            }
                        }
                    }
                    this.updateLikeInfo();
                    this.updateActivities(true);
                } else {
                    App.BUS.post(new OnChangeFragmentEvent(LoginFragment.class));
                }
                // Re-enabled after 1000 ms whether or not the request has finished.
                v.postDelayed(() -> {
                    if (v != null) { v.setEnabled(true); }
                }, 1000);
            });

            iv_favorites.setOnClickListener(v -> {
                v.setEnabled(false);
                if (userPreferences.isUserNotAnonymous()) {
                    // isInCart == 0 means the report is not in the cart, so this tap adds it;
                    // otherwise it removes it.
                    boolean doFavorite = this.report.isInCart == 0;
                    this.favoriteReportRequest(doFavorite, this.report.reportId);
                    if (doFavorite) {
                        this.report.isInCart = 1;
                        if (onCartNewItemsCountChangeListener != null) {
                            onCartNewItemsCountChangeListener.onCartNewItemsCountChange(true);
                        }
                        AnimationManager.showPopAnimation(iv_photo, R.drawable.icon_cart_large_white);
                    } else {
                        this.report.isInCart = 0;
                        if (onCartNewItemsCountChangeListener != null) {
                            onCartNewItemsCountChangeListener.onCartNewItemsCountChange(false);
                        }
                    }
                    this.updateFavoritesInfo();
                } else {
                    App.BUS.post(new OnChangeFragmentEvent(LoginFragment.class));
                }
                v.postDelayed(() -> {
                    if (v != null) { v.setEnabled(true); }
                }, 1000);
            });

            iv_comment.setOnClickListener(onCommentsClickListener);
            v_comment_switcher.setOnCommentSwitchListener(() -> updateActivities(false));

            // Opens the first entry of foursquarePlace. The map needs at least one entry when this
            // fires, or next() throws.
            placeView.setOnClickListener(v -> {
                Map.Entry<String, String> next = report.foursquarePlace.entrySet().iterator().next();
                App.BUS.post(new OnFoursquareClickEvent(next.getKey(), next.getValue(),
                        report.latitude, report.longitude));
            });

            // Each slot captures its own index. The click reads report.activity at that index at
            // click time, and updateActivities only shows slots whose index is below the list
            // size.
            for (int i = 0; i < iv_activities.length; i++) {
                int iFinal = i;
                iv_activities[i].setOnClickListener(view -> App.BUS.post(
                        new OnUserPublicProfileClickEvent(report.activity.get(iFinal).userId)));
            }
        }

        /**
         * The menu is built once per holder. Its handlers read the report field at click time, so
         * they follow later rebinding.
         */
        private void initPopup() {
            popupMenu = new PopupMenu(activity, btn_overflow);
            btn_overflow.setOnClickListener(new BlockingOnClickListener() {
                @Override
                public void onClick2(View v) {
                    handleOverflowClick(popupMenu, report.items.get(0));
                }
            });
            popupMenu.inflate(R.menu.feed_menu);
            popupMenu.setOnMenuItemClickListener(item -> handleMenuClick(activity, item, report));
        }

        /**
         * Reacts only when the event carries a report. It rebinds this holder's current report,
         * not the one in the event.
         */
        @Subscribe
        public void onCommentsCountChanged(OnCommentsCountChangeEvent evt) {
            if (evt.report != null) {
                applyData(report);
            }
        }

        /**
         * Stores the report first, because every update helper and listener reads the report field
         * rather than r.
         */
        public void applyData(final FeedReport r) {
            report = r;
            tv_username.setText(r.authorName);
            when.setText(UnixTimestampConverter.convertToTimePassed(r.unixTimestamp, activity));

            updateHashtagsFromDescription(r.title, r.hashtags);
            // Each "#", with one optional space before it, becomes a single space. The next line
            // then collapses runs of whitespace and strips the leading run. For example, "#sea
            // #sky" becomes " sea  sky" and then "sea sky".
            String descr = r.title.replaceAll("[ ]?#", " ");
            reportDescription.setText(descr.replaceAll("(^|\\s)\\s+", "$1"));

            updatePlace(placeView, placeTextView, placeImageView, r);

            this.v_comment_switcher.setReport(r);
            updateCommentsInfo();
            updateLikeInfo();
            updateFavoritesInfo();
            updateExpertLikeInfo();
            updateActivities(true);

            // Only the first item of the report is used for sizing, the thumbnail, the popup and
            // the expert value.
            FeedReportItem item = r.items.get(0);

            int imageWidth = parent.getWidth();
            // Scales the photo to the parent's width while keeping its aspect ratio. For example,
            // an original of 1000x800 in a parent 1080 wide gives a height of 800 * 1080 / 1000 =
            // 864.
            int imageHeight = (int) ((float) (item.origHeight * imageWidth) / (float) item.origWidth);
            // Params are created only when the view has none. Otherwise the existing params are
            // cast to RelativeLayout params and only their height is changed.
            if (iv_photo.getLayoutParams() == null) {
                iv_photo.setLayoutParams(new RelativeLayout.LayoutParams(
                        imageWidth, imageHeight));
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_photo.getLayoutParams();
            // Caps the height at the parent's height. With a parent 1500 high and a computed 1800,
            // the photo gets 1500.
            params.height = imageHeight > parent.getHeight() ? parent.getHeight() : imageHeight;
            iv_photo.requestLayout();

            this.userAvatar.setAvatarURL(this.report.authorAvatar,
                    R.dimen.feed_user_avatar_size, R.dimen.feed_user_avatar_size,
                    R.drawable.circle_avatar_default, R.drawable.circle_avatar_default, true);

            // When no user id is stored, this is false, so the abuse item is hidden.
            boolean notMyReport = !TextUtils.isEmpty(App.getUserPreferences().getUserId()) &&
                    report.authorId != Long.parseLong(App.getUserPreferences().getUserId());
            boolean canShare = item.saleApprove == FeedReportItem.SaleApprove.approved;

            popupMenu.getMenu().findItem(R.id.menu_abuse).setVisible(notMyReport);
            // The overflow button is hidden only when the item is not approved for sale and the
            // report is the user's own. INVISIBLE keeps its space in the row.
            btn_overflow.setVisibility(!canShare && !notMyReport ? View.INVISIBLE : View.VISIBLE);

            GlideApp.with(iv_photo).load(item.feedThumb).into(iv_photo);
        }

        /**
         * Own reports hide both the badge and the button. A positive expertValue shows the badge
         * and hides the button. Otherwise the button appears only for active experts.
         */
        public void updateExpertLikeInfo() {
            FeedReportItem item = report.items.get(0);
            if (Long.toString(report.authorId).equals(userId)) {
                likedBadge.setVisibility(View.INVISIBLE);
                tv_expert_like.setVisibility(View.GONE);
            } else if (item.expertValue > 0) {
                likedBadge.setVisibility(View.VISIBLE);
                // Locale.US keeps the decimal point, so 0.5 is shown as "$0.50".
                likedText.setText(String.format(Locale.US, "$%.2f", item.expertValue));
                tv_expert_like.setVisibility(View.GONE);
            } else {
                likedBadge.setVisibility(View.INVISIBLE);
                if (userPreferences.isActiveExpert()) {
                    tv_expert_like.setVisibility(View.VISIBLE);
                    // Shows report.expertBalance with two decimals and no currency sign.
                    tv_expert_like.setText(String.format(Locale.US, "%.2f", report.expertBalance));
                } else {
                    tv_expert_like.setVisibility(View.GONE);
                }
            }
        }

        /**
         * On success, the server's expertValue becomes both the stored cost for the next expert
         * like and the item's value, and the balance is replaced. Any exception there is printed
         * and not rethrown.
         */
        private void expertLikeImageRequest(View v, float expertLikeCost) {
            FeedReportItem item = report.items.get(0);
            volleyRequestManager.<ResponseWrapper<ExpertLikeImageResponse>>makeRequest(VolleyRequestManager.WebService.EXPERT_LIKE_IMAGE)
                    .response(ExpertLikeImageResponse.TYPE, response -> {
                        try {
                            userPreferences.setExpertLikeCost(response.data.expertValue);
                            item.expertValue = response.data.expertValue;
                            App.setExpertBalance(response.data.expertBalance);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    })
                    .error(error -> {
                        String message = error.getMessage();
                        // With no network, the connectivity message wins. Otherwise a
                        // ClashotError's text replaces the error's own message.
                        if (!NetworkUtils.isInternetAvailable()) {
                            message = App.app.getString(R.string.internet_not_available);
                        } else {
                            if (error instanceof ClashotError) {
                                message = ((ClashotError) error).errorText;
                            }
                        }

                        Snackbar.make(activity.getWindow().getDecorView().findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT)
                                .show();

                        // Roll back the optimistic expert like
                        item.expertValue -= expertLikeCost;
                        // Reverses the earlier App.setExpertBalance(report.expertBalance - cost).
                        // The views are not refreshed here; the rollback shows on the next
                        // applyData or updateExpertLikeInfo call.
                        App.setExpertBalance(report.expertBalance + expertLikeCost);
                    })
                    .post(new ExpertLikeImageRequest(report.reportId, item.itemId), ExpertLikeImageRequest.TYPE);
        }

        /**
         * Merges the hashtags parsed from the description with the report's tag list. The
         * LinkedHashSet keeps first-seen order and removes duplicates, so a tag found in both
         * appears once, in its description position. Null or empty tags are skipped. Each
         * remaining tag gets a green clickable span that posts a suggestion event, followed by
         * three spaces.
         */
        void updateHashtagsFromDescription(String description, final List<String> tags) {
            List<String> descriptionHashtags = HashtagUtils.parseHashtags(description);
            LinkedHashSet<String> allTags = new LinkedHashSet<>();
            allTags.addAll(descriptionHashtags);
            allTags.addAll(tags);

            if (allTags.size() > 0) {
                tagsView.setVisibility(View.VISIBLE);
                tagsView.setText("");
                SpannableStringBuilder builder = new SpannableStringBuilder();
                for (final String tag : allTags) {
                    // This is the project's own TextUtils helper, not android.text.TextUtils.
                    if (!com.dalsaren.clashot.utils.TextUtils.isNullOrEmptry(tag)) {
                        int length = builder.length();
                        builder.append(tag);

                        // The span covers only the tag text, from length to the new builder
                        // length, not the spaces after it.
                        builder.setSpan(new TagSpan(getContext().getResources().getColor(R.color.green)) {
                            @Override
                            public void onClick(View widget) {
                                App.BUS.post(new OnSuggestionClickEvent(tag));
                            }
                        }, length, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        builder.append("   ");
                    }
                }
                tagsView.setText(builder);
            } else {
                tagsView.setVisibility(View.GONE);
            }
        }

        /**
         * Only sends the request and sets no response or error handler, so the local like state is
         * kept whatever the outcome.
         */
        private void likeReportRequest(boolean isChecked, long id) {
            VolleyRequestManager.WebService service = isChecked ? VolleyRequestManager.WebService.LIKE_REPORT : VolleyRequestManager.WebService.UNLIKE_REPORT;

            volleyRequestManager.makeRequest(service).post(new LikeReportRequest(id), LikeReportRequest.TYPE);
        }

        /**
         * Like likeReportRequest, this only sends the request, and the cart flag set locally is
         * not reverted on failure.
         */
        private void favoriteReportRequest(boolean isChecked, long id) {
            VolleyRequestManager.WebService service = isChecked ?
                    VolleyRequestManager.WebService.FAVORITE_REPORT :
                    VolleyRequestManager.WebService.UNFAVORITE_REPORT;

            volleyRequestManager.makeRequest(service)
                    .post(new FavoriteUnfavoriteReportRequest(id), FavoriteUnfavoriteReportRequest.TYPE);
        }

        /**
         * Removes duplicate entries first, then shows up to iv_activities.length avatars. The
         * comment switcher calls this with false, which updates visibility and selection without
         * reloading the avatar images.
         */
        private void updateActivities(boolean loadAvatar) {
            removeActivityDuplicates();
            String selectedUsername = v_comment_switcher.getSelectedUsername();
            for (int i = 0; i < iv_activities.length; i++) {
                if (i < report.activity.size()) {
                    iv_activities[i].setVisibility(View.VISIBLE);
                    if (loadAvatar) {
                        iv_activities[i].setAvatarURL(report.activity.get(i).avatar,
                                R.dimen.feed_activities_avatar_size, R.dimen.feed_activities_avatar_size,
                                R.drawable.circle_avatar_default, R.drawable.circle_avatar_default, false);
                    }
                    // Highlights the avatar whose username matches the user currently selected in
                    // the comment switcher.
                    if (selectedUsername != null && report.activity.get(i).username.equals(selectedUsername)) {
                        iv_activities[i].setSelected(true);
                    } else {
                        iv_activities[i].setSelected(false);
                    }
                } else {
                    iv_activities[i].setVisibility(View.GONE);
                }
            }
        }

        // Keeps only the first activity entry of the current user, marking it as a comment if any entry was one
        private void removeActivityDuplicates() {
            boolean hasComment = false;
            int firstEntryPosition = -1;
            for (int i = 0; i < report.activity.size(); i++) {
                ReportActivity item = report.activity.get(i);
                if (currentUser.equals(item.username)) {
                    if (item.type == ReportActivity.Type.comment) {
                        hasComment = true;
                    }
                    // Later entries of the current user are removed, and i is stepped back so the
                    // element that shifts into this index is still checked. For example, [me like,
                    // bob comment, me comment] becomes [me comment, bob comment].
                    if (firstEntryPosition != -1) {
                        report.activity.remove(i);
                        i--;
                    } else {
                        firstEntryPosition = i;
                    }
                }
            }

            if (hasComment) {
                // hasComment can only be true after a matching entry, so firstEntryPosition is
                // already set here.
                report.activity.get(firstEntryPosition).type = ReportActivity.Type.comment;
            }
        }

        /**
         * The comment icon is selected when the current user's name appears in lastComments, and
         * the loop stops at the first match.
         */
        private void updateCommentsInfo() {
            commentCount.setText(String.valueOf(report.commentsNumber));

            for (Comment comment : report.lastComments) {
                if (currentUser.equals(comment.userName)) {
                    iv_comment.setSelected(true);
                    return;
                }
            }

            iv_comment.setSelected(false);
        }

        private void updateFavoritesInfo() {
            // Own reports make the favorite icon INVISIBLE, keeping its space, whereas the like
            // icon uses GONE.
            if (String.valueOf(report.authorId).equals(userId)) {
                iv_favorites.setVisibility(View.INVISIBLE);
            } else {
                iv_favorites.setVisibility(View.VISIBLE);
                iv_favorites.setSelected(report.isInCart == 1);
            }
        }

        private void updateLikeInfo() {
            likeCount.setText(String.valueOf(report.likesNumber));

            if (String.valueOf(report.authorId).equals(userId)) {
                iv_like.setVisibility(View.GONE);
            } else {
                iv_like.setVisibility(View.VISIBLE);
                // Shown as liked only when isNotLiked is 0 and the user is not anonymous.
                iv_like.setSelected(report.isNotLiked == 0 && userPreferences.isUserNotAnonymous());
                likeCount.setOnClickListener(v -> App.BUS.post(new OnOpenLikedListEvent(report.reportId, 0)));
            }
            likeCount.setText(String.valueOf(report.likesNumber));
            // This final listener is set whichever branch ran, so the like count opens the liked
            // list on the user's own reports too.
            likeCount.setOnClickListener(v -> App.BUS.post(new OnOpenLikedListEvent(report.reportId, 0)));
        }
    }
}
