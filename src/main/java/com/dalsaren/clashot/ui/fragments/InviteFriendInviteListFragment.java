/*
 * Supplies the adapter for an invite list that uses the FRIENDS_NOT_ON_CLASHOT filter; the base
 * InviteFriendListFragment calls createAdapter when the first batch of friends arrives. Unlike the
 * follow list, it passes true as the last adapter flag for every list type.
 */
package com.dalsaren.clashot.ui.fragments;

import android.annotation.SuppressLint;
import android.support.v4.widget.SwipeRefreshLayout;

import com.dalsaren.clashot.interfaces.OnContactInviteClickListener;
import com.dalsaren.clashot.interfaces.OnSelectContactListener;
import com.dalsaren.clashot.net.models.InviteFilter;
import com.dalsaren.clashot.net.models.InviteSelectionMode;
import com.dalsaren.clashot.net.models.request.InviteFriendRequest;
import com.dalsaren.clashot.net.models.response.Friend;
import com.dalsaren.clashot.ui.adapters.FriendsAdapter;
import com.dalsaren.clashot.utils.PaginationScrollListener;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class InviteFriendInviteListFragment extends InviteFriendListFragment {

    public InviteFriendInviteListFragment(InviteFriendRequest.SocialType listType,
                                          OnSelectContactListener selectListener, OnContactInviteClickListener inviteListener,
                                          PaginationScrollListener paginationListener, SwipeRefreshLayout.OnRefreshListener refreshListener) {
        // Constructor arguments are stored unchanged by the base class.
        super(listType, selectListener, inviteListener, paginationListener, refreshListener);
    }

    @Override
    public FriendsAdapter createAdapter(List<Friend> friends, InviteSelectionMode selectionMode) {
        // Friends are copied into a new list before the adapter takes them, and the final flag is
        // fixed at true.
        return new FriendsAdapter(getActivity(),
                new ArrayList<>(friends),
                InviteFilter.FRIENDS_NOT_ON_CLASHOT,
                inviteListener,
                selectListener, selectionMode,
                true);
    }
}
