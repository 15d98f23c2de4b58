/*
 * Asks for more rows when the last visible row is within three of the end, at most once for each
 * list length. Example: with lastTotal 0 and 20 rows, seeing row 17 gives 17 + 3 >= 20, so page 2
 * is asked for and lastTotal becomes 20; nothing more fires until the count passes 20.
 */
package com.braderia.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when the end of the list comes into view: once for each length the list
 * grows to, so nothing more is asked until the last answer has arrived.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager layoutManager;

    /**
     * Starts at 1 and is raised before each call, so the first request is for page 2.
     */
    private int page = 1;

    private int lastTotal = 0;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract void onLoadMore(int page, int totalItemCount);

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int total = layoutManager.getItemCount();
        if (total < lastTotal) {
            // the list was cleared or lost its footer
            lastTotal = total;
        } else if (total > lastTotal && layoutManager.findLastVisibleItemPosition() + 3 >= total) {
            lastTotal = total;
            onLoadMore(++page, total);
        }
    }
}
