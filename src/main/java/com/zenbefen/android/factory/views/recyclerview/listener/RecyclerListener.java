package com.zenbefen.android.factory.views.recyclerview.listener;

/**
 * The list a loader answers to: its data, its empty state or its failure state.
 */
public interface RecyclerListener {
    void showData(boolean hasMore);

    void showEmpty();

    void showFailure();
}
