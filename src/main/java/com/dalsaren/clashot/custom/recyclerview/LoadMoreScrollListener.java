package com.dalsaren.clashot.custom.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore once the last item comes within VISIBLE_THRESHOLD items of the end while
 * scrolling forward. The next call waits until the item count has grown, so one page is asked for
 * only once; reset() starts over after the list is cleared. Works with LinearLayoutManager and its
 * subclass GridLayoutManager.
 */
public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 5;

    private int previousTotal;
    private boolean loading = true;
    private int currentPage = 1;

    /**
     * currentPage counts from 2 for the first page asked for here, page 1 being the initial load.
     */
    public abstract void onLoadMore(int currentPage);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy <= 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int totalItemCount = layoutManager.getItemCount();
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();

        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        if (!loading && lastVisible + VISIBLE_THRESHOLD >= totalItemCount) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage);
        }
    }

    public void reset() {
        previousTotal = 0;
        loading = true;
        currentPage = 1;
    }
}
