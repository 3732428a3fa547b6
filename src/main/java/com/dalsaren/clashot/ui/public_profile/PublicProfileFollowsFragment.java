/*
 * Shows one user's following or followers list as a paged RecyclerView, chosen by the type
 * argument. createInstance puts the user id and type into the arguments, and onCreate reads them
 * back. onCreateView wires the adapter, the load-more scroll listener and the empty-state
 * observer, then starts the first page through getFollowsRequest, which appends each page to the
 * adapter. onPause cancels list loads and clears the name subscription; onResume resends an
 * interrupted load and subscribes to the parent's name for the empty-list text. Follow toggles
 * from rows arrive through onRequestFollowing and are posted with the row as their tag.
 */
package com.dalsaren.clashot.ui.public_profile;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.custom.recyclerview.LoadMoreScrollListener;
import com.dalsaren.clashot.databinding.FragmentPublicProfileFollowsBinding;
import com.dalsaren.clashot.events.OnUserPublicProfileClickEvent;
import com.dalsaren.clashot.net.ClashotError;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.request.FollowRequest;
import com.dalsaren.clashot.net.models.request.GetFollowsRequest;
import com.dalsaren.clashot.ui.fragments.BaseFragment;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;
import java.util.List;

/**
 * The adapter is built with this fragment as its listener, so row clicks and follow toggles call
 * back into onUserClick and onRequestFollowing.
 */
public class PublicProfileFollowsFragment extends BaseFragment implements FollowsAdapter.OnRequestFollowingListener{

    public enum FollowListType {
        TYPE_FOLLOWING, TYPE_FOLLOWERS;
    }

    private FragmentPublicProfileFollowsBinding viewBinding;
    private FollowsAdapter adapter;
    private FollowListType type;
    private long userId;
    private static final String ARGS_TYPE = "type";
    private static final String ARGS_USER_ID = "user_id";
    private LoadMoreScrollListener loadMoreListener;
    /**
     * Page number sent with the next list request. It starts at 1, goes back to 1 on a fresh load
     * and grows only when a response succeeds, so a failed page is asked for again with the same
     * number.
     */
    private int page;
    private CompositeDisposable disposable;
    private RecyclerView.AdapterDataObserver emptyObserver;
    /**
     * Set in onPause when a list load was showing its spinner and was about to be cancelled; read
     * and cleared in onResume or by any new load.
     */
    private boolean reloadOnResume;
    @Inject
    VolleyRequestManager volleyRequestManager;

