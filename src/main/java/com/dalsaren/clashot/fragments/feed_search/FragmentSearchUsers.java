/*
 * Shows users whose names match a search query, fetched page by page from the server into a
 * SearchUsersAdapter. setQuery stores the lower-cased query in the fragment arguments, and
 * searchUsersRequest reads it back and posts a FindUsersRequest with an offset. Its callbacks
 * either replace the list (offset 0) or append to it. The first page is sent from onViewCreated
 * when the list is empty, or from setQuery when the view exists, and later pages come from the
 * PaginationScrollListener as the user scrolls. Tapping a row posts an
 * OnUserPublicProfileClickEvent with that user's id on App.BUS.
 */
package com.dalsaren.clashot.fragments.feed_search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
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
import com.dalsaren.clashot.gson.request.FindUsersRequest;
import com.dalsaren.clashot.gson.response.FindUserResponse;
import com.dalsaren.clashot.gson.response.ResponseWrapper;
import com.dalsaren.clashot.gson.response.User;
import com.dalsaren.clashot.network.ClashotError;
import com.dalsaren.clashot.network.VolleyRequestManager;
import com.dalsaren.clashot.utils.LogUtils;
import com.dalsaren.clashot.utils.PaginationScrollListener;

import javax.inject.Inject;

/**
 * Displays search results: users which match query text
 */
public class FragmentSearchUsers extends Fragment {

    private static final String ARGS_QUERY = "query";

    @InjectView(R.id.lv_search)
    ListView lv_search;
    @InjectView(R.id.tv_placeholder)
    TextView tv_placeholder;
    @InjectView(R.id.ptrl_search)
    SwipeRefreshLayout ptrl_search;

    @Inject
    VolleyRequestManager volleyRequestManager;

    private SearchUsersAdapter adapter;
    private PaginationScrollListener paginationScrollListener;

    public static FragmentSearchUsers createInstance() {
        FragmentSearchUsers fragment = new FragmentSearchUsers();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new SearchUsersAdapter(getActivity());
        // The next page starts at the number of users already listed, so with 20 rows shown it
        // requests offset 20. The lv_search check skips loading while no view is bound.
        paginationScrollListener = new PaginationScrollListener() {
            @Override
            protected void loadMore(int offset) {
                if (lv_search != null) {
                    searchUsersRequest(adapter.getCount());
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View layout = inflater.inflate(R.layout.fragment_search_users, container, false);
        ButterKnife.inject(this, layout);

        int[] colorScheme = App.getSwipeRefreshColorScheme();
        ptrl_search.setColorScheme(colorScheme[0], colorScheme[1], colorScheme[2], colorScheme[3]);
        // Pull gestures are turned off; the layout serves only as a progress spinner toggled
        // through setRefreshing.
        ptrl_search.setEnabled(false);
        lv_search.setOnScrollListener(paginationScrollListener);

        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lv_search.setAdapter(adapter);
        // Only an empty adapter triggers a fresh first page. The adapter lives from onCreate, so
        // results kept across a view rebuild are shown again without a new request.
        if (adapter.isEmpty()) {
            searchUsersRequest(0);
        }
    }

    @OnItemClick(R.id.lv_search)
    public void onUserClick(int position) {
        // The profile is not opened here: this only publishes the selected user's id on the shared
        // bus.
        App.BUS.post(new OnUserPublicProfileClickEvent(adapter.getItem(position).userId));
    }

    /**
     * The query is stored lower-cased in the arguments so it survives recreation. It is sent at
     * once only while the view exists; otherwise the list is cleared so onViewCreated sends it.
     */
    public void setQuery(String query) {
        // Arguments are created here the first time and later calls overwrite the same key.
        // searchUsersRequest depends on this having run at least once, since it reads the query
        // from the arguments without a null check.
        if (getArguments() == null) {
            Bundle args = new Bundle();
            args.putString(ARGS_QUERY, query.toLowerCase());
            setArguments(args);
        } else {
            getArguments().putString(ARGS_QUERY, query.toLowerCase());
        }
        if (isAdded() && ptrl_search != null) {
            searchUsersRequest(0);
        } else if (adapter != null) {
            adapter.clear();
        }
    }

    @Override
    public void onDestroyView() {
        // Nulls the bound views, which is why the asynchronous callbacks below check them for
        // null.
        ButterKnife.reset(this);
        super.onDestroyView();
    }

    private void searchUsersRequest(final int offset) {
        String query = getArguments().getString(ARGS_QUERY);
        // Percent signs are stripped before trimming, so a stored "  ann%  " becomes "ann". A
        // query made only of spaces and percent signs becomes empty and sends nothing.
        query = query.replace("%", "").trim();
        ptrl_search.setRefreshing(true);
        LogUtils.LOGE(getClass().getSimpleName(), query);

        // Empty query: the list is cleared and the placeholder shown without contacting the
        // server.
        if (query.isEmpty()) {
            adapter.clear();
            ptrl_search.setRefreshing(false);
            lv_search.setEmptyView(tv_placeholder);
        } else {
            // The request is tagged with this fragment's class and posted with the cleaned query
            // and the offset.
            volleyRequestManager.makeRequest(VolleyRequestManager.WebService.GET_AUTHORS)
                    .response(FindUserResponse.TYPE, new Response.Listener<ResponseWrapper<FindUserResponse>>() {
                        @Override
                        public void onResponse(ResponseWrapper<FindUserResponse> response) {
                            // Callbacks can arrive after the fragment is detached, and isAdded
                            // keeps them from touching the adapter or activity then. The view null
                            // checks cover a destroyed view while the fragment is still added.
                            if (isAdded()) {
                                // Offset 0 is a new search, so earlier results are dropped; any
                                // other offset appends the next page.
                                if (offset == 0) {
                                    adapter.clear();
                                }
                                adapter.addAll(response.data.users);
                                adapter.notifyDataSetChanged();
                                if (ptrl_search != null) {
                                    ptrl_search.setRefreshing(false);
                                }
                                if (lv_search != null) {
                                    lv_search.setEmptyView(tv_placeholder);
                                }
                            }
                        }
                    })
                    .error(new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (isAdded()) {
                                if (ptrl_search != null) {
                                    ptrl_search.setRefreshing(false);
                                }

                                // A ClashotError carrying text shows that text; any other failure
                                // falls back to the generic no-internet message.
                                if (error instanceof ClashotError && ((ClashotError) error).errorText != null) {
                                    Toast.makeText(getActivity(), ((ClashotError) error).errorText, Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getActivity(), getString(R.string.internet_not_available), Toast.LENGTH_LONG).show();
                                }

                            }
                        }
                    }).tag(FragmentSearchUsers.class).post(new FindUsersRequest(query, offset, "abc"), FindUsersRequest.TYPE);
        }
    }
}
