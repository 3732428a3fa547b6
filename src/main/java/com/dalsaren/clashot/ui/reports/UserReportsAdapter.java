/*
 * Lists feed reports, each showing a title and the thumbnail of its first item, and passes the
 * tapped position to a listener. While attached to a RecyclerView, it subscribes to the app's
 * expert balance stream, writes each new balance into every report and redraws the list. The
 * subscription is disposed on detach. setItems adopts the caller's list object itself, and
 * getItems returns that same object, so changes made through either are shared.
 */
package com.dalsaren.clashot.ui.reports;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.GlideApp;
import com.dalsaren.clashot.databinding.ViewUserReportBinding;
import com.dalsaren.clashot.net.models.FeedReport;
import com.dalsaren.clashot.utils.BlockingOnClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collection;

public class UserReportsAdapter extends RecyclerView.Adapter<UserReportsAdapter.ViewHolder> {

    private ArrayList<FeedReport> data = new ArrayList<>();
    private OnItemSelectedListener onItemSelectedListener;
    /**
     * Subscription from the latest attach, disposed on detach.
     */
    private Disposable disposable;

    public ArrayList<FeedReport> getItems() {
        return data;
    }

    /**
     * Caller's list object is kept as is, not copied.
     */
    public void setItems(ArrayList<FeedReport> items) {
        data = items;
        notifyDataSetChanged();
    }

    public void addItems(Collection<FeedReport> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ViewUserReportBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.applyDataToViewHolder(data.get(position));
        holder.viewUserReportBinding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public boolean isEmpty(){
        return data.size() == 0;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The balance is written into every report on the main thread, then the list is refreshed
        // on the main thread. The subscription lives from attach to detach.
        disposable = App.getExpertBalanceObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((balance) -> {
                    // Updates the current data list, so reports added later get a value only on
                    // the next emission.
                    for (FeedReport userLot: data) {
                        userLot.expertBalance = balance;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((balance) -> notifyDataSetChanged(),
                        Throwable::printStackTrace);

    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // The check covers a detach without an earlier attach.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ViewUserReportBinding viewUserReportBinding;

        public ViewHolder(ViewUserReportBinding binding) {
            super(binding.getRoot());
            viewUserReportBinding = binding;
        }

        void applyDataToViewHolder(FeedReport item) {
            viewUserReportBinding.title.setText(item.title);
            // The old image is cleared first so a recycled row doesn't show the previous report
            // while the new one loads. Each item must have a non-empty items list, or get(0)
            // throws.
            viewUserReportBinding.photo.setImageDrawable(null);
            GlideApp.with(viewUserReportBinding.photo)
                    .load(item.items.get(0).feedThumb)
                    .into(viewUserReportBinding.photo);
            // Clicks arrive in onClick2, which passes the current adapter position to the listener
            // if one is set.
            viewUserReportBinding.getRoot().setOnClickListener(new BlockingOnClickListener() {
                @Override
                public void onClick2(View v) {
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemSelected(getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}
