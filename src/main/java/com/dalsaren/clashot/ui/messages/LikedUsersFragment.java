/*
 * Shows the users who liked one report in a paged list, loading pages from the
 * GET_USERS_WHO_LIKED_REPORT web service. The report id and countdown time arrive as fragment
 * arguments, and the adapter and scroll listener are built once in onCreate so they outlive view
 * re-creation. Each request posts the current page number; a successful reply appends users and
 * advances the page, while a first-load reply replaces the list. Tapping a row posts a
 * profile-open event on the app bus.
 */
package com.dalsaren.clashot.ui.messages;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.databinding.FragmentLikedUsersListBinding;
import com.dalsaren.clashot.events.OnUserPublicProfileClickEvent;
import com.dalsaren.clashot.net.ClashotError;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.messages.liked_list.GetLikedListResponse;
import com.dalsaren.clashot.net.models.messages.liked_list.GetLikesListRequests;
import com.dalsaren.clashot.ui.fragments.BaseFragment;
import com.dalsaren.clashot.utils.BlockingOnClickListener;
import com.dalsaren.clashot.utils.PaginationScrollListener;

import java.util.ArrayList;

import javax.inject.Inject;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;

public class LikedUsersFragment extends BaseFragment {

    private static final String ARGS_REPORT_ID = "args_report_id";
    private static final String ARGS_COUNTDOWN_DATE = "args_countdown_date";

    @Inject
    VolleyRequestManager volleyRequestManager;

    /**
     * Next page to request, 1-based; reset to 1 on a first load and incremented after each
     * successful reply.
     */
    private int page = 1;
    private long reportId;
    private long countdownDate;
    private LikedUserListAdapter adapter;
    private PaginationScrollListener paginationScrollListener;
    private FragmentLikedUsersListBinding viewBinding;

    public static LikedUsersFragment createInstance(long reportId, long countdownDate) {
        LikedUsersFragment fragment = new LikedUsersFragment();
        Bundle args = new Bundle();
        args.putLong(ARGS_REPORT_ID, reportId);
        args.putLong(ARGS_COUNTDOWN_DATE, countdownDate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            reportId = args.getLong(ARGS_REPORT_ID);
            // A missing countdown reads as 0, which makes the adapter skip its highlight.
            countdownDate = args.getLong(ARGS_COUNTDOWN_DATE, 0);
        }

        adapter = new LikedUserListAdapter(getActivity(), new ArrayList<GetLikedListResponse.LikedUsers>(), countdownDate);
        // When the scroll listener asks for more, the offset only matters as 0 versus non-zero,
        // since the request body carries the page counter instead.
        paginationScrollListener = new PaginationScrollListener() {
            @Override
            protected void loadMore(int offset) {
                getLikedUsersRequest(offset);
            }
        };
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        viewBinding = FragmentLikedUsersListBinding.inflate(inflater, container, false);

        viewBinding.toolbar.setTitle(R.string.report_likes);
        viewBinding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        viewBinding.toolbar.setNavigationOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                if (getActivity() != null)
                    getActivity().onBackPressed();
            }
        });

        viewBinding.lvLikedUsersList.setAdapter(adapter);
        viewBinding.lvLikedUsersList.setOnItemClickListener((parent, view, position, id) ->
                App.BUS.post(new OnUserPublicProfileClickEvent(adapter.getItem(position).user_id, true)));
        viewBinding.lvLikedUsersList.setOnScrollListener(paginationScrollListener);
        return viewBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter outlives the view, so returning to this fragment keeps the loaded rows and
        // skips the first-page request.
        if (adapter.isEmpty()) {
            getLikedUsersRequest(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Calls pending under this class are cancelled on pause, and the progress indicator is
        // hidden here since a cancelled call may not reach its callbacks.
        volleyRequestManager.cancel(LikedUsersFragment.class);
        hideProgressFromActionBar();
    }

    private void getLikedUsersRequest(int offset) {
        // Offset 0 means a fresh load: listener state and page counter start over, and the reply
        // clears the list before adding.
        if (offset == 0) {
            paginationScrollListener.reset();
            page = 1;
        }
        showProgressInActionBar();
        volleyRequestManager.<ResponseWrapper<GetLikedListResponse>>makeRequest(VolleyRequestManager.WebService.GET_USERS_WHO_LIKED_REPORT)
                .response(GetLikedListResponse.TYPE, response -> {
                    // Replies arriving after the fragment is detached are ignored, since the
                    // activity and views may be gone.
                    if (isAdded()) {
                        if (offset == 0 && adapter != null) {
                            adapter.clear();
                        }
                        hideProgressFromActionBar();
                        adapter.addAll(response.data.users);
                        adapter.notifyDataSetChanged();
                        // The page advances only on success, so a failed page is requested again
                        // with the same number. Example: page 1 succeeds, page becomes 2, and the
                        // next loadMore posts page 2.
                        page++;
                        viewBinding.tvEmptyView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                })
                .error(error -> {
                    if (isAdded()) {
                        hideProgressFromActionBar();
                        // Server text is shown when the error carries it; any other failure falls
                        // back to the no-internet message.
                        if (error instanceof ClashotError && ((ClashotError) error).errorText != null) {
                            Toast.makeText(getActivity(), ((ClashotError) error).errorText, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.internet_not_available), Toast.LENGTH_LONG).show();
                        }
                    }

                })
                .post(new GetLikesListRequests(reportId, page), GetLikesListRequests.TYPE);

    }
}
