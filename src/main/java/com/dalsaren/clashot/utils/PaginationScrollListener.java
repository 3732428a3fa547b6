/*
 * List scroll listener that asks its subclass for the next page when the list shows its last row.
 * offset holds the row count at the last request, so the same end position does not ask twice;
 * isLoading and isNecessaryLoadMore gate requests, and retryCurrentOffset lets a failed load be
 * asked again at the same offset.
 */
package com.dalsaren.clashot.utils;

import android.widget.AbsListView;

public abstract class PaginationScrollListener implements AbsListView.OnScrollListener {

    private int offset;

    private boolean isLoading = false;
    private boolean isNecessaryLoadMore = true;
    private boolean retryCurrentOffset;

    protected int getHeaderViewsCount() {
        return 0;
    }

    protected int getFooterViewsCount() {
        return 0;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView listView, int firstItem, int visibleCount, int totalCount) {
        // Example: firstItem 5 and visibleCount 15 give lastItem 20; with totalCount 20 and offset
        // 0, offset becomes 20 and loadMore(20) runs. Later callbacks at total 20 do nothing
        // unless a retry is set.
        int lastItem = firstItem + visibleCount;
        if (!isLoading && isNecessaryLoadMore) {
            if (lastItem == totalCount) {
                // Skips lists that hold only header and footer rows, such as an empty list with
                // total 0.
                if (totalCount != getFooterViewsCount() + getHeaderViewsCount()) {
                    if (offset != totalCount || retryCurrentOffset) {
                        offset = totalCount;
                        retryCurrentOffset = false;
                        loadMore(offset);
                    }
                }
            }
        }
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public void setNecessaryLoadMore(boolean necessaryLoadMore) {
        isNecessaryLoadMore = necessaryLoadMore;
    }

    public boolean isNecessaryLoadMore() {
        return isNecessaryLoadMore;
    }

    protected abstract void loadMore(int offset);

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Clears only the offset; the loading, paging and retry flags keep their values.
     */
    public void reset() {
        offset = 0;
    }

    public void setRetryCurrentOffset(boolean retryCurrentOffset) {
        this.retryCurrentOffset = retryCurrentOffset;
    }
}
