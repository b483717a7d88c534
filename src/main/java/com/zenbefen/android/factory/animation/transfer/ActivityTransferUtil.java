/*
 * Starts activities with an enter and exit animation chosen by a type code stored in a Bundle.
 * getCompatBundle builds a scene-transition options Bundle from a view and a transition name.
 * startActivity looks for that Bundle under ACTIVITY_TRANSFER_NAME when the type under
 * ACTIVITY_TRANSFER_TYPE is Shared_Element. Every other type starts the activity plainly and then
 * overrides the pending transition with a pair of anim resources.
 */
package com.zenbefen.android.factory.animation.transfer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.View;

import com.zenbefen.android.factory.compbase.R;

/**
 * 元素共享过渡动画<br/>
 */
public class ActivityTransferUtil
{

	/**
	 * The context must be an Activity, because the cast throws ClassCastException otherwise; the
	 * pair's string is the transition name the started activity must match.
	 */
	public static Bundle getCompatBundle(Context context, Pair<View, String> pair) {
		ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context,
				pair);
		return optionsCompat.toBundle();
	}

	/**
	 * 跳转页面<br/>
	 * @param context 当前activity
	 * @param intent 跳转intent
	 * @param bundle 样式Bundle
	 */
	public static void startActivity(Context context, String fragmentClassName, Intent intent, Bundle bundle) {
		// 如果context不是activity，直接startActivity
		if (!(context instanceof Activity)) {
			// Without an Activity there is no overridePendingTransition, so the bundle is never
			// read on this path; for an Activity context, bundle must be non-null.
			context.startActivity(intent);
			return;
		}
		// A missing type key gives Right_In (0), which matches no case in the switch below and so
		// gets the default slide_in_right/slide_out_left pair.
		int type = bundle.getInt(ActivityTransfer.ACTIVITY_TRANSFER_TYPE, ActivityTransfer.Right_In);
		// Below JELLY_BEAN a Shared_Element type (5) takes the else branch, matches no case there,
		// and gets the default slide.
		if (type == ActivityTransfer.Shared_Element && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// 共享元素动画使用内层的选项Bundle
			bundle = bundle.getBundle(ActivityTransfer.ACTIVITY_TRANSFER_NAME);
			// The inner options Bundle replaces the outer one here; overriding with 0, 0 removes
			// the window animation so only the scene transition runs.
			context.startActivity(intent, bundle);
			((Activity) context).overridePendingTransition(0, 0);
		}
		else {
			// overridePendingTransition has to be called right after startActivity to apply to
			// this transition.
			context.startActivity(intent);
			// 显示跳转动画
			switch (type) {
				case ActivityTransfer.Bottom_In:
					((Activity) context).overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
					break;
				case ActivityTransfer.Top_In:
					((Activity) context).overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);
					break;
				case ActivityTransfer.Alpha_In:
					((Activity) context).overridePendingTransition(R.anim.alpha_in, R.anim.anim_zoom_out);
					break;
				case ActivityTransfer.Zoom_In:
					((Activity) context).overridePendingTransition(R.anim.anim_zoom_in, R.anim.anim_zoom_out);
					break;
				case ActivityTransfer.Left_In:
					((Activity) context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
					break;
				case ActivityTransfer.NO_ANIM:
					((Activity) context).overridePendingTransition(0, 0);
					break;
				// This branch covers Right_In, Shared_Element on old devices, and any unknown
				// code.
				default:
					((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					break;
			}
		}
	}
}