    /**
     * Fragments must be built here, because onCreate reads both values from getArguments() and
     * would fail on a fragment without arguments.
     */
    public static PublicProfileFollowsFragment createInstance(long userId, FollowListType type) {
        PublicProfileFollowsFragment fragment = new PublicProfileFollowsFragment();
        Bundle args = new Bundle();
        args.putLong(ARGS_USER_ID, userId);
        args.putSerializable(ARGS_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The adapter and CompositeDisposable belong to the fragment instance, not to its view, so
     * they stay the same across view recreation.
     */
    public PublicProfileFollowsFragment() {
        this.adapter = new FollowsAdapter(this);
        this.page = 1;
        disposable = new CompositeDisposable();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        this.type = (FollowListType) bundle.getSerializable(ARGS_TYPE);
        this.userId = bundle.getLong(ARGS_USER_ID);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = FragmentPublicProfileFollowsBinding.inflate(inflater, container, false);
        // Pull-to-refresh is turned off; the layout serves only as a loading spinner, and its
        // isRefreshing state is how onPause tells that a load is running.
        viewBinding.refreshLayout.setEnabled(false);
        viewBinding.followList.setAdapter(adapter);
        viewBinding.followList.setLayoutManager(new LinearLayoutManager(container.getContext(), LinearLayoutManager.VERTICAL, false));
        loadMoreListener = new LoadMoreScrollListener() {
            @Override
            public void onLoadMore(int current_page) {
                // The current item count is the offset; any non-zero value appends the next page,
                // while 0 (an empty list) resets and reloads page 1.
                getFollowsRequest(adapter.getCount());
            }
        };
        viewBinding.followList.addOnScrollListener(loadMoreListener);
        // Offset 0 resets the scroll listener, clears the adapter and sets page back to 1 before
        // the first request.
        getFollowsRequest(0);
        emptyObserver = new RecyclerView.AdapterDataObserver(){
            @Override
            public void onChanged() {
                super.onChanged();
                // The empty state is worked out again on every notifyDataSetChanged, which the
                // response handler calls after each page.
                viewBinding.setIsEmpty(adapter.isEmpty());
            }
        };
        adapter.registerAdapterDataObserver(emptyObserver);
        return viewBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // The adapter outlives the view, so the observer is removed here and a new one is
        // registered in the next onCreateView, keeping only one observer tied to the current
        // binding.
        adapter.unregisterAdapterDataObserver(emptyObserver);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends again the list load that was cancelled in onPause.
        if (reloadOnResume) {
            reloadOnResume = false;
            // The count is the offset, so items already loaded are kept and only the missing page
            // is asked for again.
            getFollowsRequest(adapter.getCount());
        }
        // Only a parent that provides the name is used; PublicProfileFragment returns a
        // BehaviorSubject, so the latest name is delivered as soon as this subscribes.
        if (getParentFragment() instanceof PublicProfileDataProvider) {
            disposable.add(((PublicProfileDataProvider) getParentFragment()).getNameSubject()
                    .subscribe(s -> {
                        if (type == FollowListType.TYPE_FOLLOWING)
                            viewBinding.emptyText.setText(getString(R.string.public_no_followings, s));
                        else if (type == FollowListType.TYPE_FOLLOWERS)
                            viewBinding.emptyText.setText(getString(R.string.public_no_followers, s));
                    }, Throwable::printStackTrace));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // This cancels only list loads tagged with the class. Follow requests are tagged with their
        // row and keep running.
        if (viewBinding.refreshLayout.isRefreshing()) {
            viewBinding.refreshLayout.setRefreshing(false);
            reloadOnResume = true;
        }
        volleyRequestManager.cancel(PublicProfileFollowsFragment.class);
        // clear() rather than dispose() keeps the CompositeDisposable usable for the subscription
        // that onResume adds.
        disposable.clear();
    }

    @Override
    public void onUserClick(long userId) {
        // Navigation to the clicked user's profile is left to whoever listens on the app bus.
        App.BUS.post(new OnUserPublicProfileClickEvent(userId));
    }

    private void getFollowsRequest(int offset) {
        viewBinding.refreshLayout.setRefreshing(true);
        // A new load replaces the one cancelled in onPause.
        reloadOnResume = false;
        // Example: with 20 rows shown and page 2, scrolling calls this with offset 20, skips the
        // reset and posts page 2; a successful response appends its rows and makes page 3.
        if(offset == 0) {
            this.loadMoreListener.reset();
            adapter.clear();
            page = 1;
        }
        // TYPE_FOLLOWING selects the following list and any other type the followers list.
        VolleyRequestManager.WebService webService = type == PublicProfileFollowsFragment.FollowListType.TYPE_FOLLOWING ? VolleyRequestManager.WebService.GET_FOLLOWING_LIST : VolleyRequestManager.WebService.GET_FOLLOWERS_LIST;
        volleyRequestManager.<ResponseWrapper<List<FollowsItem>>>makeRequest(webService)
                .response(FollowsItem.LIST_TYPE, response -> {
                    // The response can arrive after the fragment is detached; without isAdded the
                    // view and resources would be used with no host.
                    if (isAdded()) {
                        adapter.addAll(response.data);
                        page++;
                        adapter.notifyDataSetChanged();
                        viewBinding.refreshLayout.setRefreshing(false);
                    }
                }).error(error -> {
                    if (isAdded()) {
                        viewBinding.refreshLayout.setRefreshing(false);
                        // A ClashotError with text shows the server's message; any other failure
                        // shows the generic no-internet text.
                        if(error instanceof ClashotError && ((ClashotError) error).errorText != null) {
                            Toast.makeText(getActivity(), ((ClashotError) error).errorText, Toast.LENGTH_LONG).show();
                        } else
                            Toast.makeText(getActivity(), getString(R.string.internet_not_available), Toast.LENGTH_LONG).show();
                    }
                }).tag(PublicProfileFollowsFragment.class)
                .post(new GetFollowsRequest(null, userId, page), GetFollowsRequest.TYPE);
    }

    @Override
    public void onRequestFollowing(FollowsItem item) {
        // An isFollow of 1 selects FOLLOW_USER and any other value UNFOLLOW_USER.
        VolleyRequestManager.WebService service = item.isFollow == 1 ? VolleyRequestManager.WebService.FOLLOW_USER : VolleyRequestManager.WebService.UNFOLLOW_USER;
        // Rapid taps on a row leave only its latest toggle request in flight.
        volleyRequestManager.cancel(item);
        volleyRequestManager.makeRequest(service)
                .error(error -> {
                    if (isAdded()) {
                        if (error instanceof ClashotError && ((ClashotError) error).errorText != null) {
                            // Only a server error with text flips isFollow back and redraws the
                            // row; other failures show the message and leave the row as it is.
                            item.isFollow = item.isFollow == 1 ? (byte)0 : (byte)1;
                            adapter.notifyDataSetChanged();
                            showErrorMessage(((ClashotError) error).errorText);
                        } else
                            showErrorMessage(getString(R.string.internet_not_available));
                    }
                }).tag(item)
                .post(new FollowRequest(item.userId), FollowRequest.TYPE);
    }
}
