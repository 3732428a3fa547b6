/*
 * Base for the invite-screen friend lists: a ListFragment inside a swipe-refresh layout whose
 * adapter is built lazily by the subclass's createAdapter on the first batch of friends. Loading
 * is driven from outside: the owner passes friends to addFriends, and scroll paging and
 * pull-to-refresh go to listeners given to the constructor. Methods that touch the adapter or the
 * swipe layout do nothing until these exist, so calls before onCreateView or before the first
 * batch are no-ops.
 */
package com.dalsaren.clashot.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.adapters.FriendsAdapter;
import com.dalsaren.clashot.dto.InviteSelectionMode;
import com.dalsaren.clashot.gson.request.InviteFriendRequest;
import com.dalsaren.clashot.gson.response.Friend;
import com.dalsaren.clashot.interfaces.OnContactInviteClickListener;
import com.dalsaren.clashot.interfaces.OnSelectContactListener;
import com.dalsaren.clashot.utils.LogUtils;
import com.dalsaren.clashot.utils.PaginationScrollListener;

import java.util.List;

@SuppressLint("ValidFragment")
public abstract class InviteFriendListFragment extends ListFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Handed in through the constructor and read by subclasses when they build the adapter.
     */
    protected InviteFriendRequest.SocialType listType;
    protected OnSelectContactListener selectListener;
    protected OnContactInviteClickListener inviteListener;
    protected PaginationScrollListener paginationListener;
    protected SwipeRefreshLayout.OnRefreshListener refreshListener;
    private SwipeRefreshLayout ptrLayout;

    private FriendsAdapter adapter;

    private int layoutId = R.layout.invite_list_fragment;

    public InviteFriendListFragment(InviteFriendRequest.SocialType listType,
                                    OnSelectContactListener selectListener,
                                    OnContactInviteClickListener inviteListener,
                                    PaginationScrollListener paginationListener,
                                    SwipeRefreshLayout.OnRefreshListener refreshListener) {
        this.listType = listType;
        this.selectListener = selectListener;
        this.inviteListener = inviteListener;
        this.paginationListener = paginationListener;
        this.refreshListener = refreshListener;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(layoutId, null);

        ptrLayout = (SwipeRefreshLayout) v.findViewById(R.id.ptrl_search);
        ptrLayout.setOnRefreshListener(this);

        int rColors[] = App.getSwipeRefreshColorScheme();
        ptrLayout.setColorScheme(rColors[0], rColors[1], rColors[2], rColors[3]);

        // The spinner starts as soon as the view exists and is turned off by addFriends when data
        // arrives.
        showProgress(true);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing listener is only logged and still set, which leaves the list without paging.
        if (paginationListener == null) {
            LogUtils.LOGE("InviteFriendListFragment", "pagination listener == null!!!");
        }
        // getListView needs the inflated layout to contain the list view that ListFragment looks
        // up by its id.
        getListView().setOnScrollListener(paginationListener);
        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        getListView().setEmptyView(view.findViewById(R.id.tv_placeholder));

        enableSwipeLayout(true);
    }

    /**
     * Unlike addFriends, this replaces any existing adapter with the one given and never calls
     * createAdapter.
     */
    public FriendsAdapter initAdapter(FriendsAdapter adapter) {
        this.adapter = adapter;
        setListAdapter(this.adapter);
        return this.adapter;
    }

    public abstract FriendsAdapter createAdapter(List<Friend> friends, InviteSelectionMode selectionMode);

    public void setSelectionMode(InviteSelectionMode mode) {
        if (adapter != null) {
            adapter.setSelectionMode(mode);
        }
    }

    public void selectAll() {
        if (adapter != null) {
            adapter.selectAll();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Example: a first call with 20 friends creates the adapter over a copy of them; a second call
     * with 20 more appends, giving 40 rows, and applies the new selection mode. Either way the
     * spinner is stopped.
     */
    public FriendsAdapter addFriends(List<Friend> friends, InviteSelectionMode selectionMode) {
        if (adapter == null) {
            adapter = createAdapter(friends, selectionMode);
            setListAdapter(adapter);
        } else {
            adapter.setSelectionMode(selectionMode);
            adapter.addAll(friends);
            adapter.notifyDataSetChanged();
        }
        showProgress(false);
        return adapter;
    }

    public void clear() {
        if (adapter != null) {
            adapter.clear();
        }
    }

    @Override
    public void onRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public boolean isRefreshing() {
        // Reports false before the view has been created.
        return ptrLayout != null && ptrLayout.isRefreshing();
    }

    public void enableSwipeLayout(boolean enabled) {
        if (ptrLayout != null) {
            ptrLayout.setEnabled(enabled);
        }
    }

    public void showProgress(final boolean show) {
        if (ptrLayout != null) {
            // setRefreshing is posted to the layout rather than called directly, so it runs on the
            // UI thread after the current work, whichever thread called showProgress.
            ptrLayout.post(new Runnable() {
                @Override
                public void run() {
                    ptrLayout.setRefreshing(show);
                }
            });
        }
    }
}
