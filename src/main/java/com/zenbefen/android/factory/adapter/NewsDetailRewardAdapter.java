/*
 * Lays out the reward values as centred 44-dip cells on SingleChoiceAdapter, which tracks the
 * tapped position and rebinds every cell so only that one looks chosen. Unlike the admission list,
 * it passes the tapped NewsRewardBean itself, not its position, to the listener given at
 * construction.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.NewsRewardBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;

/**
 * The reward amounts as cells; a tapped cell is shown chosen and its bean handed on.
 */
public class NewsDetailRewardAdapter extends SingleChoiceAdapter<NewsRewardBean> {
    private final OnItemClickListener itemClickListener;

    /**
     * The listener is called on every tap with no null check, so it must be given.
     */
    public NewsDetailRewardAdapter(Context context, OnItemClickListener listener) {
        super(context);
        itemClickListener = listener;
    }

    @Override
    protected TextView createView() {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(16);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(44)));
        return cell;
    }

    @Override
    protected void bind(TextView cell, NewsRewardBean item, boolean isChosen) {
        cell.setText(item.getValue());
        // The chosen cell: white on the main colour; the others dark on grey.
        cell.setTextColor(isChosen ? Color.WHITE : Color.parseColor("#333333"));
        // Each bind makes a new background drawable from ShapeUtil, with 6 dips and the colour for
        // the row's state.
        cell.setBackground(ShapeUtil.getDrawable(Util.toDip(6), isChosen ? Variable.MAIN_COLOR : Color.parseColor("#EEEEEE")));
    }

    @Override
    protected void onChosen(int position) {
        itemClickListener.setOnItemClickListener(items.get(position));
    }
}
