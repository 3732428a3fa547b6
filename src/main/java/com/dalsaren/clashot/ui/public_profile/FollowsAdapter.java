/*
 * Adapter that shows follow entries as data-bound rows with an avatar, a username and a follow
 * toggle, and forwards taps to an OnRequestFollowingListener. Every row reads from one backing
 * list, and clear and addAll change that list and refresh the whole view. Tapping the toggle flips
 * its selected state, stores the result in the item's isFollow, then notifies the listener.
 * Tapping elsewhere on the row passes the user id to the listener.
 */
package com.dalsaren.clashot.ui.public_profile;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.request.RequestOptions;
import com.dalsaren.clashot.App;
import com.dalsaren.clashot.GlideApp;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.databinding.ItemFollowsBinding;
import com.dalsaren.clashot.utils.BlockingOnClickListener;

import java.util.ArrayList;
import java.util.List;

public class FollowsAdapter extends RecyclerView.Adapter<FollowsAdapter.FollowsViewHolder> {

    /**
     * Backing list; getItemCount, getCount and isEmpty all read its size.
     */
    private ArrayList<FollowsItem> follows = new ArrayList<>();
    private OnRequestFollowingListener onRequestFollowingListener;

    public FollowsAdapter(OnRequestFollowingListener onRequestFollowingListener) {
        this.onRequestFollowingListener = onRequestFollowingListener;
    }

    @Override
    public FollowsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ItemFollowsBinding itemBinding = ItemFollowsBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new FollowsViewHolder(itemBinding);
    }

    @Override
    public void onBindViewHolder(FollowsViewHolder holder, int position) {
        FollowsItem item = follows.get(position);
        holder.bind(item, onRequestFollowingListener);
        // Applies the bindings now instead of on the next frame, so a recycled row does not
        // briefly show the previous item.
        holder.viewBinding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return follows.size();
    }

    public int getCount() {
        return follows.size();
    }

    public boolean isEmpty() {
        return follows.size() == 0;
    }

    public void clear() {
        follows.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<FollowsItem> items) {
        follows.addAll(items);
        notifyDataSetChanged();
    }

    static class FollowsViewHolder extends RecyclerView.ViewHolder {
        private ItemFollowsBinding viewBinding;

        public FollowsViewHolder(ItemFollowsBinding binding) {
            super(binding.getRoot());
            this.viewBinding = binding;
        }

        public void bind(final FollowsItem item, final OnRequestFollowingListener onRequestFollowingListener) {
            viewBinding.tvUsername.setText(item.username);
            // Only the value 1 shows as followed.
            viewBinding.ibFollow.setSelected(item.isFollow == 1);
            // The toggle is hidden on the row for the signed-in user, whose stored id is compared
            // with the item id as strings; a null stored id leaves the toggle visible.
            viewBinding.ibFollow.setVisibility(
                    String.valueOf(item.userId).equals(App.getUserPreferences().getUserId())
                            ? View.GONE : View.VISIBLE);

            // The default avatar shows while loading and whenever the load fails.
            GlideApp.with(viewBinding.ivAvatar).load(item.avatar)
                    .apply(RequestOptions.circleCropTransform())
                    .placeholder(R.drawable.circle_avatar_default)
                    .error(R.drawable.circle_avatar_default)
                    .into(viewBinding.ivAvatar);

            viewBinding.ibFollow.setOnClickListener(new BlockingOnClickListener() {
                @Override
                public void onClick2(View v) {
                    viewBinding.ibFollow.setSelected(!viewBinding.ibFollow.isSelected());
                    // The new state is written back into the item, so the list keeps it when the
                    // row is rebound.
                    item.isFollow = viewBinding.ibFollow.isSelected() ? (byte) 1 : (byte) 0;
                    if (onRequestFollowingListener != null) {
                        onRequestFollowingListener.onRequestFollowing(item);
                    }
                }
            });

            viewBinding.getRoot().setOnClickListener(new BlockingOnClickListener() {
                @Override
                public void onClick2(View v) {
                    if (onRequestFollowingListener != null) {
                        onRequestFollowingListener.onUserClick(item.userId);
                    }
                }
            });

        }
    }

    /**
     * onRequestFollowing receives the item after its isFollow value has been flipped; onUserClick
     * receives the tapped row's user id.
     */
    public interface OnRequestFollowingListener {
        void onRequestFollowing(FollowsItem item);

        void onUserClick(long userId);
    }

}
