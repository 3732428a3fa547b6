/*
 * Backs a list of contacts in an invite screen with an ArrayAdapter of Friend rows. It also keeps
 * its own copy of the items and a map from row position to selected Friend. getView inflates or
 * reuses a row, and InviteViewHolder.setContact binds the row's text, button, dividers and
 * background and attaches one click listener to each clickable view. In multiple-selection mode a
 * click flips the row's selected flag, updates the map and reports the position to the select
 * listener; otherwise a click posts a public profile event or calls the invite listener, depending
 * on the filter. Bulk methods change flags on the Friend objects and then call
 * notifyDataSetChanged so visible rows rebind.
 */
package com.dalsaren.clashot.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.custom.FlexibleAvatar;
import com.dalsaren.clashot.dto.InviteFilter;
import com.dalsaren.clashot.dto.InviteSelectionMode;
import com.dalsaren.clashot.events.OnUserPublicProfileClickEvent;
import com.dalsaren.clashot.gson.request.InviteFriendRequest;
import com.dalsaren.clashot.gson.response.Friend;
import com.dalsaren.clashot.interfaces.OnContactInviteClickListener;
import com.dalsaren.clashot.interfaces.OnSelectContactListener;
import com.dalsaren.clashot.utils.LogUtils;
import com.dalsaren.clashot.utils.UiUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for contact list. (Open invite dialog).
 * Uses ArrayAdapter.
 *
 */
public class FriendsAdapter extends ArrayAdapter<Friend> {
	/**
	 * Tag for the error logged when a friend id cannot be parsed as a long in the click listener.
	 */
	private static final String LOG_TAG = FriendsAdapter.class.getSimpleName();

	private Context context;
	
	private OnContactInviteClickListener inviteListener;
	private OnSelectContactListener selectContactListener;
	private InviteFilter filter;	
	
	private boolean showButtons;
	/**
	 * Own copy of the rows, filled in initFields and addAll. follow, deselectAll and
	 * inviteSelected read this copy, while position-based methods read getItem instead.
	 */
	private List<Friend> items = new ArrayList<Friend>();
	/**
	 * Keys are row positions at the time of selection and values are the selected Friend. Entries
	 * come from clicks in multiple mode, selectAll and selectByIds, and their keys are not changed
	 * if rows move.
	 */
	private Map<Integer, Friend> selectedItems = new HashMap<Integer, Friend>();
	
	private InviteSelectionMode selectionMode;
	private InviteFriendRequest.SocialType listType;
	
	public FriendsAdapter(Context context, ArrayList<Friend> objects, InviteFilter filter, OnContactInviteClickListener inviteListener,
						   OnSelectContactListener selectContactListener, InviteSelectionMode selectionMode, boolean showButtons, InviteFriendRequest.SocialType listType) {
		super(context, R.layout.invite_item, objects);
		initFields(context, objects, filter, inviteListener, selectContactListener, selectionMode, showButtons, listType);
	}	

	/**
	 * Adapter constructor
	 * @param context
	 * @param objects  items of contact that can be invited
	 * @param contactClickListener 
	 */
	public FriendsAdapter(Context context, List<Friend> objects, OnContactInviteClickListener contactClickListener) {
		super(context, R.layout.invite_item, objects);
		// Short form: filter FRIENDS_ON_CLASHOT, no select listener, single selection, buttons
		// shown and FACEBOOK as list type.
		initFields(context, objects, InviteFilter.FRIENDS_ON_CLASHOT, contactClickListener,
				null, InviteSelectionMode.SELECTION_MODE_SINGLE, true, InviteFriendRequest.SocialType.FACEBOOK);
	}

