/*
 * Feeds a RecyclerView grid of report thumbnails and titles from an in-memory list that callers
 * clear or append to. Each tap posts an open-viewer event on App.BUS with the whole list and the
 * tapped position. While attached, the adapter follows the app-wide expert balance observable,
 * writing each new value into every report and redrawing.
 */
package com.dalsaren.clashot.ui.public_profile;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.GlideApp;
import com.dalsaren.clashot.databinding.ItemReportBinding;
import com.dalsaren.clashot.events.refactored.OnOpenReportsViewerFragmentEvent;
import com.dalsaren.clashot.net.models.FeedReport;
import com.dalsaren.clashot.utils.BlockingOnClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ReportsAdapter extends RecyclerView.Adapter<ReportsAdapter.ReportsViewHolder> {
    private ArrayList<FeedReport> reports = new ArrayList<>();
    private Disposable disposable;

    {
        // Set in the instance initializer because RecyclerView refuses to change stable ids once
        // an observer is registered, so report ids must be unique within the list.
        setHasStableIds(true);
    }

    @Override
    public ReportsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReportsViewHolder(ItemReportBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(ReportsViewHolder holder, int position) {
        FeedReport item = reports.get(position);
        holder.bind(item, new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                // The position is read at click time, so it stays right if items moved after
                // binding; the event gets the adapter's own list, not a copy.
                App.BUS.post(new OnOpenReportsViewerFragmentEvent(reports, holder.getAdapterPosition()));
            }
        });
        // Applies the data binding now, so the cell shows this report before layout.
        holder.viewBinding.executePendingBindings();
    }

    @Override
    public long getItemId(int position) {
        return reports.get(position).reportId;
    }

    @Override
    public int getItemCount() {
        return reports.size();
    }

    public boolean isEmpty() {
        return reports.size() == 0;
    }

    public void clear() {
        reports.clear();
        notifyDataSetChanged();
    }

    public void setAll(List<FeedReport> items) {
        // Appends after the reports already held; a fresh list needs clear first.
        reports.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Balance updates are written into every report on the main thread, then the grid is
        // redrawn on the main thread.
        disposable = App.getExpertBalanceObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aFloat -> {
                    for (FeedReport r : reports) {
                        r.expertBalance = aFloat;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aFloat -> notifyDataSetChanged(), Throwable::printStackTrace);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // The subscription is made on attach, so it ends on detach to stop updates to a grid no
        // longer shown.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    class ReportsViewHolder extends RecyclerView.ViewHolder {

        private ItemReportBinding viewBinding;

        public ReportsViewHolder(ItemReportBinding binding) {
            super(binding.getRoot());
            viewBinding = binding;
        }

        public void bind(FeedReport report, View.OnClickListener clickListener) {
            // Expects each report to have at least one item; the first item's thumbnail is the
            // cell image.
            GlideApp.with(viewBinding.image)
                    .load(report.items.get(0).feedThumb)
                    .into(viewBinding.image);
            viewBinding.title.setText(report.title);
            viewBinding.getRoot().setOnClickListener(clickListener);
        }
    }
}
