/*
 * Renders the message feed: each Message is bound into one item_messages_base row whose parts are
 * shown, hidden or filled by message type. Mission messages go through setUpMission, which shows
 * the sponsor logo, either a start text or a finish text with earnings and seller avatars, and a
 * status-based background; other messages show HTML text plus up to two images through
 * setUpImages. Taps on avatars post profile events on the app bus, and taps on a report thumbnail
 * go to the OnReportClickListener given at construction. The adapter-wide
 * firstMessageIdToShowSellers lets seller rows appear for a single mission only.
 */
package com.dalsaren.clashot.ui.messages;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.GlideApp;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.events.OnUserPublicProfileClickEvent;
import com.dalsaren.clashot.net.models.messages.Message;
import com.dalsaren.clashot.net.models.messages.MessageImage;
import com.dalsaren.clashot.net.models.messages.MessageImageIcon;
import com.dalsaren.clashot.net.models.messages.MissionData;
import com.dalsaren.clashot.net.models.messages.MissionSeller;
import com.dalsaren.clashot.ui.widgets.FlexibleAvatar;
import com.dalsaren.clashot.ui.widgets.SellerCircleAvatar;

import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class MessagesAdapter extends ArrayAdapter<Message> {

    private static final int LAYOUT_RES_ID = R.layout.item_messages_base;
    /**
     * Marker for "no mission chosen yet" in firstMessageIdToShowSellers.
     */
    private static final int NO_MESSAGE_ID = -1;

    private LayoutInflater inflater;
    private OnReportClickListener onReportClickListener;
    /**
     * Id of the mission allowed to show its sellers; set by the first qualifying mission bound and
     * kept for the adapter's lifetime, clearData included.
     */
    private long firstMessageIdToShowSellers = NO_MESSAGE_ID;

    public MessagesAdapter(Context context, List<Message> items, OnReportClickListener onReportClickListener) {
        super(context, LAYOUT_RES_ID, items);
        this.inflater = LayoutInflater.from(context);
        this.onReportClickListener = onReportClickListener;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = inflater.inflate(LAYOUT_RES_ID, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Every bind goes through applyDataToViewHolder, which resets the parts a recycled row may
        // carry from its previous message before filling them.
        vh.applyDataToViewHolder(position);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    public void addItems(Collection<? extends Message> data) {
        addAll(data);
        notifyDataSetChanged();
    }

    public void clearData(){
        clear();
        notifyDataSetChanged();
    }

    public class ViewHolder {
        LinearLayout rootLayout_message;
        FlexibleAvatar iv_left_image;
        FlexibleAvatar iv_right_image;

        TextView tv_mission_earned;
        TextView tv_text;
        TextView tv_time;
        View v_divider;
        TextView tv_finish_mission_text;
        LinearLayout ll_mission_sellers;
        TextView tv_mission_label;
        ImageView iv_right_arrow;
        private boolean isClickable = true;
        private int imageDimen = R.dimen.invites_user_avatar;

        /**
         * Message currently bound to this row; listeners created once in the constructor read it
         * at click time, so they follow the row's latest binding.
         */
        Message message;

        ViewHolder(View parent) {
            rootLayout_message = (LinearLayout) parent.findViewById(R.id.rootLayout_message);
            iv_left_image = (FlexibleAvatar) parent.findViewById(R.id.iv_left_image);

            iv_right_image = (FlexibleAvatar) parent.findViewById(R.id.iv_right_image);

            tv_mission_earned = (TextView) parent.findViewById(R.id.tv_mission_earned);

            tv_text = (TextView) parent.findViewById(R.id.tv_text);
            tv_time = (TextView) parent.findViewById(R.id.tv_time);
            v_divider = parent.findViewById(R.id.v_divider);

            tv_finish_mission_text = (TextView) parent.findViewById(R.id.tv_finish_mission_text);
            ll_mission_sellers = (LinearLayout) parent.findViewById(R.id.ll_mission_sellers);

            tv_mission_label = (TextView) parent.findViewById(R.id.tv_mission_label);

            iv_right_arrow = (ImageView) parent.findViewById(R.id.iv_right_arrow);

            // The right image is never rounded; nothing later in the holder changes that setting.
            iv_right_image.setRounded(false);

            // Avatar i opens the profile of seller i of the bound mission; showSellers hides
            // avatars beyond the seller count, and GONE views take no taps.
            for (int i = 0; i < ll_mission_sellers.getChildCount(); i++) {
                final SellerCircleAvatar seller = (SellerCircleAvatar) ll_mission_sellers.getChildAt(i);
                final int iFinal = i;
                seller.setOnClickListener(v->{
                    onAvatarClick(message.data.mission.sellers.get(iFinal).user_id);
                });
            }
        }

        private void onAvatarClick(long userId) {
            App.BUS.post(new OnUserPublicProfileClickEvent(userId, true));
        }

        void applyDataToViewHolder(int position) {
            message = getItem(position);

            tv_time.setText(message.date);
            // Resets for recycled rows: earnings and finish text are hidden, the left image is
            // made unclickable and its mini icon cleared with 0; later steps turn back on what
            // they need.
            tv_mission_earned.setVisibility(View.GONE);
            tv_finish_mission_text.setVisibility(View.GONE);
            iv_left_image.setClickable(false);
            iv_left_image.setMiniIcon(0);
            // The arrow shows only for expert invites here; setUpMission may also turn it on for a
            // mission start message.
            iv_right_arrow.setVisibility(message.messageType == Message.MessageType.message_expert_invite ? View.VISIBLE : View.GONE);

            switch (message.messageType) {
                // Both mission types rely on message.data.mission being present, as setUpMission
                // reads it without a null check.
                case message_mission:
                case message_mission_finished:
                    setUpMission(position);
                    break;
                default:
                    isClickable = true;
                    tv_text.setText(Html.fromHtml(message.message));
                    tv_mission_label.setVisibility(View.GONE);
                    ll_mission_sellers.setVisibility(View.GONE);
                    v_divider.setBackgroundResource(R.drawable.inset_divider);
                    setUpImages();
                    break;
            }
        }

        /**
         * Rows without data or images hide both images; rows with images are laid out only when
         * they carry no mission, otherwise both images are left untouched.
         */
        private void setUpImages() {
            if (message.data == null || message.data.images == null) {
                iv_left_image.setVisibility(View.INVISIBLE);
                iv_right_image.setVisibility(View.GONE);
            } else if (message.data.mission == null){
                setUpLeftImage();
                setUpRightImage();
            }
        }

        private void setUpLeftImage() {
            // The first image, when present, goes on the left: an avatar type is drawn rounded
            // from image_data.avatar with the circle default, any other type square from little_tn
            // with the generic placeholder.
            MessageImage leftImage = message.data.images.size() >= 1 ? message.data.images.get(0) : null;
            if (leftImage != null) {
                iv_left_image.setVisibility(View.VISIBLE);
                iv_left_image.setRounded(leftImage.image_type == MessageImage.ImageType.avatar);
                iv_left_image.setMiniIcon(getMiniIcon(message.messageType, leftImage.image_icons));
                iv_left_image.setAvatarURL(leftImage.image_type == MessageImage.ImageType.avatar ? leftImage.image_data.avatar : leftImage.image_data.little_tn,
                        imageDimen,
                        imageDimen,
                        leftImage.image_type == MessageImage.ImageType.avatar ? R.drawable.circle_avatar_default : R.drawable.placeholder,
                        leftImage.image_type == MessageImage.ImageType.avatar ? R.drawable.circle_avatar_default : R.drawable.placeholder,
                        false);

                // Only these four types make the left image open the sender's profile;
                // setOnClickListener also makes the view clickable again after the reset in
                // applyDataToViewHolder.
                if (message.messageType == Message.MessageType.message_new_comment
                        || message.messageType == Message.MessageType.message_like_report
                        || message.messageType == Message.MessageType.message_follow
                        || message.messageType == Message.MessageType.message_favorite_added) {
                    iv_left_image.setOnClickListener(v -> onAvatarClick(message.data.images.get(0).image_data.user_id));
                }
            } else {
                iv_left_image.setVisibility(View.INVISIBLE);
            }
        }

        private void setUpRightImage() {
            // The right thumbnail appears only with exactly two images: a list of one or three
            // images leaves it hidden.
            MessageImage rightImage = message.data.images.size() == 2 ? message.data.images.get(1) : null;
            if (rightImage != null) {
                Uri rightUrl = rightImage.image_data.little_tn;
                iv_right_image.setVisibility(View.VISIBLE);
                iv_right_image.setAvatarURL(rightUrl, imageDimen, imageDimen, R.drawable.placeholder, R.drawable.placeholder, false);

                if (message.messageType == Message.MessageType.message_new_comment
                        || message.messageType == Message.MessageType.message_like_report) {
                    // Comment and like messages open the report of the second image; other types
                    // drop the listener and the click so a recycled row does not keep an old
                    // handler.
                    iv_right_image.setOnClickListener(v -> onReportClickListener.onReportClick(message.data.images.get(1).image_data.report_id));
                } else {
                    iv_right_image.setOnClickListener(null);
                    iv_right_image.setClickable(false);
                }
            } else {
                iv_right_image.setVisibility(View.GONE);
            }
        }

        private void setUpMission(int position) {
            MissionData mission = message.data.mission;
            iv_left_image.setVisibility(View.VISIBLE);
            iv_left_image.setRounded(false);
            iv_left_image.setAvatarURL(mission.sponsor_logo,
                    imageDimen,
                    imageDimen,
                    NO_MESSAGE_ID,
                    NO_MESSAGE_ID,
                    false);

            // True when a following item exists and is not sticky: with 5 items, position 4 gives
            // false because 4 > 4 fails, and position 2 looks at item 3.
            boolean isNextSticky = getCount() - 1 > position && !getItem(position + 1).sticky;

            // The sticky divider marks the last sticky message before a non-sticky one; every
            // other row gets the inset divider.
            v_divider.setBackgroundResource(message.sticky && isNextSticky ? R.drawable.divider_messages_sticky : R.drawable.inset_divider);

            // A non-null start text selects the start layout: title and start text with the arrow,
            // and the sellers area hidden.
            if (mission.start_message_text != null) {
                iv_right_image.setVisibility(View.GONE);
                tv_text.setText(Html.fromHtml("<b>" + mission.title + "</b><br>" + mission.start_message_text));
                tv_mission_label.setVisibility(View.GONE);
                ll_mission_sellers.setVisibility(View.GONE);
                iv_right_arrow.setVisibility(View.VISIBLE);
            } else {

                // Earnings show only when allowed and non-zero; Locale.US keeps the dot separator,
                // so 3.5 prints as $3.50.
                if (mission.options.show_user_earned && mission.user_earned != 0) {
                    tv_mission_earned.setText(Html.fromHtml(mission.finish_message_earned_text + "<br>" +
                            "<b>" + String.format(Locale.US, "$%.2f", mission.user_earned) + "</b>"));
                    tv_mission_earned.setVisibility(View.VISIBLE);
                }

                iv_right_image.setVisibility(View.GONE);
                tv_text.setText(Html.fromHtml("<b>" + mission.title + "</b>"));

                tv_finish_mission_text.setText(mission.finish_message_text.toString());
                tv_finish_mission_text.setVisibility(View.VISIBLE);

                showSellers(mission);
            }

            setUpRootlayoutBackground(mission);
        }

        private void showSellers(MissionData mission) {
            // Sellers are hidden when the mission disallows them or when a different mission
            // already holds the slot. Example: mission 7 binds first and takes the slot, a later
            // mission 9 is hidden, and mission 7 rebinding is shown again.
            if (!mission.options.show_sellers || firstMessageIdToShowSellers != NO_MESSAGE_ID && firstMessageIdToShowSellers != mission.id) {
                tv_mission_label.setVisibility(View.GONE);
                ll_mission_sellers.setVisibility(View.GONE);
            } else {
                if (firstMessageIdToShowSellers == NO_MESSAGE_ID) {
                    firstMessageIdToShowSellers = mission.id;
                }

                tv_mission_label.setVisibility(View.VISIBLE);
                // An empty seller list hides the label and row even for the chosen mission.
                if (mission.sellers.size() == 0) {
                    tv_mission_label.setVisibility(View.GONE);
                    ll_mission_sellers.setVisibility(View.GONE);
                } else {
                    tv_mission_label.setVisibility(View.VISIBLE);
                    ll_mission_sellers.setVisibility(View.VISIBLE);
                    tv_mission_label.setText(mission.finish_message_sellers_text.toString());
                    for (int i = 0; i < ll_mission_sellers.getChildCount(); i++) {
                        final SellerCircleAvatar seller = (SellerCircleAvatar) ll_mission_sellers.getChildAt(i);

                        // Avatars past the seller count are hidden; with three children and two
                        // sellers, the third goes GONE.
                        if (i < mission.sellers.size()) {
                            seller.setVisibility(View.VISIBLE);
                            MissionSeller user = mission.sellers.get(i);
                            if (mission.options.show_sellers_earned) {
                                // Earnings text is cleared with null when not allowed, so a
                                // recycled avatar does not keep a previous amount.
                                seller.setText("$" + user.user_earned);
                            } else {
                                seller.setText(null);
                            }

                            // Glide loads each avatar cropped to a circle, with the default circle
                            // shown while loading and on error.
                            GlideApp.with(seller).load(user.user_avatar).placeholder(R.drawable.circle_avatar_default).error(R.drawable.circle_avatar_default).circleCrop().into(seller);
                        } else {
                            seller.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        private void setUpRootlayoutBackground(MissionData mission) {
            // NEW and ACTIVE use the btn_white drawable and FINISHED plain white; any other status
            // leaves the background unchanged.
            switch (mission.status) {
                case NEW:
                    rootLayout_message.setBackgroundResource(R.drawable.btn_white);
                    break;
                case ACTIVE:
                    rootLayout_message.setBackgroundResource(R.drawable.btn_white);
                    break;
                case FINISHED:
                    rootLayout_message.setBackgroundResource(android.R.color.white);
                    break;
            }
        }

        /**
         * Returns the flag the default bind branch sets to true; mission rows leave it at its last
         * value.
         */
        public boolean isClickable() {
            return isClickable;
        }

        /**
         * Maps a message type to a small badge drawable; 0, the same value used as the reset,
         * comes back for unlisted types and for social-follow rows with no icons or no flag set.
         * For social follows, facebook is checked before twitter and google, so facebook and
         * twitter both set gives the facebook icon.
         */
        private int getMiniIcon(Message.MessageType type, MessageImageIcon icons) {
            int iconResId = 0;
            switch (type) {
                case message_like_report:
                    iconResId = R.drawable.icon_m_like;
                    break;
                case message_sale_note:
                case message_sales_v2:
                case message_expert_like_sale:
                    iconResId = R.drawable.icon_m_sale;
                    break;
                case message_new_comment:
                    iconResId = R.drawable.icon_m_comment;
                    break;
                case message_follow_social_friend:
                    if (icons == null) {
                        break;
                    }
                    if (icons.facebook == 1) {
                        iconResId = R.drawable.icon_m_fb;
                    } else if (icons.twitter == 1) {
                        iconResId = R.drawable.icon_m_twitter;
                    } else if (icons.google == 1) {
                        iconResId = R.drawable.icon_m_google;
                    }
                    break;
                case message_follow:
                    iconResId = R.drawable.icon_m_followed;
                    break;
                case message_report_item_rejected:
                case message_report_rejected:
                    iconResId = R.drawable.icon_m_rejected;
                    break;

                case message_report_approved:
                case message_report_published:
                    iconResId = R.drawable.icon_m_accepted;
                    break;
            }
            return iconResId;
        }
    }

    /**
     * Callback the owner supplies to open a report by id from a thumbnail tap.
     */
    interface OnReportClickListener {
        void onReportClick(long reportId);
    }


}
