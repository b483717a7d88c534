/*
 * Holds the items and the chosen position for a RecyclerView of TextViews. Binding asks the
 * subclass to style each view by whether its position equals chosen. A tap stores the new
 * position, rebinds every row so the old choice is cleared, then reports the position through
 * onChosen.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A list of items, each a TextView, of which the tapped one is shown chosen. Subclasses make the
 * view, show an item chosen or not, and hand the choice on.
 */
public abstract class SingleChoiceAdapter<T> extends RecyclerView.Adapter<SingleChoiceAdapter.Holder> {
    protected final Context context;
    protected final ArrayList<T> items = new ArrayList<>();
    /**
     * -1 means nothing is chosen yet, so at first no row matches.
     */
    private int chosen = -1;

    protected SingleChoiceAdapter(Context context) {
        this.context = context;
    }

    public void appendData(ArrayList<T> data) {
        // New items go at the end, so the chosen index still points at the same item.
        items.addAll(data);
        notifyDataSetChanged();
    }

    protected abstract TextView createView();

    protected abstract void bind(TextView view, T item, boolean isChosen);

    protected abstract void onChosen(int position);

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(createView());
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        bind((TextView) holder.itemView, items.get(position), position == chosen);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder at tap time, because a recycled holder may
                // show a different row than when its listener was set.
                chosen = holder.getAdapterPosition();
                notifyDataSetChanged();
                onChosen(chosen);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
