/*
 * Shows a reward sheet where the user picks a preset amount from a three-column grid or switches
 * to typing a custom amount. isChooseMode holds which of the two modes is showing. The "other"
 * button enters input mode, and the close button either finishes the activity or returns to the
 * grid. The reward button validates the chosen amount and then shows it in a toast. The window is
 * sized to Variable.WIDTH with a bottom animation style, and finish suppresses the exit
 * transition.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.NewsDetailRewardAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.NewsRewardBean;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.SpaceItemDecoration;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;

public class NewsRewardActivity extends BaseSimpleActivity {
    private ImageView mClose;
    private TextView mMyGolden;
    private RecyclerView mRewardRecycler;
    private TextView mOther_golden;
    private TextView mReward;
    private RelativeLayout mInputLayout;
    private EditText mInputEt;

    /**
     * Last grid item reported by the adapter. It stays null until the user taps one, and until
     * then the reward button does nothing in grid mode.
     */
    private NewsRewardBean currentCheckedBean;
    private NewsDetailRewardAdapter mAdapter;
    private ArrayList<NewsRewardBean> list;

    /**
     * True while the preset grid is shown, and false while the custom-amount input is shown.
     */
    private boolean isChooseMode = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_reward_layout);

        // bindViews must run first because it creates mAdapter, which loadList fills.
        bindViews();
        loadList();
    }

    private void bindViews() {
        mClose = ((ImageView) findViewById(R.id.reward_close));
        mMyGolden = ((TextView) findViewById(R.id.my_golden));
        mRewardRecycler = ((RecyclerView) findViewById(R.id.reward_recycler));
        mOther_golden = ((TextView) findViewById(R.id.other_golden));
        mReward = ((TextView) findViewById(R.id.reward));
        mInputLayout = ((RelativeLayout) findViewById(R.id.input_golden_layout));
        mInputEt = ((EditText) findViewById(R.id.input_et));

        // Three columns; with the ten entries from loadList this gives four rows, the last holding
        // one item.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);

        mRewardRecycler.setLayoutManager(gridLayoutManager);
        mAdapter = new NewsDetailRewardAdapter(mContext, new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(Object object) {
                currentCheckedBean = (NewsRewardBean) object;
            }
        });
        mRewardRecycler.setAdapter(mAdapter);
        mRewardRecycler.addItemDecoration(new SpaceItemDecoration(9));

        // Rounded background in the main theme color with a 20 dp corner radius.
        mReward.setBackground(ShapeUtil.getDrawable(Util.toDip(20.0F),Variable.MAIN_COLOR));
        initWindow();
        setListener();
    }

    /**
     * Overrides the window width with Variable.WIDTH and applies the AnimBottom window animation.
     */
    protected void initWindow() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.windowAnimations = R.style.AnimBottom;
        lp.width = Variable.WIDTH;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setHide_actionBar(true);
        Util.setVisibility(actionBar, View.GONE);
    }

    private void setListener() {
        // Switches to input mode by hiding the grid and the "other" button and turning the close
        // icon into a back arrow; the close handler reverses these steps.
        mOther_golden.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                isChooseMode = false;
                Util.setVisibility(mInputLayout,View.VISIBLE);
                Util.setVisibility(mRewardRecycler,View.GONE);
                Util.setVisibility(mOther_golden,View.GONE);
                mClose.setImageResource(R.drawable.news_detail_reward_back);
            }
        });

        mReward.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // In input mode the typed text is validated first. In grid mode only a selected
                // item counts, and a tap with no selection does nothing.
                if (!isChooseMode){
                    String value = mInputEt.getText().toString();
                    if (judgeValue(value))
                     showToast("打赏"+value);
                }else if (currentCheckedBean != null) {
                    showToast("打赏"+currentCheckedBean.getValue());
                }

            }
        });

        mClose.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Acts as close in grid mode and as back in input mode, restoring the grid, the
                // "other" button and the close icon. The typed text is kept.
                if (isChooseMode){
                    finish();
                }else {
                    isChooseMode = true;
                    Util.setVisibility(mInputLayout,View.GONE);
                    Util.setVisibility(mRewardRecycler,View.VISIBLE);
                    Util.setVisibility(mOther_golden,View.VISIBLE);
                    mClose.setImageResource(R.drawable.news_reward_close);
                }
            }
        });
    }


    /**
     * Accepts whole numbers from 0 to 750 inclusive. For example, "750" and "0" pass, while "751",
     * "-5" or "" show the tip toast and return false.
     */
    private boolean judgeValue(String value){
        int valueInt;
        try {
            valueInt = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            // empty or non-numeric input counts as out of range
            valueInt = -1;
        }
        if (valueInt >=0 && valueInt <=750){
            return true;
        }else {
            showToast(ResourceUtils.getString(R.string.news_reward_tip));
            return false;
        }
    }

    /**
     * The same bean instance is added ten times, so every grid cell holds one shared object with
     * value "3", and any selection sets currentCheckedBean to that object.
     */
    private void loadList(){
        list = new ArrayList<>();
        NewsRewardBean bean =  new NewsRewardBean();
        bean.setValue("3");

        list.add(bean);
        list.add(bean);
        list.add(bean);
        list.add(bean);
        list.add(bean);
        list.add(bean);
        list.add(bean);
        list.add(bean);
        list.add(bean);
        list.add(bean);
        mAdapter.appendData(list);
    }

    @Override
    public void finish() {
        super.finish();
        // Transition ids of 0 turn off the default exit animation for this finish.
        overridePendingTransition(0, 0);
    }
}
