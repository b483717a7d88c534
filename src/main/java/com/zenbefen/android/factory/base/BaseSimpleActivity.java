/*
 * Wraps whatever content a subclass sets in a vertical layout with an ActionBarView on top, then
 * calls initActionBar so the subclass can fill the bar. onCreate prepares the context, the sign
 * extra and the request helper for subclasses to use.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ActionBarView;
import com.zenbefen.android.util.CustomToast;

/**
 * An activity whose content sits below its action bar. The sign comes from the intent.
 */
public class BaseSimpleActivity extends FragmentActivity {
    protected Context mContext;
    protected Activity mActivity;
    protected String sign;
    protected ActionBarView actionBar;
    protected DataRequestUtil mDataRequestUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        sign = getIntent().getStringExtra("sign");
        mDataRequestUtil = DataRequestUtil.getInstance(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates with no parent and routes through the View overload, so both ways of setting
        // content get the bar.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        actionBar = new ActionBarView(this);
        root.addView(actionBar, ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(ActionBarView.HEIGHT_DP));
        // Zero height with weight 1 lets the content take all the height below the bar.
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
        // Runs only here, so a subclass's actionBar exists when this hook runs, and a new bar
        // replaces it if setContentView is called again.
        initActionBar();
    }

    protected void initActionBar() {
    }

    protected void showToast(String text) {
        CustomToast.showToast(this, text, 0);
    }
}
