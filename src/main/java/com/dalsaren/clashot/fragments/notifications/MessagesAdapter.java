/*
 * Renders each Message as a row of one shared layout, reusing inflated rows through a ViewHolder
 * kept in the row's tag. Binding resets the row, then takes one of three paths: image messages
 * without a mission fill a left and an optional right thumbnail, mission messages show the sponsor
 * logo with a start or finish variant, and all other messages show their HTML text. Subclasses
 * supply onUserClick, which seller avatars and some left images call with a user id read from the
 * holder's current message.
 */
package com.dalsaren.clashot.fragments.notifications;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.custom.FlexibleAvatar;
import com.dalsaren.clashot.custom.SellerCircleAvatar;
import com.dalsaren.clashot.dto.messages.Message;
import com.dalsaren.clashot.dto.messages.MessageImage;
import com.dalsaren.clashot.dto.messages.MessageImageIcon;
import com.dalsaren.clashot.dto.messages.MissionData;
import com.dalsaren.clashot.dto.messages.MissionSeller;

import java.util.Collection;
import java.util.List;
import java.util.Locale;

public abstract class MessagesAdapter extends ArrayAdapter<Message> {

	/**
	 * The one layout for every row, given to the superclass and inflated in getView.
	 */
	private static final int LAYOUT_RES_ID = R.layout.item_messages_base;

	private Context context;

