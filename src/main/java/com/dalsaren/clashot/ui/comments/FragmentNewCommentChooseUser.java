package com.dalsaren.clashot.ui.comments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.databinding.FragmentNewCommentChooseUserBinding;
import com.dalsaren.clashot.net.GsonRequest;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.request.UserSuggestRequest;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;
import com.dalsaren.clashot.net.models.response.UserSuggestResponse;

/**
 * List of users matching the "@name" being typed in a comment, shown over the comment field by
 * CommentsFragment. Each setQuery asks the server for suggestions; tapping a row hands its
 * username to the OnUserChosenListener. The list stays hidden while there is nothing to suggest.
 */
public class FragmentNewCommentChooseUser extends Fragment {

    private static final int USERS_LIMIT = 10;

    public interface OnUserChosenListener {
        void onUserChosen(String userName);
    }

    private FragmentNewCommentChooseUserBinding viewBinding;
    private CommentChooseUserAdapter adapter;
    private OnUserChosenListener onUserChosenListener;
    private GsonRequest<ResponseWrapper<UserSuggestResponse>> suggestRequest;
    private long reportId;
    private String query;

    public void setReportId(long reportId) {
        this.reportId = reportId;
    }

    public void setOnUserChosenListener(OnUserChosenListener onUserChosenListener) {
        this.onUserChosenListener = onUserChosenListener;
    }

    /**
     * Loads the suggestions for the text after "@", e.g. "jo" for "@jo". Before the view exists the
     * query is only kept, and it is loaded once the view is created.
     */
    public void setQuery(String query) {
        this.query = query;
        if (viewBinding != null) {
            loadUsers();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = FragmentNewCommentChooseUserBinding.inflate(inflater, container, false);
        adapter = new CommentChooseUserAdapter(getActivity());
        viewBinding.lvUsers.setAdapter(adapter);
        viewBinding.lvUsers.setOnItemClickListener((parent, view, position, id) -> {
            if (onUserChosenListener != null) {
                onUserChosenListener.onUserChosen(adapter.getItem(position).username);
            }
        });
        viewBinding.getRoot().setVisibility(View.GONE);
        if (query != null) {
            loadUsers();
        }
        return viewBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelRequest();
        viewBinding = null;
    }

    private void loadUsers() {
        // Only the newest query may fill the list, so an older answer arriving late is dropped.
        cancelRequest();
        VolleyRequestManager volleyRequestManager = App.getVolleyRequestManager();
        suggestRequest = volleyRequestManager.<ResponseWrapper<UserSuggestResponse>>makeRequest(VolleyRequestManager.WebService.USER_SUGGEST)
                .response(UserSuggestResponse.TYPE, response -> {
                    if (isAdded() && viewBinding != null) {
                        adapter.clear();
                        if (response.data != null && response.data.users != null) {
                            adapter.addAll(response.data.users);
                        }
                        adapter.notifyDataSetChanged();
                        viewBinding.getRoot().setVisibility(adapter.isEmpty() ? View.GONE : View.VISIBLE);
                    }
                })
                .error(error -> {
                    if (isAdded() && viewBinding != null) {
                        adapter.clear();
                        viewBinding.getRoot().setVisibility(View.GONE);
                    }
                })
                .tag(FragmentNewCommentChooseUser.class)
                .post(new UserSuggestRequest(query, USERS_LIMIT, reportId), UserSuggestRequest.TYPE);
    }

    private void cancelRequest() {
        if (suggestRequest != null) {
            suggestRequest.cancel();
            suggestRequest = null;
        }
    }
}
