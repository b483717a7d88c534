/*
 * Builds a title bar entirely in code: a back text button on the left and a centred title over
 * Variable.MAIN_COLOR. Sizes and colours are read once, at construction.
 */
package com.zenbefen.android.factory.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

/**
 * The title bar above a screen: a back button on the left and the title in the middle.
 */
public class ActionBarView extends RelativeLayout {
    public static final int HEIGHT_DP = 48;

    private final TextView titleView;

    public ActionBarView(final Context context) {
        super(context);
        // MAIN_COLOR is read once, so a later change does not recolour a bar that already exists.
        setBackgroundColor(Variable.MAIN_COLOR);
        TextView back = new TextView(context);
        back.setText(R.string.actionbar_back);
        back.setTextColor(Color.WHITE);
        back.setGravity(Gravity.CENTER);
        // Util.toDip depends on Variable.DESITY, so the padding is right only once the density is
        // set.
        back.setPadding(Util.toDip(12), 0, Util.toDip(12), 0);
        back.setOnClickListener(v -> {
            // Back works only when the context is an Activity; otherwise a tap does nothing.
            if (context instanceof Activity) {
                ((Activity) context).onBackPressed();
            }
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(18);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred in the whole bar, not in the space to the right of the back button.
        params.addRule(CENTER_IN_PARENT);
        addView(titleView, params);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * true hides the bar.
     */
    public void setHide_actionBar(boolean hide) {
        // GONE frees the bar's space, where INVISIBLE would keep it.
        setVisibility(hide ? GONE : VISIBLE);
    }
}
