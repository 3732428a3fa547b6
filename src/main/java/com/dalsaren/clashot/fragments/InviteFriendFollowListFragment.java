/*
 * Invite-screen list of friends already on Clashot: it supplies its parent with an adapter
 * filtered to FRIENDS_ON_CLASHOT, while loading, paging and refreshing are handled by
 * InviteFriendListFragment and the listeners passed in.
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

/**
 * Lint's fragment check is suppressed because the constructor takes arguments, which the framework
 * cannot supply when it re-creates a fragment itself.
 */
@SuppressLint("ValidFragment")
public class InviteFriendFollowListFragment extends InviteFriendListFragment {

    public InviteFriendFollowListFragment(InviteFriendRequest.SocialType listType,
                                          OnSelectContactListener selectListener,
                                          OnContactInviteClickListener inviteListener,
                                          PaginationScrollListener paginationListener,
                                          SwipeRefreshLayout.OnRefreshListener refreshListener) {
        super(listType, selectListener, inviteListener, paginationListener, refreshListener);
    }

    @Override
    public FriendsAdapter createAdapter(List<Friend> friends, InviteSelectionMode selectionMode) {

        // The friends are copied into a new list, so later changes to the caller's list do not
        // reach the adapter; the boolean argument is false only for the SEARCH list type.
        return new FriendsAdapter(getActivity(), new ArrayList<Friend>(friends), InviteFilter.FRIENDS_ON_CLASHOT,
                inviteListener, selectListener,
                selectionMode, listType != InviteFriendRequest.SocialType.SEARCH, listType);
    }

}
