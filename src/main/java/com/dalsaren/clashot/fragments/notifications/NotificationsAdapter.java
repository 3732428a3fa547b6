/*
 * Backs a notifications list, binding each UserNotification to a recycled row and sending taps to
 * the hosting fragment through five listener interfaces. Builder collects the context, list, ids
 * of unread items and the fragment, and the private constructor flags new items and loads
 * typefaces. getView resets a reused row, then sets its images and click targets by notification
 * type, and attaches a gesture detector whose single-tap and long-press callbacks come back to
 * onSingleClick and onLongClick. A per-position line-count cache and the one holder showing a
 * delete button are the state shared between binding, gestures and deletion.
 */
package com.dalsaren.clashot.fragments.notifications;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.fragments.FragmentNotifications;
import com.dalsaren.clashot.utils.Font;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Receives row gesture callbacks from GestureListener, one of which is created per inflated row
 * with this adapter as its target.
 */
public class NotificationsAdapter extends ArrayAdapter<UserNotification> implements GestureListener.OnPerformedGestureListener {

    private static final String LOG_TAG = FragmentNotifications.class.getSimpleName() + ":" + NotificationsAdapter.class.getSimpleName();
    /**
     * Row view types. Unread rows get their own type so that the grey background set only at
     * inflation stays with rows of that type.
     */
    private static final int VIEW_TYPE_COMMON = 0;
    private static final int VIEW_TYPE_NEW = 1;
    private static final int COLOR_NEW_MESSAGE = Color.rgb(210, 210, 210);
    /**
     * Maps list position to the message line count measured on the row's first layout. A missing
     * key reads as 0, which means not measured yet. It is cleared on delete because positions
     * shift.
     */
    private final SparseIntArray messagesLines = new SparseIntArray();
    /**
     * All five listeners are the same fragment object cast to each interface, so that fragment
     * must implement every one or construction throws ClassCastException.
     */
    private final OnReportNotificationClickListener onReportNotificationClickListener;
    private final OnAuthorNotificationClickListener onAuthorClickListener;
    private final OnMissionNotificationClickListener onMissionNotificationClickListener;
    private final OnExpertNotificationClickListener onExpertNotificationClickListener;
    final OnDeleteNotificationListener onDeleteNotificationListener;
    /**
     * Built from assets once per adapter instead of on each bind.
     */
    private final Typeface ARIAL;
    private final Typeface HELVETICA_BOLD;
    public final int MESSAGE_TEXT_WIDTH_MEASURE_SPEC = View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, View.MeasureSpec.EXACTLY);
    public final int MESSAGE_TEXT_HEIGHT_MEASURE_SPEC = View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, View.MeasureSpec.UNSPECIFIED);
    Context context;
    /**
     * Holder of the row whose delete button was last armed by a long press, or null. Only one row
     * is tracked at a time.
     */
    private Holder activeDeleteButtonHolder;
    /**
     * Same list reference given to the ArrayAdapter superclass, so edits here are what the
     * superclass counts and returns.
     */
    private List<UserNotification> objects;

    private NotificationsAdapter(Builder builder) {
        super(builder.context, builder.textViewResourceId, builder.objects);
        this.objects = builder.objects;
        this.context = builder.context;
        this.onReportNotificationClickListener = (OnReportNotificationClickListener) builder.fragment;
        this.onExpertNotificationClickListener = (OnExpertNotificationClickListener) builder.fragment;
        this.onAuthorClickListener = (OnAuthorNotificationClickListener) builder.fragment;
        this.onDeleteNotificationListener = (OnDeleteNotificationListener) builder.fragment;
        this.onMissionNotificationClickListener = (OnMissionNotificationClickListener) builder.fragment;
        // Unread ids are optional. Matching notifications get isNew set to true, and the rest keep
        // whatever isNew they already had.
        if (builder.newMessagesIds != null) {
            for (UserNotification notification : objects) {
                if (builder.newMessagesIds.contains(notification.id)) {
                    notification.isNew = builder.newMessagesIds.contains(notification.id);
                }
            }
        }
        final AssetManager assets = context.getAssets();
        this.ARIAL = Typeface.createFromAsset(assets, Font.ARIAL_REGULAR.getPath());
        this.HELVETICA_BOLD = Typeface.createFromAsset(assets, Font.HELVETICA_BOLD.getPath());
    }

    @Override
    public void addAll(Collection<? extends UserNotification> collection) {
        // Appends straight to the shared list and refreshes. A null collection changes nothing and
        // does not trigger a refresh.
        if (objects == null) {
            objects = new ArrayList<>();
        }
        if (collection != null) {
            objects.addAll(collection);
            notifyDataSetChanged();
        }
    }


    @Override
    public int getViewTypeCount() {
        return 2;
    }


    @Override
    public int getItemViewType(int position) {
        // Read again after markNotificationAsRead clears isNew, so a row that has been read is
        // rebuilt with a common-type view.
        return (objects.get(position).isNew) ? VIEW_TYPE_NEW : VIEW_TYPE_COMMON;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {
            // Views are looked up once per inflated row and cached in the Holder kept in the
            // view's tag.
            convertView = View.inflate(context, R.layout.lv_item_notification, null);
            holder = new Holder();
            holder.leftImageBlock = convertView.findViewById(R.id.image_left_block);
            holder.leftImage = (ImageView) convertView.findViewById(R.id.image_left);
            holder.iconGPlus = convertView.findViewById(R.id.iconGPlus);
            holder.iconTwitter = convertView.findViewById(R.id.iconTwitter);
            holder.iconFacebook = convertView.findViewById(R.id.iconFacebook);
            holder.iconType = (ImageView) convertView.findViewById(R.id.iconType);
            holder.message = (TextView) convertView.findViewById(R.id.message);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.rightImage = (ImageView) convertView.findViewById(R.id.image_right);
            holder.deleteBtn = (Button) convertView.findViewById(R.id.deleteButton);
            holder.dividerTop = convertView.findViewById(R.id.dividerTop);
            holder.gestureListener = new GestureListener(context, this);
            // The background is set only here, when the row is inflated. Recycled rows keep it
            // because ListView reuses scrap views only for positions of the same view type.
            if (getItemViewType(position) == VIEW_TYPE_NEW) {
                convertView.setBackgroundColor(COLOR_NEW_MESSAGE);
            }
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Saved so later gesture and layout callbacks can read the row's current position.
        holder.position = position;
        // A reused row may still show icons, images or a delete button from the notification it
        // last displayed, so every optional part is hidden before this notification turns on its
        // own.
        holder.leftImageBlock.setVisibility(View.GONE);
        holder.iconGPlus.setVisibility(View.GONE);
        holder.iconTwitter.setVisibility(View.GONE);
        holder.iconFacebook.setVisibility(View.GONE);
        holder.iconType.setVisibility(View.GONE);
        holder.rightImage.setVisibility(View.GONE);
        holder.deleteBtn.setVisibility(View.GONE);
        // If this holder is being rebound, its delete button has just been hidden, so it no longer
        // counts as the armed row.
        if (activeDeleteButtonHolder == holder) {
            activeDeleteButtonHolder = null;
        }
        // Removes the earlier truncation so the new text can lay out at full height before its
        // line count is measured.
        restoreMessageTextViewSize(holder);
        // Clears the previous row's click targets. Rows without a matching branch below stay
        // unclickable.
        holder.onNotificationBodyClickListener = null;
        convertView.setOnTouchListener(null);
        holder.leftImageBlock.setOnClickListener(null);
        final UserNotification notification = objects.get(position);
        // System and expert-invite rows show the image from notification.system, so that field
        // must be non-null for these types. Only an expert invite is clickable, through both the
        // left image and the body.
        if (notification.type == UserNotification.Type.message_system || notification.type == UserNotification.Type.message_expert_invite) {
            holder.leftImageBlock.setVisibility(View.VISIBLE);
            holder.leftImage.setImageResource(R.drawable.placeholder_loading);
            Picasso.with(context).load(notification.system.image).placeholder(R.drawable.avatar_with_border).error(R.drawable.avatar_with_border).into(holder.leftImage);
            if (notification.type == UserNotification.Type.message_expert_invite) {
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onExpertNotificationClickListener.onExpertNotificationClick(notification);
                    }
                };
                holder.onNotificationBodyClickListener = clickListener;
                holder.leftImageBlock.setOnClickListener(clickListener);
            }
        } else if (notification.type == UserNotification.Type.message_mission) {
            holder.onNotificationBodyClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMissionNotificationClickListener.onMissionNotificationClick(
                            "Mission title",
                            "/mission/3.html?user_id=2284271",
                            3L,
                            15667L
                    );
                }
            };
        } else if (notification.type == UserNotification.Type.message_mission_finished) {
            holder.onNotificationBodyClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMissionNotificationClickListener.onMissionNotificationClick(
                            "Mission title",
                            "/mission/3.html?user_id=2284271",
                            3L,
                            15667L
                    );
                }
            };
        } else {
            // Types built with -1 as their resource fail this check and show no type icon.
            if (notification.type.iconResource > 0) {
                holder.iconType.setVisibility(View.VISIBLE);
                holder.iconType.setImageResource(notification.type.iconResource);
            }
            if (notification.author != null) {
                holder.leftImageBlock.setVisibility(View.VISIBLE);
                Picasso.with(context).load(notification.author.avatar).placeholder(R.drawable.avatar_with_border).error(R.drawable.avatar_with_border).into(holder.leftImage);
                // Social-network badges appear only for this type, one for each flag set on the
                // author.
                if (notification.type == UserNotification.Type.message_follow_social_friend) {
                    if (notification.author.showGPlusIcon) {
                        holder.iconGPlus.setVisibility(View.VISIBLE);
                    }
                    if (notification.author.showTwitterIcon) {
                        holder.iconTwitter.setVisibility(View.VISIBLE);
                    }
                    if (notification.author.showFacebookIcon) {
                        holder.iconFacebook.setVisibility(View.VISIBLE);
                    }
                }
                // A tap on the author avatar marks the notification read, then opens the author.
                // It reads the item at the position captured when the row was bound.
                View.OnClickListener authorClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i(LOG_TAG, "Author clicked at botification with ID = " + notification.id);
                        markNotificationAsRead(objects.get(position));
                        onAuthorClickListener.onAuthorNotificationClick(notification);
                    }
                };
                // With a report attached, the body opens the report and its thumbnail appears on
                // the right. Without one, the body falls back to the author action. The left
                // avatar always opens the author.
                if (notification.reportInfo != null) {
                    holder.rightImage.setVisibility(View.VISIBLE);
                    Picasso.with(context).load(notification.reportInfo.littleTn).placeholder(R.drawable.placeholder_loading).error(R.drawable.placeholder_loading).into(holder.rightImage);
                    holder.onNotificationBodyClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i(LOG_TAG, "Report block clicked at notification with ID = " + notification.id);
                            onReportNotificationClickListener.onReportNotificationClick(notification);
                        }
                    };
                } else {
                    holder.onNotificationBodyClickListener = authorClickListener;
                }
                holder.onNotificationBodyClickListener = holder.onNotificationBodyClickListener;
                holder.leftImageBlock.setOnClickListener(authorClickListener);
            } else if (notification.reportInfo != null) {
                holder.leftImageBlock.setVisibility(View.VISIBLE);
                Picasso.with(context).load(notification.reportInfo.littleTn).placeholder(R.drawable.placeholder_loading).error(R.drawable.placeholder_loading).into(holder.leftImage);
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i(LOG_TAG, "Report block clicked at notification with ID = " + notification.id);
                        onReportNotificationClickListener.onReportNotificationClick(notification);
                    }
                };
                holder.onNotificationBodyClickListener = clickListener;
                holder.leftImageBlock.setOnClickListener(clickListener);
            }
        }
        // The gesture listener is pointed at this position and holder, and a new detector wraps it
        // on every bind. The touch listener forwards each event to that detector.
        holder.gestureListener.resetCurrentItemInfo(position, holder);
        holder.gestureDetector = new GestureDetector(context, holder.gestureListener);
        convertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return holder.gestureDetector.onTouchEvent(event);
            }
        });
        // Registered before the text is set, so the layout pass that follows the new text fires
        // the listener.
        resetGlobalLayoutListener(holder);
        holder.message.setText(notification.message);
        holder.date.setText(notification.date);
        // Only the first row shows the top divider. The else branch clears it on recycled rows.
        if (position == 0) {
            holder.dividerTop.setVisibility(View.VISIBLE);
        } else {
            holder.dividerTop.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Adds a listener that runs once on the message's next layout and then removes itself. It uses
     * the cached line count for the holder's position, or measures and caches the TextView's
     * count, then caps the message at that many lines with an end ellipsis. For example, a message
     * that wraps to 3 lines caches 3 for its position, and later binds of that position reuse 3.
     * Because holder.position is read when the callback runs, a holder rebound before layout uses
     * its newest position.
     */
    private void resetGlobalLayoutListener(final Holder holder) {
        final ViewTreeObserver observer = holder.message.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    int linesCount = messagesLines.get(holder.position);
                    if (linesCount == 0) {
                        linesCount = holder.message.getLineCount();
                        if (linesCount > 0) {
                            messagesLines.put(holder.position, linesCount);
                        }
                    }
                    holder.message.setMaxLines(linesCount);
                    holder.message.setEllipsize(TextUtils.TruncateAt.END);
                    holder.message.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }
    }

    /**
     * Undoes a cap applied by the layout listener. Without this, a recycled TextView would keep
     * the old row's line limit while the new text is measured.
     */
    private void restoreMessageTextViewSize(Holder holder) {
        holder.message.setEllipsize(null);
        holder.message.setMaxLines(Integer.MAX_VALUE);
    }

    /**
     * Applies the cached count for a position. An unmeasured position reads as 0 lines.
     */
    private void truncateMessageTextViewWidth(int position, TextView messageView) {
        messageView.setMaxLines(messagesLines.get(position));
        messageView.setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onSingleClick(final int position, Holder holder) {
        if (activeDeleteButtonHolder != null) {
            activeDeleteButtonHolder.hideDeleteButton(context);
        }
        markNotificationAsRead(objects.get(position));
        if (holder.onNotificationBodyClickListener != null) {
            holder.onNotificationBodyClickListener.onClick(null);
        }
    }

    @Override
    public void onLongClick(final int position, Holder holder) {
        if (activeDeleteButtonHolder != null && activeDeleteButtonHolder != holder) {
            activeDeleteButtonHolder.hideDeleteButton(context);
        }
        activeDeleteButtonHolder = holder;
        activeDeleteButtonHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteNotificationListener.onDeleteNotification(getItem(position).id);
                objects.remove(position);
                messagesLines.clear();
                notifyDataSetChanged();
            }
        });
    }

    /**
     * The returned set is newly created and has nothing added to it before it is returned.
     */
    public Set<UserNotification> getNewMessages() {
        Set<UserNotification> newMessages = new HashSet<>();
        return newMessages;
    }

    private void markNotificationAsRead(UserNotification notification) {
        // Refreshes only when the flag actually changes, so tapping a row that is already read
        // does not rebuild the list.
        if (notification.isNew) {
            notification.isNew = false;
            notifyDataSetChanged();
        }
    }

    /**
     * The context, row resource and list are required. The unread ids and the fragment are
     * optional setters, but a null fragment leaves every listener null.
     */
    public static final class Builder {
        private final Context context;
        private final List<UserNotification> objects;
        private final int textViewResourceId;
        private Set<Long> newMessagesIds;
        private Fragment fragment;

        public Builder(Context context, int textViewResourceId, List<UserNotification> objects) {
            this.context = context;
            this.textViewResourceId = textViewResourceId;
            this.objects = objects;
        }

        public Builder setNewMessages(Set<Long> newMessagesIds) {
            this.newMessagesIds = newMessagesIds;
            return this;
        }

        public Builder setFragmentListener(Fragment fragment) {
            this.fragment = fragment;
            return this;
        }

        public NotificationsAdapter build() {
            return new NotificationsAdapter(this);
        }
    }

    public interface OnDeleteNotificationListener {
        void onDeleteNotification(long notificationId);
    }

    public interface OnAuthorNotificationClickListener {
        void onAuthorNotificationClick(UserNotification notification);
    }

    public interface OnExpertNotificationClickListener {
        void onExpertNotificationClick(UserNotification notification);
    }

    public interface OnReportNotificationClickListener {
        void onReportNotificationClick(UserNotification notification);
    }

    public interface OnMissionNotificationClickListener {
        /**
         * Carries a title, a relative URL and two numeric ids for a mission and its item.
         */
        void onMissionNotificationClick(String title, String url, long missionId, long missionItemId);
    }
}
