/*
 * Shows a paged list of the users that a given user follows, or of that user's followers, chosen
 * by the type argument. createInstance stores the user id and type as arguments, and onCreate
 * reads them back and builds the adapter and pagination listener. onViewCreated attaches both and
 * loads the first page when the adapter is empty; the scroll listener requests later pages. Page
 * loads are tagged with the fragment class so onPause can cancel them. Follow toggles come back
 * from the adapter through onRequestFollowing, which sends a follow or unfollow request tagged
 * with the item and reverts the flag on a server error that carries text.
 */
package com.dalsaren.clashot.fragments.public_profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.events.OnUserPublicProfileClickEvent;
import com.dalsaren.clashot.gson.request.FollowRequest;
import com.dalsaren.clashot.gson.request.GetFollowsRequest;
import com.dalsaren.clashot.gson.response.ResponseWrapper;
import com.dalsaren.clashot.network.ClashotError;
import com.dalsaren.clashot.network.VolleyRequestManager;
import com.dalsaren.clashot.utils.PaginationScrollListener;

import java.util.List;

import javax.inject.Inject;

public class FragmentPublicProfileFollows extends OverScrollingFragment implements FollowsAdapter.OnRequestFollowingListener {

    private static  final String ARGS_USER_ID = "user_id";
    private static  final String ARGS_TYPE    = "type";

    /**
     * Keeps the values in the arguments Bundle rather than in fields, so they survive the fragment
     * being re-created; onCreate reads them back.
     */
    public static         FragmentPublicProfileFollows createInstance(long userId, FollowListType type){
        FragmentPublicProfileFollows f = new FragmentPublicProfileFollows();
        Bundle args = new Bundle();
        args.putLong(ARGS_USER_ID, userId);
        args.putSerializable(ARGS_TYPE, type);
        f.setArguments(args);
        return f;
    }

    public enum FollowListType{
        TYPE_FOLLOWING, TYPE_FOLLOWERS
    }

    @Inject VolleyRequestManager volleyRequestManager;

    private FollowsAdapter adapter;
    private View            layout;

    /**
     * Holds a name passed to setUserName before the fragment was attached, so onViewCreated can
     * apply it to the empty view later.
     */
    private String userName;

    private FollowListType type;

    private long userId;

    @InjectView(R.id.lv_follows) OverScrollingListView lv_follows;
    @InjectView(R.id.tv_empty_view) TextView tv_empty_view;

    private PaginationScrollListener paginationScrollListener;
    /**
     * Page number sent with the next list request: 1 on a fresh load, incremented after each
     * successful response.
     */
    private               int          page                = 1;

    @OnItemClick(R.id.lv_follows)
    public void onItemClick(int pos) {
        // ListView positions include header rows. Example: with one header, a click at position 3
        // opens adapter item 2.
        int i = pos - lv_follows.getHeaderViewsCount();
        App.BUS.post(new OnUserPublicProfileClickEvent(adapter.getItem(i).userId));
    }

