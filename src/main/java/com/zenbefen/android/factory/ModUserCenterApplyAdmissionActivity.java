/*
 * Shows a list of admission application types fetched from a user-info endpoint and lets the user
 * pick one before going on to a detail input page. onCreate registers the activity in a shared
 * static list used by the multi-page application flow, sets up the list, and triggers a single
 * load; onLoadMore fills the adapter or shows an empty or failure state. Tapping "next step" asks
 * for login first if there is no user token, then requires a selected type and passes its id to
 * the detail page.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ModUserCenterApplyAdmissAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ApplyEnterBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.UserCenterJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class ModUserCenterApplyAdmissionActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {

	/**
	 * Static list shared by the pages of the admission flow; each instance of this page adds
	 * itself on creation.
	 */
	public static List<Activity> activities = new ArrayList<>(); // 入学申请的多个页面

	private RecyclerViewLayout mRecyclerViewLayout;
	private ModUserCenterApplyAdmissAdapter mAdapter;

	private TextView mNextStep;

	private ArrayList<ApplyEnterBean> list;
	/**
	 * Set by the most recent item tap and read when "next step" is pressed; it stays null until
	 * the user taps a type.
	 */
	private ApplyEnterBean selectedBean; // 选定的入学申请类别

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activities.add(this);

		setContentView(R.layout.usercenter0_enterapply2_list);
		mRecyclerViewLayout = (RecyclerViewLayout) findViewById(R.id.recyclerView);
		initView();
		// Starts the first and only load through onLoadMore, because pull-to-refresh and load-more
		// are turned off in initView.
		mRecyclerViewLayout.onRefresh(true);
	}

	private void initView() {
		mRecyclerViewLayout.setListLoadCall(this);
		mRecyclerViewLayout.setPullLoadEnable(false);
		mRecyclerViewLayout.setPullRefreshEnable(false);
		mAdapter = new ModUserCenterApplyAdmissAdapter(mContext);
		mRecyclerViewLayout.setAdapter(mAdapter);

		mNextStep = (TextView)findViewById(R.id.next_step_tv);
		mNextStep.setTextColor(Variable.MAIN_COLOR);
		mAdapter.setItemClickListener(new OnItemClickListener() {
			@Override
			public void setOnItemClickListener(int position) {
				// Indexes into the list from the last successful response, so taps only make sense
				// after the data has loaded.
				selectedBean = list.get(position);
			}
		});

		mNextStep.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// An empty token means the user is not logged in. In that case the selection is
				// checked only after a successful login, so the user may log in and then be asked
				// to choose a type.
				if(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
					LoginUtil.getInstance(mContext).goLogin(sign, mActivity.getClass().getName(), new ILoginListener() {
						@Override
						public void onLoginSuccess(Context mContext) {
							if(selectedBean == null){
								showToast(ResourceUtils.getString(R.string.enter_apply2_choose_type));
								return;
							}
							Bundle bundle = new Bundle();
							// The chosen type's id travels to the detail page as account_type.
							bundle.putString("account_type",selectedBean.getId());
							Go2Util.startDetailActivity(mContext,sign,"InputApplyAdmissionDetail", null, bundle);
						}
					});
				}else {
					if(selectedBean == null){
						showToast(ResourceUtils.getString(R.string.enter_apply2_choose_type));
						return;
					}
					Bundle bundle = new Bundle();
					bundle.putString("account_type",selectedBean.getId());
					Go2Util.startDetailActivity(mContext,sign,"InputApplyAdmissionDetail", null, bundle);
				}
			}
		});

	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle(ResourceUtils.getString(R.string.usercenter_choose_enter_type));
	}

	@Override
	public void onLoadMore(final RecyclerListener recyclerLayout, final boolean isRefresh) {
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/applyTypeList");
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				// Validates the raw response; an empty result covers both a failed validation and
				// a response with no data.
				String data = ValidateHelper.getValidDataStyle3(mContext, response, null, true);
				if (TextUtils.isEmpty(data)) {
					mRecyclerViewLayout.showEmpty();
				} else {
					list = UserCenterJsonUtil.getApplyEnterTypeList(data);
					// A non-empty response that parses to no items still reaches showData, with
					// nothing appended.
					if(list != null && list.size() > 0){
						mAdapter.appendData(list);
					}
					// Adds 90dp of bottom padding before the next-step button is shown, leaving
					// room below the list.
					mRecyclerViewLayout.setPadding(0,0,0, Util.toDip(90));
					Util.setVisibility(mNextStep,View.VISIBLE);
					mRecyclerViewLayout.showData(false);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				// Network errors show the failure state, and the next-step button stays in its
				// initial layout state.
				mRecyclerViewLayout.showFailure();
			}
		});
	}

}
