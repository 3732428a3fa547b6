/*
 * Base list screen for inviting friends, with pull-to-refresh, paging on scroll and multiple
 * selection. The owner passes in the list type and listeners; scrolling goes to paginationListener
 * and a pull goes to refreshListener, so loading happens outside this class. Data comes in through
 * addFriends, which builds the adapter through the subclass's createAdapter on the first batch and
 * appends on later ones. Methods that touch the adapter or the refresh layout do nothing while
 * these are still null, that is before data arrives or before the view exists.
 */
package com.dalsaren.clashot.ui.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.interfaces.OnContactInviteClickListener;
import com.dalsaren.clashot.interfaces.OnSelectContactListener;
import com.dalsaren.clashot.net.models.InviteSelectionMode;
import com.dalsaren.clashot.net.models.request.InviteFriendRequest;
import com.dalsaren.clashot.net.models.response.Friend;
import com.dalsaren.clashot.ui.adapters.FriendsAdapter;
import com.dalsaren.clashot.utils.PaginationScrollListener;

import java.util.List;

@SuppressLint("ValidFragment")
public abstract class InviteFriendListFragment extends ListFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Layout must contain tv_placeholder, ptrl_search and the list view that ListFragment looks
     * for.
     */
    private static final int layoutId = R.layout.invite_list_fragment;

    private FriendsAdapter adapter;
    private SwipeRefreshLayout ptrLayout;
    private TextView tv_placeholder;

    protected InviteFriendRequest.SocialType listType;
    protected OnSelectContactListener selectListener;
    protected OnContactInviteClickListener inviteListener;
    protected PaginationScrollListener paginationListener;
    protected SwipeRefreshLayout.OnRefreshListener refreshListener;

    public InviteFriendListFragment(InviteFriendRequest.SocialType listType,
                                    OnSelectContactListener selectListener, OnContactInviteClickListener inviteListener,
                                    PaginationScrollListener paginationListener, SwipeRefreshLayout.OnRefreshListener refreshListener) {
        this.listType = listType;
        this.selectListener = selectListener;
        this.inviteListener = inviteListener;
        this.paginationListener = paginationListener;
        this.refreshListener = refreshListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the view is not attached here and ListFragment attaches
        // the returned view.
        View view = inflater.inflate(layoutId, null);
        tv_placeholder = view.findViewById(R.id.tv_placeholder);
        ptrLayout = view.findViewById(R.id.ptrl_search);
        ptrLayout.setOnRefreshListener(this);
        // Spinner runs from creation until addFriends turns it off.
        showProgress(true);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated is the earliest point where getListView works, so scroll and choice
        // settings go here.
        getListView().setOnScrollListener(paginationListener);
        // Modal multiple choice lets the user select several rows at once.
        getListView().setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        enableSwipeLayout(true);
    }

    /**
     * Installs an adapter built elsewhere; later addFriends calls append to it instead of creating
     * a new one.
     */
    public FriendsAdapter initAdapter(FriendsAdapter adapter) {
        this.adapter = adapter;
        setListAdapter(this.adapter);
        return this.adapter;
    }

    public void setSelectionMode(InviteSelectionMode selectionMode) {
        if (adapter != null) {
            adapter.setSelectionMode(selectionMode);
        }
    }

    public void selectAll() {
        if (adapter != null) {
            adapter.selectAll();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * First call creates and installs the adapter; later calls update the selection mode and
     * append. For example, two batches of 20 leave 40 rows. The spinner is stopped either way.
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
            // Adapter is kept, so the next addFriends appends to it rather than rebuilding it.
            adapter.clear();
        }
    }

    @Override
    public void onRefresh() {
        // Pull events go on to the owner, which decides how to reload.
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public boolean isRefreshing() {
        // False before onCreateView, when there is no layout yet.
        return ptrLayout != null && ptrLayout.isRefreshing();
    }

    public void enableSwipeLayout(boolean enabled) {
        if (ptrLayout != null) {
            ptrLayout.setEnabled(enabled);
        }
    }

    public void showProgress(final boolean show) {
        if (ptrLayout != null) {
            // Posting to the layout's queue makes the change run after pending layout work instead
            // of during the current call.
            ptrLayout.post(new Runnable() {
                @Override
                public void run() {
                    ptrLayout.setRefreshing(show);
                }
            });
        }
    }

    public void setEmptyView(boolean show) {
        // Depends on onCreateView having set tv_placeholder.
        tv_placeholder.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Subclasses pick the filter and flags; this is called only from addFriends when no adapter
     * exists yet.
     */
    public abstract FriendsAdapter createAdapter(List<Friend> friends, InviteSelectionMode selectionMode);
}
