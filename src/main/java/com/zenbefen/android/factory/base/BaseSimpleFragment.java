/*
 * In onCreate, gives each module fragment its context, its sign, its module data from the config,
 * a FinalDb, the request helper and the "settings" preferences. onCreateView then builds the view.
 * The action bar is created and initActionBar runs before getContentView, so the subclass's
 * content code can use actionBar and barHeight. isBelowActionBar chooses between stacking the bar
 * above the content and laying it over the content's top.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ActionBarView;
import com.zenbefen.android.util.CustomToast;

import net.tsz.afinal.db.FinalDb;

import java.util.Map;

/**
 * A module screen: its action bar and the content from getContentView. The sign comes from the
 * arguments and picks the module's data from the config.
 */
public abstract class BaseSimpleFragment extends Fragment {
    protected Context mContext;
    protected Activity mActivity;
    protected String sign;
    protected Map<String, Object> module_data;
    protected ActionBarView actionBar;
    /** How far the action bar reaches over content that is not below it. */
    protected int barHeight;
    protected FinalDb fdb;
    protected DataRequestUtil mDataRequestUtil;
    protected SharedPreferences mSharedPreferenceService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mContext = mActivity;
        // ModuleActivity puts the resolved module sign under this key; without arguments the sign
        // is null.
        sign = getArguments() == null ? null : getArguments().getString("sign");
        module_data = ConfigureUtils.getModuleData(sign);
        fdb = FinalDb.create(mContext);
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
        mSharedPreferenceService = mContext.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        actionBar = new ActionBarView(mContext);
        int height = Util.toDip(ActionBarView.HEIGHT_DP);
        // Zero when stacked, since nothing is covered; otherwise the bar's pixel height, so the
        // content can pad its top by that amount.
        barHeight = isBelowActionBar() ? 0 : height;
        initActionBar();
        View content = getContentView(inflater);
        if (isBelowActionBar()) {
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.addView(actionBar, ViewGroup.LayoutParams.MATCH_PARENT, height);
            // Zero height with weight 1 gives the content the rest of the height.
            root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            return root;
        }
        FrameLayout root = new FrameLayout(mContext);
        root.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Added last, so the frame draws the bar over the content.
        root.addView(actionBar, ViewGroup.LayoutParams.MATCH_PARENT, height);
        return root;
    }

    protected abstract View getContentView(LayoutInflater inflater);

    protected void initActionBar() {
    }

    /**
     * true puts the content below the action bar; false lets the bar lie over its top.
     */
    protected boolean isBelowActionBar() {
        return true;
    }

    protected void goBack() {
        // Closes the whole host activity, not just this fragment.
        mActivity.finish();
    }

    protected void showToast(int resId, int duration) {
        CustomToast.showToast(mContext, getString(resId), duration);
    }
}
