/*
 * Shows one plain text row per ApplyEnterBean on top of SingleChoiceAdapter. That adapter tracks
 * the tapped position and asks this class to redraw each row as chosen or not. A tap is passed on
 * as the row's position to the listener, if one was set.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ApplyEnterBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

/**
 * One row a type of admission; a tapped row is shown chosen and its position handed on.
 */
public class ModUserCenterApplyAdmissAdapter extends SingleChoiceAdapter<ApplyEnterBean> {
    private OnItemClickListener itemClickListener;

    public ModUserCenterApplyAdmissAdapter(Context context) {
        super(context);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    protected TextView createView() {
        TextView row = new TextView(context);
        row.setTextSize(16);
        row.setPadding(Util.toDip(16), Util.toDip(14), Util.toDip(16), Util.toDip(14));
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 1-dip bottom margin leaves a thin gap between rows.
        params.bottomMargin = Util.toDip(1);
        row.setLayoutParams(params);
        return row;
    }

    @Override
    protected void bind(TextView row, ApplyEnterBean item, boolean isChosen) {
        row.setText(item.getName());
        // The chosen row: main colour text on a light tint of it.
        row.setTextColor(isChosen ? Variable.MAIN_COLOR : Color.parseColor("#333333"));
        // Keeps the main colour's RGB and sets its alpha to 0x26, about 15%: 0xFFE53935 becomes
        // 0x26E53935.
        row.setBackgroundColor(isChosen ? (Variable.MAIN_COLOR & 0x00FFFFFF) | 0x26000000 : Color.WHITE);
    }

    @Override
    protected void onChosen(int position) {
        // Without a listener, a tap only moves the highlight.
        if (itemClickListener != null) {
            itemClickListener.setOnItemClickListener(position);
        }
    }
}
