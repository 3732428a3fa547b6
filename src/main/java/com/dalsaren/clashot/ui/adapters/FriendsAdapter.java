/*
 * Shows friends or contacts as invite/follow rows and turns taps into profile, invite or selection
 * actions, depending on the selection mode and the filter. The adapter keeps a second list,
 * `items`, next to ArrayAdapter's own list, plus a map of selected friends keyed by position.
 * `getView` reuses rows through a holder kept in the view tag, and `setContact` rebinds that row's
 * listeners and visuals for the current position. The bulk methods (`selectAll`, `deselectAll`,
 * `inviteAll`, `followAll`) change flags on the shared `Friend` objects and then call
 * `notifyDataSetChanged` so the rows are redrawn from those flags.
 */
package com.dalsaren.clashot.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.events.OnUserPublicProfileClickEvent;
import com.dalsaren.clashot.interfaces.OnContactInviteClickListener;
import com.dalsaren.clashot.interfaces.OnSelectContactListener;
import com.dalsaren.clashot.net.models.InviteFilter;
import com.dalsaren.clashot.net.models.InviteSelectionMode;
import com.dalsaren.clashot.net.models.response.Friend;
import com.dalsaren.clashot.ui.widgets.FlexibleAvatar;
import com.dalsaren.clashot.utils.LogUtils;
import com.dalsaren.clashot.utils.UiUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendsAdapter extends ArrayAdapter<Friend> {

    private static final String TAG = FriendsAdapter.class.getSimpleName();

    private Context context;
    private OnContactInviteClickListener inviteListener;
    private OnSelectContactListener selectContactListener;
    private InviteSelectionMode selectionMode;
    private InviteFilter filter;
    private boolean showButtons;
    /**
     * Filled only by taps in SELECTION_MODE_MULTIPLE, keyed by the adapter position at tap time;
     * `inviteAll` reads its keys back as positions.
     */
    private Map<Integer, Friend> selectedItems;
    /**
     * A separate list from the one ArrayAdapter draws from; `initFields` and `addAll` fill it, and
     * `deselectAll`, `follow` and `followAll` read it.
     */
    private List<Friend> items = new ArrayList<>();
    private boolean isOpenedFromMessages;
    /**
     * Compared with each friend's `unixtimestamp` to choose the row background; zero turns that
     * highlight off.
     */
    private long countdownDate;

    /**
     * Caches a row's child views, found once when the row is inflated, so a recycled row is only
     * rebound.
     */
    public class InviteViewHolder {

        private RelativeLayout parentLayout;
        public FlexibleAvatar avatar;
        public TextView userName;
        public TextView userEmail;
        public TextView inviteOrFollowButton;
        public View shortDivider;

        public InviteViewHolder(View convertView) {
            parentLayout = (RelativeLayout) convertView.findViewById(R.id.layout_invite_item);
            avatar = (FlexibleAvatar) convertView.findViewById(R.id.profileImage);
            userName = (TextView) convertView.findViewById(R.id.tv_userName);
            userEmail = (TextView) convertView.findViewById(R.id.tv_userEmail);
            inviteOrFollowButton = (TextView) convertView.findViewById(R.id.contactButton);
            shortDivider = convertView.findViewById(R.id.v_divider);
        }

        /**
         * Builds one listener per bind that captures `position`, and registers it on the name,
         * email, avatar, button and whole row; the listener reads `getItem(position)` at tap time
         * rather than the `contact` argument.
         */
        public void setContact(final Friend contact, final int position) {
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position was captured when the row was bound, so the list may have
                    // shrunk since then; for example, with 3 items a tap captured at position 5
                    // returns here.
                    if (position < 0 || position > getCount() - 1) {
                        return;
                    }
                    if (getItem(position) == null) {
                        return;
                    }

                    switch (selectionMode) {
                        // With FRIENDS_ON_CLASHOT, a tap on the row, avatar, name or email opens
                        // the profile and the button goes to the invite listener. With any other
                        // filter, only the button responds.
                        case SELECTION_MODE_SINGLE:
                            if (filter == InviteFilter.FRIENDS_ON_CLASHOT) {
                                switch (view.getId()) {
                                    case R.id.layout_invite_item:
                                    case R.id.profileImage:
                                    case R.id.tv_userName:
                                    case R.id.tv_userEmail:
                                        try {
                                            // Friend ids are strings; an id that is not numeric is
                                            // logged and no profile event is posted.
                                            App.BUS.post(new OnUserPublicProfileClickEvent(Long.parseLong(getItem(position).id)));
                                        } catch (NumberFormatException e) {
                                            LogUtils.LOGE(TAG, e.getMessage(), e);
                                        }
                                        break;
                                    case R.id.contactButton:
                                        if (getItem(position) != null) {
                                            if (inviteListener != null) {
                                                inviteListener.onContactInviteClick(getItem(position), position);
                                            }
                                        }
                                        break;
                                }
                            } else {
                                if (view.getId() == inviteOrFollowButton.getId()) {
                                    // A contact already invited is ignored, so each contact is
                                    // invited at most once from this button.
                                    if (getItem(position) == null || getItem(position).isFollowedOrInvited()) {
                                        return;
                                    }
                                    if (inviteListener != null) {
                                        // The flag is set before the redraw and the callback, so
                                        // the row shows "Invited" and the listener sees the
                                        // updated contact; without a listener nothing changes.
                                        getItem(position).setFollowedOrInvited(!getItem(position).isFollowedOrInvited());
                                        notifyDataSetChanged();
                                        inviteListener.onContactInviteClick(getItem(position), position);
                                    }
                                }
                            }
                            break;
                        case SELECTION_MODE_MULTIPLE:
                            // Toggles the friend's flag and mirrors it in `selectedItems`, then
                            // reports the single position. For example, a second tap on row 2
                            // removes key 2 and reports {2} as deselected.
                            getItem(position).selected = !getItem(position).selected;
                            boolean selected = getItem(position).selected;
                            if (selected) {
                                selectedItems.put(position, getItem(position));
                            } else {
                                selectedItems.remove(position);
                            }
                            if (selectContactListener != null) {
                                selectContactListener.onContactSelected(new int[]{position}, selected);
                            }
                            notifyDataSetChanged();
                            break;
                        default:
                            break;
                    }
                }
            };

            userEmail.setOnClickListener(onClickListener);
            userName.setOnClickListener(onClickListener);
            avatar.setOnClickListener(onClickListener);
            inviteOrFollowButton.setOnClickListener(onClickListener);

            // A null or empty email hides the line; the text is also cleared so a recycled row
            // keeps no old address.
            if (contact.email == null || contact.email.length() == 0) {
                userEmail.setVisibility(View.GONE);
                userEmail.setText(null);
            } else {
                userEmail.setVisibility(View.VISIBLE);
                userEmail.setText(contact.email);
            }

            // Falls back to the id when the name is null or empty.
            userName.setText(contact.name != null && contact.name.length() > 0 ? contact.name : contact.id);

            if (showButtons) {
                // FRIENDS_ON_CLASHOT rows show follow/following images. Other filters show a text
                // button padded 8dp on the sides and 10dp at top and bottom, reading "Invite" or
                // "Invited".
                if (filter.equals(InviteFilter.FRIENDS_ON_CLASHOT)) {
                    if (!contact.isFollowedOrInvited()) {
                        inviteOrFollowButton.setBackgroundResource(R.drawable.btn_invites_follow);
                    } else {
                        inviteOrFollowButton.setBackgroundResource(R.drawable.following);
                    }
                } else {
                    inviteOrFollowButton.setBackgroundResource(R.drawable.btn_white_gray_stroke);
                    Integer padding = UiUtils.fromDpInPx(context, 8);
                    Integer topPadding = UiUtils.fromDpInPx(context, 10);
                    inviteOrFollowButton.setPadding(padding, topPadding, padding, topPadding);
                    inviteOrFollowButton.requestLayout();
                    if (!contact.isFollowedOrInvited()) {
                        inviteOrFollowButton.setBackgroundResource(R.drawable.btn_white_gray_stroke);
                        inviteOrFollowButton.setText(context.getString(R.string.Invite));
                    } else {
                        inviteOrFollowButton.setText(context.getString(R.string.Invited));
                        // The solid color replaces the stroked background set a few lines above,
                        // to mark the contact as invited.
                        inviteOrFollowButton.setBackgroundColor(context.getResources().getColor(R.color.invited));
                    }
                }
            } else {
                inviteOrFollowButton.setVisibility(View.INVISIBLE);
            }
            // The divider is hidden only on the last row; a single row is also the last one.
            shortDivider.setVisibility((getCount() == 1 || position == getCount() - 1) ? View.INVISIBLE : View.VISIBLE);

            // hang listener
            parentLayout.setOnClickListener(onClickListener);
            // update background
            parentLayout.setBackgroundDrawable(isOpenedFromMessages
                    && countdownDate != 0
                    && getItem(position).unixtimestamp > countdownDate
                    ? getContext().getResources().getDrawable(R.color.green_50t)
                    : getContext().getResources().getDrawable(R.drawable.btn_white));

			// The avatar shows as selected only for a selected friend who is not yet followed or
			// invited.
			avatar.setSelected(getItem(position).selected && !getItem(position).isFollowedOrInvited());
        }

    }

    /**
     * `countdownDate` is passed as 0 here, so the message highlight in `setContact` is never shown
     * for adapters built this way.
     */
    public FriendsAdapter(Context context, ArrayList<Friend> objects, InviteFilter filter, OnContactInviteClickListener clickListener, OnSelectContactListener selectContactListener, InviteSelectionMode selectionMode, boolean showButtons) {
        super(context, R.layout.invite_item, objects);

        initFields(context, objects, filter, clickListener, selectContactListener, selectionMode, showButtons, 0, isOpenedFromMessages);
    }

    /**
     * Fixes the filter to FRIENDS_ON_CLASHOT, single selection and visible buttons, with no
     * selection listener.
     */
    public FriendsAdapter(Context context, List<Friend> objects, OnContactInviteClickListener contactClickListener, long countdownDate, boolean isOpenedFromMessages) {
        super(context, R.layout.invite_item, objects);

        initFields(context, objects, InviteFilter.FRIENDS_ON_CLASHOT, contactClickListener, null, InviteSelectionMode.SELECTION_MODE_SINGLE, true, countdownDate, isOpenedFromMessages);
    }

    /**
     * Copies the given objects into `items` and starts with an empty selection map; both
     * constructors go through here.
     */
    private void initFields(Context context, List<Friend> objects, InviteFilter filter, OnContactInviteClickListener clickListener, OnSelectContactListener selectContactListener, InviteSelectionMode selectionMode, boolean showButtons, long countdownDate, boolean isOpenedFromMessages) {
        selectedItems = new HashMap<Integer, Friend>();
        items.addAll(objects);
        this.context = context;
        this.filter = filter;
        this.inviteListener = clickListener;
        this.selectContactListener = selectContactListener;
        this.selectionMode = selectionMode;
        this.showButtons = showButtons;
        this.countdownDate = countdownDate;
        this.isOpenedFromMessages = isOpenedFromMessages;
    }

    /**
     * Affects only taps that come later; selected flags and `selectedItems` are left as they are.
     */
    public void setSelectionMode(InviteSelectionMode mode) {
        selectionMode = mode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View newView;
        InviteViewHolder inviteViewHolder;

        if (convertView == null) {
            newView = LayoutInflater.from(context).inflate(R.layout.invite_item, parent, false);
            inviteViewHolder = new InviteViewHolder(newView);
            newView.setTag(inviteViewHolder);
        } else {
            newView = convertView;
            inviteViewHolder = (InviteViewHolder) newView.getTag();
        }

        Friend contact = getItem(position);

        inviteViewHolder.setContact(contact, position);

        inviteViewHolder.avatar.setSelected(contact.selected && !contact.isFollowedOrInvited());
        inviteViewHolder.avatar.setAvatarURL(contact.avatarUrl,
                R.dimen.invites_user_avatar,
                R.dimen.invites_user_avatar,
                R.drawable.circle_avatar_default,
                R.drawable.circle_avatar_default,
                false);

        return newView;
    }

    /**
     * Returns a new list of the friends the adapter currently draws; the `Friend` objects
     * themselves are shared, not copied.
     */
    public List<Friend> getAllItems() {
        List<Friend> ret = new ArrayList<Friend>();
        for (int i = 0; i < getCount(); i++) {
            ret.add(getItem(i));
        }
        return ret;
    }

    /**
     * Clears flags over `items`, empties the map, then reports every position from 0 to count - 1
     * as deselected in one call.
     */
    public void deselectAll() {
        for (Friend f : items) {
            f.selected = false;
        }
        selectedItems.clear();

        if (selectContactListener != null) {
            int[] positions = new int[getCount()];
            for (int i = 0; i < positions.length; i++) {
                positions[i] = i;
            }
            selectContactListener.onContactSelected(positions, false);
        }
        notifyDataSetChanged();
    }

    /**
     * Marks the friend at each recorded position as invited; the selection map is left intact.
     */
    public void inviteAll() {
        if (selectedItems != null && selectedItems.size() > 0) {
            for (Integer position : selectedItems.keySet()) {
                getItem(position).setFollowedOrInvited(true);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Checks `items` for emptiness but marks every friend in the adapter's own list, and redraws
     * only when `items` is non-empty.
     */
    public void followAll() {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < getCount(); i++) {
                getItem(i).setFollowedOrInvited(true);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Sets each flag and builds the array {0, 1, ..., count - 1}, redraws, then reports all of
     * them as selected in one call.
     */
    public void selectAll() {
        int count = getCount();
        if (count > 0) {
            int[] positions = new int[count];
            for (int i = 0; i < count; i++) {
                getItem(i).selected = true;
                positions[i] = i;
            }
            notifyDataSetChanged();
            if (selectContactListener != null) {
                selectContactListener.onContactSelected(positions, true);
            }
        }
    }

    /**
     * Uses `Friend.equals` to find the first match in `items`, marks it followed and stops; no
     * match leaves the adapter untouched.
     */
    public void follow(Friend contact) {
        for (Friend f : items) {
            if (f.equals(contact)) {
                f.setFollowedOrInvited(true);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Out-of-range positions are ignored.
     */
    public void unfollow(int position) {
        if (position >= 0 && position < getCount()) {
            getItem(position).setFollowedOrInvited(false);
            notifyDataSetChanged();
        }
    }

    @Override
    public void clear() {
        super.clear();

        items.clear();
        selectedItems.clear();
    }

    @Override
    public void addAll(Collection<? extends Friend> collection) {
        for (Friend f : collection) {
            if (!items.contains(f)) {
                items.add(f);
            }
        }

        super.addAll(collection);
    }

    /**
     * Counts followed or invited friends in the adapter's own list, not in `items`.
     */
    public int getInvitedItemsCount() {
        int count = 0;
        for (int i = 0; i < getCount(); i++) {
            Friend f = getItem(i);
            if (f.isFollowedOrInvited()) {
                count++;
            }
        }
        return count;
    }

}
