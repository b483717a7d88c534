package com.zenbefen.android.factory.views.recyclerview.listener;

/**
 * Loads a list's data and answers through the RecyclerListener it is given.
 */
public interface RecyclerDataLoadListener {
    void onLoadMore(RecyclerListener recyclerLayout, boolean isRefresh);
}
