package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ApplyEnterBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;

/**
 * One row a type of admission; a tapped row is shown chosen and its position handed on.
 */
public class ModUserCenterApplyAdmissAdapter extends RecyclerView.Adapter<ModUserCenterApplyAdmissAdapter.Holder> {
    private final Context context;
    private final ArrayList<ApplyEnterBean> items = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private int chosen = -1;

    public ModUserCenterApplyAdmissAdapter(Context context) {
        this.context = context;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void appendData(ArrayList<ApplyEnterBean> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(context);
        row.setTextSize(16);
        row.setPadding(Util.toDip(16), Util.toDip(14), Util.toDip(16), Util.toDip(14));
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = Util.toDip(1);
        row.setLayoutParams(params);
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        TextView row = (TextView) holder.itemView;
        row.setText(items.get(position).getName());
        boolean isChosen = position == chosen;
        // The chosen row: main colour text on a light tint of it.
        row.setTextColor(isChosen ? Variable.MAIN_COLOR : Color.parseColor("#333333"));
        row.setBackgroundColor(isChosen ? (Variable.MAIN_COLOR & 0x00FFFFFF) | 0x26000000 : Color.WHITE);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosen = holder.getAdapterPosition();
                notifyDataSetChanged();
                if (itemClickListener != null) {
                    itemClickListener.setOnItemClickListener(chosen);
                }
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