	public MessagesAdapter(Context context, List<Message> objects) {
		super(context, LAYOUT_RES_ID, objects);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final Message item = getItem(position);

		ViewHolder holder = null;
		// Only one layout is used, so any recycled row's tag is a ViewHolder set here on first
		// inflation.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(LAYOUT_RES_ID, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Binding must overwrite every view's state, since a recycled row still shows its previous
		// message.
		holder.applyDataToViewHolder(item);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Empties the backing list and asks the list to redraw.
	 */
	public void clearData() {
		clear();
		notifyDataSetChanged();
	}

	public void addItems(Collection<? extends Message> values) {
		addAll(values);
		notifyDataSetChanged();
	}

	/**
	 * Called with the user_id of a tapped seller avatar or of the first image's user.
	 */
	public abstract void onUserClick(long userId);

	private class ViewHolder {

		FlexibleAvatar iv_left_image;
		FlexibleAvatar iv_right_image;
		TextView tv_text;
		ImageView iv_right_arrow;

		TextView tv_mission_earned;
		TextView tv_finish_mission_text;

		private LinearLayout ll_mission_sellers;
		private TextView tv_mission_label;

		TextView tv_time;
		View v_divider;

		/**
		 * Click listeners read this at click time rather than capturing the item, so a recycled
		 * row's taps resolve against the message bound last.
		 */
		Message currentItem;

		ViewHolder(View v) {
			iv_left_image = (FlexibleAvatar) v.findViewById(R.id.iv_left_image);
			iv_right_image = (FlexibleAvatar) v.findViewById(R.id.iv_right_image);
			tv_mission_earned = (TextView) v.findViewById(R.id.tv_mission_earned);
			tv_text = (TextView) v.findViewById(R.id.tv_text);
			tv_time = (TextView) v.findViewById(R.id.tv_time);
			v_divider = v.findViewById(R.id.v_divider);
			tv_finish_mission_text = (TextView) v.findViewById(R.id.tv_finish_mission_text);
			ll_mission_sellers = (LinearLayout) v.findViewById(R.id.ll_mission_sellers);
			tv_mission_label = (TextView) v.findViewById(R.id.tv_mission_label);
			iv_right_arrow = (ImageView) v.findViewById(R.id.iv_right_arrow);

			// The right image is always square; the left image's rounding is set per message.
			iv_right_image.setRounded(false);
			// Listeners are attached once per child; sellerIndex ties child i to sellers.get(i),
			// and children without a seller are GONE and so cannot be tapped.
			for (int i = 0; i < ll_mission_sellers.getChildCount(); i++) {
				final int sellerIndex = i;
				SellerCircleAvatar avatar = (SellerCircleAvatar) ll_mission_sellers.getChildAt(sellerIndex);
				avatar.setErrorImageResId(R.drawable.circle_avatar_default);
				avatar.setDefaultImageResId(R.drawable.circle_avatar_default);
				avatar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						long userId = currentItem.data.mission.sellers.get(sellerIndex).user_id;
						onUserClick(userId);
					}
				});
			}
		}

		void applyDataToViewHolder(final Message item) {
			currentItem = item;
			tv_time.setText(item.date);
			// This is a dimension resource id, not pixels, passed as both width and height to
			// setAvatarURL.
			int size = R.dimen.invites_useravatar;
			if (item.sticky) {
				v_divider.setBackgroundResource(R.drawable.divider_messages_sticky);
			} else {
				v_divider.setBackgroundResource(R.drawable.inset_divider);
			}
			// Reset the extras only the mission branch turns on, so a recycled row does not keep
			// them.
			tv_mission_earned.setVisibility(View.GONE);
			tv_finish_mission_text.setVisibility(View.GONE);
			iv_left_image.setClickable(false);
			iv_left_image.setMiniIcon(0);

			// The mission start branch below may turn the arrow on again.
			if (item.mesage_type == Message.MessageType.message_expert_invite) {
				iv_right_arrow.setVisibility(View.VISIBLE);
			} else {
				iv_right_arrow.setVisibility(View.GONE);
			}

			if (item.data != null && item.data.images != null) {
				// With a mission present the images are ignored and the mission branch sets the
				// left image.
				if (item.data.mission == null) {
					MessageImage leftImage = null;
					// The first image goes left; a right image appears only with exactly two, so
					// three images show just the left one.
					if (item.data.images.size() >= 1) {
						leftImage = item.data.images.get(0);
					}
					MessageImage rightImage = null;
					if (item.data.images.size() == 2) {
						rightImage = item.data.images.get(1);
					}
					if (leftImage != null) {
						iv_left_image.setVisibility(View.VISIBLE);
						// Avatars are round, load the avatar URL and fall back to the circle
						// default; any other type loads the little_tn thumbnail with a square
						// placeholder.
						iv_left_image.setRounded(leftImage.image_type == MessageImage.ImageType.avatar);
						String imageUrl = leftImage.image_type == MessageImage.ImageType.avatar ? leftImage.image_data.avatar
								: leftImage.image_data.little_tn;
						int errorResId = leftImage.image_type == MessageImage.ImageType.avatar ? R.drawable.circle_avatar_default
								: R.drawable.placeholder;
						int miniIcon = getMiniIcon(item.mesage_type, leftImage.image_icons);
						iv_left_image.setMiniIcon(miniIcon);
						iv_left_image.setAvatarURL(imageUrl, size, size, errorResId, -1, false);

						// Only these three types make the left image open a user, using the first
						// image's user_id.
						if (currentItem.mesage_type == Message.MessageType.message_new_comment ||
								currentItem.mesage_type == Message.MessageType.message_like_report ||
								currentItem.mesage_type == Message.MessageType.message_favorite_added) {
							iv_left_image.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									long userId = currentItem.data.images.get(0).image_data.user_id;
									onUserClick(userId);
								}
							});
						}

					} else {
						// INVISIBLE keeps the left slot's space, while the right image uses GONE
						// to collapse.
						iv_left_image.setVisibility(View.INVISIBLE);
					}

					if (rightImage != null) {
						iv_right_image.setVisibility(View.VISIBLE);
						String imageUrl = rightImage.image_data.little_tn;
						iv_right_image.setAvatarURL(imageUrl, size, size, R.drawable.placeholder, -1, false);
					} else {
						iv_right_image.setVisibility(View.GONE);
					}

				}
			} else {
				iv_left_image.setVisibility(View.INVISIBLE);
				iv_right_image.setVisibility(View.GONE);
			}

			// This overrides whatever the image branch set for the left image.
			if (item.data != null && item.data.mission != null) {
				MissionData missionData = item.data.mission;

				iv_left_image.setVisibility(View.VISIBLE);
				iv_left_image.setRounded(false);
				// Passing -1 as the error resource gives the logo a different fallback from the
				// image branch.
				iv_left_image.setAvatarURL(missionData.sponsor_logo, size, size, -1, -1, false);

				// A non-null start text selects the start variant; otherwise the finish variant is
				// shown.
				if (missionData.start_message_text != null) {
					iv_right_image.setVisibility(View.GONE);
					tv_text.setText(Html.fromHtml("<b>" + missionData.title + "</b><br>" + missionData.start_message_text));
					tv_mission_label.setVisibility(View.GONE);
					ll_mission_sellers.setVisibility(View.GONE);
					iv_right_arrow.setVisibility(View.VISIBLE);
				} else {

					// Locale.US fixes the decimal point, so 3.5 renders as "$3.50" on any device
					// locale.
					if (missionData.options.show_user_earned && missionData.user_earned != 0) {
						tv_mission_earned.setVisibility(View.VISIBLE);
						tv_mission_earned.setText(Html.fromHtml(missionData.finish_message_earned_text + "<br>" +
								"<b>" + String.format(Locale.US, "$%.2f", missionData.user_earned) + "</b>"));
					}
					iv_right_image.setVisibility(View.GONE);
					tv_text.setText(Html.fromHtml("<b>" + missionData.title + "</b>"));
					tv_finish_mission_text.setText(missionData.finish_message_text.toString());
					tv_finish_mission_text.setVisibility(View.VISIBLE);

					if (missionData.options.show_sellers) {
						tv_mission_label.setVisibility(View.VISIBLE);
						ll_mission_sellers.setVisibility(View.VISIBLE);
						tv_mission_label.setText(missionData.finish_message_sellers_text.toString());

						// The child count is fixed by the layout: with five children and two
						// sellers, two avatars show and three go GONE, and sellers beyond the
						// children are not shown.
						for (int i = 0; i < ll_mission_sellers.getChildCount(); i++) {
							SellerCircleAvatar avatar = (SellerCircleAvatar) ll_mission_sellers.getChildAt(i);
							if (i < missionData.sellers.size()) {
								avatar.setVisibility(View.VISIBLE);
								MissionSeller seller = missionData.sellers.get(i);
								if (missionData.options.show_sellers_earned) {
									avatar.setText("$" + seller.user_earned);
								} else {
									// Clears any amount left from a recycled row.
									avatar.setText(null);
								}
								avatar.setImageUrl(seller.user_avatar, App.imageLoader);
							} else {
								avatar.setVisibility(View.GONE);
							}
						}

					} else {
						tv_mission_label.setVisibility(View.GONE);
						ll_mission_sellers.setVisibility(View.GONE);
					}

				}
			} else {
				// Non-mission messages show their message field as HTML.
				tv_text.setText(Html.fromHtml(item.message));
				tv_mission_label.setVisibility(View.GONE);
				ll_mission_sellers.setVisibility(View.GONE);
			}

		}

		/**
		 * Maps a message type to a small badge drawable, with 0 meaning no badge, which is also
		 * the reset value used while binding. For social-friend follows the flags are checked in
		 * the order facebook, twitter, google, so facebook=1 with twitter=1 gives the Facebook
		 * badge.
		 */
		private int getMiniIcon(Message.MessageType message_type, MessageImageIcon icons) {

			int miniIcon = 0;
			switch (message_type) {
				case message_follow:
					miniIcon = R.drawable.icon_m_followed;
					break;
				case message_follow_social_friend:
					if (icons != null) {
						if (icons.facebook == 1) {
							miniIcon = R.drawable.icon_m_fb;
						} else if (icons.twitter == 1) {
							miniIcon = R.drawable.icon_m_twitter;
						} else if (icons.google == 1) {
							miniIcon = R.drawable.icon_m_google;
						}
					}
					break;
				case message_favorite_added:
					break;
				case message_sale_note:
					miniIcon = R.drawable.icon_m_sale;
					break;
				case message_like_report:
					miniIcon = R.drawable.icon_m_like;
					break;
				case message_new_comment:
					miniIcon = R.drawable.icon_m_comment;
					break;
				case message_report_approved:
					miniIcon = R.drawable.icon_m_accepted;
					break;
				case message_report_rejected:
					miniIcon = R.drawable.icon_m_rejected;
					break;
				case message_sales_v2:
					miniIcon = R.drawable.icon_m_sale;
					break;
				case message_report_item_rejected:
					miniIcon = R.drawable.icon_m_rejected;
					break;
				case message_expert_like_sale:
					miniIcon = R.drawable.icon_m_sale;
					break;
				case message_report_published:
					miniIcon = R.drawable.icon_m_accepted;
					break;
				default:
					break;
			}
			return miniIcon;

		}
	}
}