    private static final Object TAG_FOLLOW_REQUEST = new Object();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Relies on arguments set by createInstance; a fragment built any other way has no Bundle
        // here.
        type = (FollowListType) args.getSerializable(ARGS_TYPE);
        userId = args.getLong(ARGS_USER_ID);
        // Created here rather than in onCreateView, so loaded rows outlive view destruction and a
        // re-created view does not reload.
        adapter = new FollowsAdapter(getActivity(), this);
        paginationScrollListener = new PaginationScrollListener() {
            @Override
            protected void loadMore(int offset) {
                if (lv_follows != null) {
                    // Ignores the listener's offset and passes the adapter count, which is nonzero
                    // once rows exist, so later pages append rather than clear. Skipped while no
                    // view is bound.
                    getFollowsRequest(adapter.getCount());
                }
            }

            @Override
            protected int getHeaderViewsCount() {
                return lv_follows == null ? 0 : lv_follows.getHeaderViewsCount();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        enableHomeButton();
        layout = inflater.inflate(R.layout.fragment_public_profile_follows, null);
        ButterKnife.inject(this, layout);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lv_follows.setAdapter(adapter);
        // Applies a name that arrived before the view existed.
        if (userName != null) {
            setUserName(userName);
        }
        lv_follows.setOnScrollListener(paginationScrollListener);
        // Loads only when empty; a view re-created from the back stack keeps the rows already
        // held.
        if (adapter.isEmpty()) {
            getFollowsRequest(0);
        }
    }

    @Override
    public OverScrollingListView getListView() {
        return lv_follows;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels only list requests, which are tagged with the class; follow requests are tagged
        // with their item and keep running.
        volleyRequestManager.cancel(FragmentPublicProfileFollows.class);
    }

    private void getFollowsRequest(final int offset) {
        // Offset 0 means a fresh load: resetting the scroll listener and page makes the request
        // ask for page 1 again.
        if (offset == 0) {
            paginationScrollListener.reset();
            page = 1;
        }

        VolleyRequestManager.WebService w = type == FollowListType.TYPE_FOLLOWING ? VolleyRequestManager.WebService.GET_FOLLOWING_LIST :
                                            VolleyRequestManager.WebService.GET_FOLLOWERS_LIST;

        volleyRequestManager.makeRequest(w)
                            .response(FollowsItem.LIST_TYPE, new Response.Listener<ResponseWrapper<List<FollowsItem>>>() {
                                @Override
                                public void onResponse(ResponseWrapper<List<FollowsItem>> response) {
                                    // Skips the update once the fragment is detached, when
                                    // getActivity and the views may no longer be usable.
                                    if (isAdded()) {
                                        // Clears only on a fresh load, so a refresh replaces the
                                        // old rows while later pages append to them.
                                        if (offset == 0) {
                                            adapter.clear();
                                        }

                                        adapter.addAll(response.data);

                                        if (adapter.isEmpty()) {
                                            tv_empty_view.setVisibility(View.VISIBLE);
                                        }

                                        // Advanced only on success, so a failed page is requested
                                        // again with the same number next time.
                                        page++;
                                        adapter.notifyDataSetChanged();
                                        hideProgressFromActionBar();
                                    }
                                }
                            })
                            .error(new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    if (isAdded()) {
                                        hideProgressFromActionBar();
                                        // Shows the server's error text when there is one; any
                                        // other failure gets the generic no-connection message.
                                        if (error instanceof ClashotError && ((ClashotError)error).errorText != null) {
                                            Toast.makeText(getActivity(), ((ClashotError)error).errorText,
                                                           Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(getActivity(), getString(R.string.internet_not_available),
                                                           Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            })
                            .tag(FragmentPublicProfileFollows.class)
                            .post(new GetFollowsRequest(userId, page), GetFollowsRequest.TYPE);
    }

    @Override
    public void onRequestFollowing(final FollowsItem item) {
        // The adapter has already flipped isFollow, so 1 here means the user now wants to follow.
        VolleyRequestManager.WebService w = item.isFollow == 1 ? VolleyRequestManager.WebService.FOLLOW_USER :
                                            VolleyRequestManager.WebService.UNFOLLOW_USER;

        // Drops an earlier pending request for this same row so only its latest tap stays in flight.
        volleyRequestManager.cancel(item);
        volleyRequestManager.makeRequest(w)
                            .error(new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    if(isAdded()){
                                        if (error instanceof ClashotError && ((ClashotError)error).errorText != null) {
                                            // Reverts the flag only for a server error with text.
                                            // Example: a tap set isFollow to 1, the server
                                            // refuses, isFollow returns to 0 and the button
                                            // redraws as unselected. Other failures leave the
                                            // toggled state shown.
                                            item.isFollow = (byte) (item.isFollow == 1 ? 0 : 1);
                                            adapter.notifyDataSetChanged();
                                            Toast.makeText(getActivity(), ((ClashotError)error).errorText,
                                                           Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(getActivity(), getString(R.string.internet_not_available),
                                                           Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } })
                            .tag(item)
                            .post(new FollowRequest(item.userId), FollowRequest.TYPE);
    }

    @Override
    public void setUserName(String userName) {
        // Before attachment the name is only stored; once attached it is formatted into the
        // empty-view text that matches the list type.
        if (isAdded() == false) {
            this.userName = userName;
        } else {
            if (type == FollowListType.TYPE_FOLLOWING) {
                tv_empty_view.setText(getString(R.string.public_no_followings, userName));
            } else if (type == FollowListType.TYPE_FOLLOWERS) {
                tv_empty_view.setText(getString(R.string.public_no_followers, userName));
            }
        }
    }

    @Override
    protected View getEmptyView() {
        return tv_empty_view;
    }
}