	private void initFields(Context context, List<Friend> objects, InviteFilter filter,
							OnContactInviteClickListener inviteListener, OnSelectContactListener selectContactListener,
							InviteSelectionMode selectionMode, boolean showButtons, InviteFriendRequest.SocialType listType){
		// Copies the given rows, so items starts in the same order as the ArrayAdapter's own list.
		this.items.addAll(objects);
		this.context = context;
		this.filter = filter;
		this.inviteListener = inviteListener;
		this.selectContactListener = selectContactListener;
		this.selectionMode = selectionMode;
		this.showButtons = showButtons;
		this.listType = listType;
	}

	/**
	 * Takes effect on the next click; entries already in selectedItems are kept.
	 */
	public void setSelectionMode(InviteSelectionMode selectionMode) {
		this.selectionMode = selectionMode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InviteViewHolder viewHolder;
		Friend contact = getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.invite_item, parent, false);
			viewHolder = new InviteViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (InviteViewHolder) convertView.getTag();
		}
		// setContact reattaches listeners that capture this position, so a recycled row acts on
		// the item it currently shows.
		viewHolder.setContact(contact, position);
		// A row shows as selected only while its Friend is selected and not yet followed or
		// invited; setContact applies the same rule again.
		viewHolder.avatar.setSelected(contact.selected && (!contact.isFollowedOrInvited()));
		viewHolder.avatar.setAvatarURL(contact.avatarUrl,
				R.dimen.invites_useravatar, R.dimen.invites_useravatar,
				R.drawable.circle_avatar_default, R.drawable.circle_avatar_default, false);

		return convertView;
	}

	/**
	 * Copies all getCount rows through getItem into a new list, so adding to or removing from the
	 * result leaves the adapter unchanged.
	 */
	public List<Friend> getAllItems(){
		List<Friend> ret = new ArrayList<Friend>();
		for (int i = 0; i < getCount(); i++) {
			ret.add(getItem(i));
		}
		return ret;
	}

	/**
	 * Deselect all contacts.
	 */
	public void deselectAll() {
		// Clears the flags on every item and empties the map, then reports every position as
		// deselected in one call; with 3 rows the listener gets [0, 1, 2] and false.
		for (Friend f : items) {
			f.selected = false;
		}
		selectedItems.clear();
		if (selectContactListener != null) {
			int[] positions = new int[getCount()];
			for(int i = 0; i < positions.length; i++){
				positions[i] = i;
			}
			selectContactListener.onContactSelected(positions, false);
		}
		notifyDataSetChanged();		
	}	

	/**
	 * Mark all selected items as invited.
	 * @param positions not used, the selected items are taken from the adapter
	 */
	public void inviteAll(Integer[] positions) {
		if (selectedItems != null && selectedItems.size() > 0) {
			// Each key is used as a row index, so it must still be below getCount.
			for (Integer position : selectedItems.keySet()) {
				getItem(position).setFollowedOrInvited(true);
			}
		}
		notifyDataSetChanged();		
	}

	/**
	 * Mark all items as followed.
     */
	public void followAll() {
		// Checks the copy but marks every row through getItem; nothing is refreshed when items is
		// empty.
		if(items != null && items.size() > 0){
			for (int i = 0; i < getCount(); i++) {
				getItem(i).setFollowedOrInvited(true);
			}
			
			notifyDataSetChanged();	
		}
	}	

	
	/**
	 * mark all contacts as selected
 	 */
	public void selectAll(){
		// With no rows nothing changes and the listener is not called; with 2 rows both are
		// flagged, the map holds keys 0 and 1, and the listener gets [0, 1] and true.
		int count = getCount();
		if (count > 0) {
			int[] positions = new int[count];
			for (int i = 0; i < count; i++) {
				// The flags change, each row is recorded in selectedItems and the listener is told.
				getItem(i).selected = true;
				selectedItems.put(i, getItem(i));
				positions[i] = i;
			}
			notifyDataSetChanged();	
			if (selectContactListener != null) {
				selectContactListener.onContactSelected(positions, true);
			}
		}
	}
	
	/**
	 * select in adapter friends that already selected
	 * 
	 * @param ids
	 *            ids of users
	 * 
	 */
	public void selectByIds(List<String> ids) {
		// Matches each row's id with contains, so the cost grows with rows times ids; matches keep
		// their position as map key, and the select listener is not told.
		int count = getCount();
		if (selectedItems == null) {
			selectedItems = new HashMap<Integer, Friend>();
		}
		for (int i = 0; i < count; i++) {
			if (ids.contains(getItem(i).id)) {
				Friend item = getItem(i);					
				getItem(i).selected = true;
				item.selected = true;
				selectedItems.put(i, item);
			}
		}		
		notifyDataSetChanged();		
	}
			
	/**
	 * Mark item as followed or invited and update adapter
	 * @param contact
	 */
	public void follow(Friend contact){
		// Uses Friend.equals to find the first match in items, marks it and refreshes once; a
		// Friend not in the list changes nothing.
		for (Friend f : items) {
			if (f.equals(contact)) {
				f.setFollowedOrInvited(true);
				notifyDataSetChanged();
				break;
			}
		}
	}
	
	public void unfollow(int position){
		// Positions outside the rows are ignored rather than passed to getItem.
		if (position >= 0 && position < getCount()) {
			getItem(position).setFollowedOrInvited(false);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Invite selected items
	 */
	public void inviteSelected() {		
		// Marks each selected Friend that is still listed as invited, at its stored position, and
		// then empties the map, whereas inviteAll keeps the selection.
		if (selectedItems != null && selectedItems.size() > 0) {
			for (Integer position : selectedItems.keySet()) {
				Friend f = selectedItems.get(position);
				if (items.contains(f)) {
					getItem(position).setFollowedOrInvited(true);
				}
			}
			selectedItems.clear();
			notifyDataSetChanged();
		}
	}	

	/**
	 * Holds the views of one inflated invite_item row; they are found once and stored as the row's
	 * tag so reused rows skip the lookups.
	 */
	public class InviteViewHolder{
		public View shortDivider, longDivider, longTopDivider;
		public FlexibleAvatar avatar;
		public TextView userName, userEmail, inviteOrFollowButton;

		public InviteViewHolder(View convertView) {
			avatar = (FlexibleAvatar) convertView.findViewById(R.id.profileImage);
			userName = (TextView) convertView.findViewById(R.id.userName);
			userEmail = (TextView) convertView.findViewById(R.id.userEmail);
			inviteOrFollowButton = (TextView) convertView.findViewById(R.id.contactButton);
			shortDivider = convertView.findViewById(R.id.shortDivider);
			longDivider = convertView.findViewById(R.id.longDivider);
			longTopDivider = convertView.findViewById(R.id.longDividerTop);
		}
		
		/**
		 * Builds a new click listener for this position on every bind, then sets the text, button
		 * look, dividers and background from the contact and the adapter state.
		 */
		public void setContact(final Friend contact, final int position){

			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Checks the position against the current row count before any getItem call,
					// since the list may have shrunk after the bind.
					if(position >= 0 && position <= getCount() - 1 && getItem(position) != null){
						// In multiple mode any click on the row toggles selection and returns
						// before the filter logic, so the profile and invite actions are not
						// reached.
						if(selectionMode == InviteSelectionMode.SELECTION_MODE_MULTIPLE){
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
							return;
						}

						// The clicked view's id tells which widget was hit: email, name and avatar
						// open the profile, and the button invites.
						Integer id = view.getId();
						boolean emailClick = id == userEmail.getId(), nameClick = id == userName.getId(),
								avatarClick = id == avatar.getId(), buttonClick = id == inviteOrFollowButton.getId();
						if (filter == InviteFilter.FRIENDS_ON_CLASHOT) {
							if (emailClick || nameClick || avatarClick) {
								try{
									// Friend ids are strings; an id that is not a valid long is
									// logged and no event is posted.
									App.BUS.post(new OnUserPublicProfileClickEvent(Long.parseLong(getItem(position).id)));
								}catch (NumberFormatException ex){
									LogUtils.LOGE(LOG_TAG, ex.getMessage(), ex);
								}
							} else if (buttonClick
									&& getItem(position) != null
									&& inviteListener != null) {
								inviteListener.onContactInviteClick(getItem(position), position);
							}
						}
						else {
							// For other filters the button acts only on rows not yet followed or
							// invited: it marks the row invited and refreshes before telling the
							// invite listener.
							if (buttonClick &&
								getItem(position) != null &&
								!getItem(position).isFollowedOrInvited() &&
								getItem(position) != null && !getItem(position).isFollowedOrInvited() &&
								inviteListener != null) {
								getItem(position).setFollowedOrInvited(getItem(position).isFollowedOrInvited()?false:true);
								notifyDataSetChanged();
								inviteListener.onContactInviteClick(getItem(position), position);
							}
						}
					}
				}

			};
			userEmail.setOnClickListener(listener);
			userName.setOnClickListener(listener);
			avatar.setOnClickListener(listener);
			inviteOrFollowButton.setOnClickListener(listener);
			// A null or empty email hides the field and clears its text, so a recycled row does
			// not show the previous contact's email.
			if(contact.email != null && !(contact.email.length() == 0)){
				userEmail.setVisibility(View.VISIBLE);
				userEmail.setText(contact.email);
			}else{
				userEmail.setVisibility(View.GONE);
				userEmail.setText(null);
			}
			if(contact.name != null && contact.name.length() > 0){
				userName.setText(contact.name);
			}else{
				// Without a name, the id is shown in the name field.
				userName.setText(contact.id);
			}

			if(showButtons) {
				// FRIENDS_ON_CLASHOT rows show follow state only through the button background.
				if (filter.equals(InviteFilter.FRIENDS_ON_CLASHOT)) {
					if (!contact.isFollowedOrInvited()) {
						inviteOrFollowButton.setBackgroundResource(R.drawable.button_invites_follow);
					} else {
						inviteOrFollowButton.setBackgroundResource(R.drawable.following);
					}
				} else {
					inviteOrFollowButton.setBackgroundResource(R.drawable.reports_pane_button);
					// Padding is 8dp on the sides and 10dp on top and bottom, converted to pixels
					// for this display.
					Integer padding = UiUtils.fromDpInPx(context, 8);
					Integer topPadding = UiUtils.fromDpInPx(context, 10);
					inviteOrFollowButton.setPadding(padding, topPadding, padding, topPadding);
					inviteOrFollowButton.requestLayout();

					if (!contact.isFollowedOrInvited()) {
						inviteOrFollowButton.setBackgroundResource(R.drawable.reports_pane_button);
						inviteOrFollowButton.setText(context.getString(R.string
								.Invite));
					} else {
						inviteOrFollowButton.setText(context.getString(R.string
								.Invited));
						// Invited rows replace the drawable with a flat colour background.
						inviteOrFollowButton.setBackgroundColor(context.getResources()
								.getColor(R.color.invited_color));
					}
				}
			}
			else{
				// INVISIBLE keeps the button's space in the layout, unlike the GONE used for the
				// email.
				inviteOrFollowButton.setVisibility(View.INVISIBLE);
			}

			int count = getCount();
			longTopDivider.setVisibility(View.INVISIBLE);
			// Only the last row, or a single row, gets the long divider; with 4 rows, positions 0
			// to 2 get the short one and position 3 the long one.
			if (count == 1 || position == count - 1) {
				shortDivider.setVisibility(View.INVISIBLE);
				longDivider.setVisibility(View.VISIBLE);
			} else {
				longDivider.setVisibility(View.INVISIBLE);
				shortDivider.setVisibility(View.VISIBLE);
			}

			// The avatar's parent must be a RelativeLayout; the whole row then gets the same
			// listener.
			RelativeLayout parentLayout = (RelativeLayout) avatar.getParent();
			parentLayout.setOnClickListener(listener);
			// The background marks a pending selection; followed or invited rows show plain white
			// even while still flagged selected.
			if(getItem(position).selected && !getItem(position).isFollowedOrInvited()){
				avatar.setSelected(true);
				parentLayout.setBackgroundResource(R.color.dirty_white);
			}else{
				avatar.setSelected(false);
				parentLayout.setBackgroundResource(android.R.color.white);
			}
		}
	}

    /**
     * Clear list and selected items
     */
    @Override
    public void clear() {
    	// Clears the adapter list, the copy and the selection together, so no positions from the
    	// old rows remain.
    	super.clear();
    	items.clear();
    	selectedItems.clear();
    }

    @Override
    public void addAll(Collection<? extends Friend> collection) {
    	// Adds to the copy only Friends not already in it, while the superclass receives the whole
    	// collection.
    	for (Friend f : collection) {
			if (!items.contains(f)) {
				items.add(f);
			}
		}
    	super.addAll(collection);
    }

	/**
	 * Get uri of default avatar
	 */
	public Uri getDefaultAvatarUri() {		
		// Builds an android.resource URI from the package, type and entry names of the default
		// avatar drawable.
		Resources resources = context.getResources();
		String pkgName = resources.getResourcePackageName(R.drawable.circle_avatar_default);
		String resourceType = resources.getResourceTypeName(R.drawable.circle_avatar_default);
		String resID = resources.getResourceEntryName(R.drawable.circle_avatar_default);
		return Uri.parse("android.resource://" + pkgName + '/' + resourceType + '/' + resID);		
	}
	
	/**
	 * Refresh Adapter with new lists of listeners
	 * 	 
	 * @param inviteListener
	 * @param selectContactListener
	 */
	public void setInviteAndSelectListeners(OnContactInviteClickListener inviteListener,
			OnSelectContactListener selectContactListener) {
		// The click listeners read these fields at click time, so new listeners apply to existing
		// rows as well.
		this.inviteListener = inviteListener;
		this.selectContactListener = selectContactListener;
		notifyDataSetChanged();		
	}	

	/**
	 *
	 * @return int - how many items are invited or followed
	 */
	public int getInvitedItemsCount() {
		// Counts over the adapter's rows through getItem, not over the copy.
		int count = 0;
		for (int i = 0; i < getCount(); i++) {
			Friend f = getItem(i);
			if (f.isFollowedOrInvited()) {
				count++;
			}				
		}
		return count;
	}
	/**
	 * Returns the selected Friends in HashMap iteration order, which need not match row order,
	 * without the pruning done by getSelectedItems.
	 */
	public List<Friend> getSelectedItemsList(){
		List<Friend> retList = new ArrayList<>();
		for (Integer position : selectedItems.keySet()) {
			retList.add(selectedItems.get(position));
		}
		return retList;
	}
	/**
	 * Return map where key is Integer item's position, and value is Friend object.
	 * Items that are selected and already followed or invited are dropped from the selection.
	 */
	public Map<Integer, Friend> getSelectedItems() {
		if (selectedItems == null) {
			return new HashMap<Integer, Friend>();
		} else {
			// Positions are gathered first and removed afterwards, because removing keys while
			// iterating keySet would throw ConcurrentModificationException.
			List<Integer> positions = new ArrayList<Integer>();
			
			for (Integer position : selectedItems.keySet()) {
				Friend f = selectedItems.get(position);
				if (f.selected && f.isFollowedOrInvited()) {
					positions.add(position);			
				}
			}
			
			for (Integer position : positions) {
				selectedItems.remove(position);				
			}
		}
		// Returns the map itself, so changes made by callers alter the adapter's selection.
		return selectedItems;
	}

}
