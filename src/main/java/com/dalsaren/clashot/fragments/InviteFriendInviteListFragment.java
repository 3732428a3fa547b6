/*
 * Invite-screen list of friends not yet on Clashot, differing from the follow list only in the
 * adapter it builds: the FRIENDS_NOT_ON_CLASHOT filter and a flag that is always true.
 */
package com.dalsaren.clashot.fragments;

import android.annotation.SuppressLint;
import android.support.v4.widget.SwipeRefreshLayout;

import com.dalsaren.clashot.adapters.FriendsAdapter;
import com.dalsaren.clashot.dto.InviteFilter;
import com.dalsaren.clashot.dto.InviteSelectionMode;
import com.dalsaren.clashot.gson.request.InviteFriendRequest;
import com.dalsaren.clashot.gson.response.Friend;
import com.dalsaren.clashot.interfaces.OnContactInviteClickListener;
import com.dalsaren.clashot.interfaces.OnSelectContactListener;
import com.dalsaren.clashot.utils.PaginationScrollListener;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class InviteFriendInviteListFragment extends InviteFriendListFragment {

    /**
     * Only forwards everything to the base class, which keeps the listeners for createAdapter and
     * for paging and refresh.
     */
    public InviteFriendInviteListFragment(InviteFriendRequest.SocialType listType,
                                          OnSelectContactListener selectListener,
                                          OnContactInviteClickListener inviteListener,
                                          PaginationScrollListener paginationListener,
                                          SwipeRefreshLayout.OnRefreshListener refreshListener) {
        super(listType, selectListener, inviteListener, paginationListener, refreshListener);
    }

    @Override
    public FriendsAdapter createAdapter(List<Friend> friends, InviteSelectionMode selectionMode) {

        // Copies the incoming friends into its own list; unlike the follow list, the boolean
        // argument stays true even for the SEARCH list type.
        return new FriendsAdapter(getActivity(), new ArrayList<Friend>(friends), InviteFilter.FRIENDS_NOT_ON_CLASHOT,
                inviteListener, selectListener,
                selectionMode, true, listType);
    }

}
