package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.NewsRewardBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;

/**
 * The reward amounts as cells; a tapped cell is shown chosen and its bean handed on.
 */
public class NewsDetailRewardAdapter extends RecyclerView.Adapter<NewsDetailRewardAdapter.Holder> {
    private final Context context;
    private final OnItemClickListener itemClickListener;
    private final ArrayList<NewsRewardBean> items = new ArrayList<>();
    private int chosen = -1;

    public NewsDetailRewardAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        itemClickListener = listener;
    }

    public void appendData(ArrayList<NewsRewardBean> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(16);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(44)));
        return new Holder(cell);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        TextView cell = (TextView) holder.itemView;
        cell.setText(items.get(position).getValue());
        boolean isChosen = position == chosen;
        // The chosen cell: white on the main colour; the others dark on grey.
        cell.setTextColor(isChosen ? Color.WHITE : Color.parseColor("#333333"));
        cell.setBackground(ShapeUtil.getDrawable(Util.toDip(6), isChosen ? Variable.MAIN_COLOR : Color.parseColor("#EEEEEE")));
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosen = holder.getAdapterPosition();
                notifyDataSetChanged();
                itemClickListener.setOnItemClickListener(items.get(chosen));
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
