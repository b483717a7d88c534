package com.zenbefen.android.factory.views.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;

/**
 * A vertical RecyclerView with a text in its place for the empty and the failure states. Its
 * load listener fills it.
 */
public class RecyclerViewLayout extends FrameLayout implements RecyclerListener {
    private final RecyclerView recyclerView;
    private final TextView stateView;
    private RecyclerDataLoadListener loadListener;

    public RecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        stateView = new TextView(context);
        stateView.setGravity(Gravity.CENTER);
        stateView.setVisibility(GONE);
        addView(stateView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setListLoadCall(RecyclerDataLoadListener listener) {
        loadListener = listener;
    }

    /**
     * Pulling up to load more is not built here; its callers turn it off.
     */
    public void setPullLoadEnable(boolean enable) {
    }

    /**
     * Pulling down to refresh is not built here; its callers turn it off.
     */
    public void setPullRefreshEnable(boolean enable) {
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    /**
     * Asks the load listener for the data.
     */
    public void onRefresh(boolean isRefresh) {
        if (loadListener != null) {
            loadListener.onLoadMore(this, isRefresh);
        }
    }

    /**
     * Shows the list. hasMore would let the user pull for more, which this layout does not have.
     */
    @Override
    public void showData(boolean hasMore) {
        stateView.setVisibility(GONE);
        recyclerView.setVisibility(VISIBLE);
    }

    @Override
    public void showEmpty() {
        showState(R.string.recycler_empty);
    }

    @Override
    public void showFailure() {
        showState(R.string.error_connection);
    }

    private void showState(int text) {
        recyclerView.setVisibility(GONE);
        stateView.setText(text);
        stateView.setVisibility(VISIBLE);
    }
}
