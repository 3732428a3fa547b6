/*
 * Feeds a RecyclerView of cover choices, each either a solid color or an image loaded with Glide,
 * and reports taps to an OnItemSelectListener by adapter position. Covers are only appended
 * through addAll, which notifies just the inserted range. onBindViewHolder hands each Cover to its
 * ViewHolder and applies the binding at once.
 */
package com.dalsaren.clashot.ui.adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaren.clashot.GlideApp;
import com.dalsaren.clashot.databinding.ViewCoverBinding;
import com.dalsaren.clashot.net.models.Cover;
import com.dalsaren.clashot.utils.BlockingOnClickListener;

import java.util.ArrayList;
import java.util.List;

public class CoversGalleryAdapter extends RecyclerView.Adapter<CoversGalleryAdapter.ViewHolder> {
    private ArrayList<Cover> covers = new ArrayList<>();
    private OnItemSelectListener selectListener;

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewCoverBinding binding = ViewCoverBinding.inflate(inflater, parent, false);

        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.applyDataToViewHolder(covers.get(position));
        // Applies pending binding changes now, not on the next frame, so the row is up to date
        // before it is laid out.
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return covers.size();
    }

    public boolean isEmpty() {
        return covers.size() == 0;
    }

    public void setSelectListener(OnItemSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public Cover getItem(int position) {
        return covers.get(position);
    }

    public void addAll(List<Cover> list) {
        // The old size is the first new index: with 4 covers, adding 3 notifies positions 4 to 6.
        // An empty list notifies a range of length zero.
        int firstInsertPosition = covers.size();
        covers.addAll(list);
        notifyItemRangeInserted(firstInsertPosition, covers.size() - firstInsertPosition);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final ViewCoverBinding binding;

        public ViewHolder(ViewCoverBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void applyDataToViewHolder(Cover item) {
            binding.getRoot().setOnClickListener(new BlockingOnClickListener() {
                @Override
                public void onClick2(View v) {
                    if (selectListener != null) {
                        // The position is read at tap time, not captured at bind time; it is
                        // RecyclerView.NO_POSITION if the holder is no longer bound, and the
                        // listener has to handle that.
                        selectListener.onItemSelect(getAdapterPosition());
                    }
                }
            });

            if (item.type == Cover.Type.color) {
                // A recycled holder may still have an image request pending, and clearing it stops
                // that load from overwriting the color. data must be a string that
                // Color.parseColor accepts, or it throws IllegalArgumentException.
                GlideApp.with(binding.ivCover).clear(binding.ivCover);
                binding.ivCover.setImageDrawable(null);
                binding.ivCover.setBackgroundColor(Color.parseColor(item.data));
            } else if (item.type == Cover.Type.image) {
                // Here data is the image source, and centerCrop fills the view with it.
                GlideApp.with(binding.ivCover).load(item.data).centerCrop().into(binding.ivCover);
            }
        }
    }

    public interface OnItemSelectListener {
        void onItemSelect(int position);
    }
}
