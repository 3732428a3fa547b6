/*
 * Shows a three-column grid of cover backgrounds fetched from the GET_BACKGROUNDS service and
 * hands the id of the tapped cover to the OnRequestUploadNewProfileImageListener that was set on
 * it. onCreateView builds the grid and starts the request when the adapter has no items. The
 * response fills the adapter, stores the id of the first cover flagged as default in user
 * preferences, and refreshes the grid. A tap reports that cover's backgroundId and pops this
 * fragment off the back stack. The request carries the fragment class as its tag so that
 * onDestroyView can cancel it.
 */
package com.dalsaren.clashot.ui.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.custom.recyclerview.GridSpacingDecoration;
import com.dalsaren.clashot.databinding.FragmentCoversGalleryBinding;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.response.GetBackgroundsResponse;
import com.dalsaren.clashot.ui.adapters.CoversGalleryAdapter;
import com.dalsaren.clashot.ui.profile.ChangeProfileImageFragment;
import com.dalsaren.clashot.utils.BlockingOnClickListener;

import javax.inject.Inject;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;

public class CoversGalleryFragment extends BaseFragment {

    @Inject VolleyRequestManager volleyRequestManager;
    /**
     * Must be set through the setter before any item is tapped, because onCoversItemClick calls it
     * without a null check.
     */
    private ChangeProfileImageFragment.OnRequestUploadNewProfileImageListener onRequestUploadNewProfileImageListener;
    private FragmentCoversGalleryBinding viewBinding;
    private CoversGalleryAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = FragmentCoversGalleryBinding.inflate(inflater, container, false);
        viewBinding.toolbar.setTitle(R.string.covers);
        viewBinding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        viewBinding.toolbar.setNavigationOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        viewBinding.gvCovers.addItemDecoration(new GridSpacingDecoration(3, 1, false));
        viewBinding.gvCovers.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // A new adapter is created every time the view is built, so the grid always starts from
        // what this request returns.
        adapter = new CoversGalleryAdapter();
        viewBinding.gvCovers.setAdapter(adapter);

        if (adapter.isEmpty()) {
            getBackgroundsRequest();
        }
        adapter.setSelectListener(this::onCoversItemClick);
        return viewBinding.getRoot();
    }

    public void onCoversItemClick(int position) {

        // The position comes from the adapter's select callback and indexes the adapter's current
        // items.
        long id = adapter.getItem(position).backgroundId;
        onRequestUploadNewProfileImageListener.onRequestSetProfileBackgroundFromGallery(id);
        // The fragment is removed from the back stack at once, right after the listener has
        // received the id.
        getActivity().getSupportFragmentManager().popBackStackImmediate();
    }

    private void getBackgroundsRequest() {
        volleyRequestManager.<ResponseWrapper<GetBackgroundsResponse>>makeRequest(VolleyRequestManager.WebService.GET_BACKGROUNDS)
                .response(GetBackgroundsResponse.TYPE, response -> {
                    // Skips the update when the response arrives after the fragment has been
                    // detached.
                    if (isAdded()) {
                        // addAll appends the list, and the default is looked up before the grid is
                        // told the data changed.
                        adapter.addAll(response.data.list);
                        rememberDefaultBackground();
                        adapter.notifyDataSetChanged();
                    }
                })
                .tag(CoversGalleryFragment.class)
                .post();
    }

    /**
     * The first item whose isDefault equals 1 wins and the loop stops there. If no item is
     * flagged, the stored default stays unchanged.
     */
    private void rememberDefaultBackground() {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i).isDefault == 1) {
                App.getUserPreferences().setDefaultProfileBackgroundId(adapter.getItem(i).backgroundId);
                break;
            }
        }
    }

    public void setOnRequestUploadNewProfileImageListener(ChangeProfileImageFragment.OnRequestUploadNewProfileImageListener onRequestUploadNewProfileImageListener) {
        this.onRequestUploadNewProfileImageListener = onRequestUploadNewProfileImageListener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any request still pending under this fragment's tag, so its response does not
        // reach a destroyed view.
        volleyRequestManager.cancel(CoversGalleryFragment.class);
    }
}
