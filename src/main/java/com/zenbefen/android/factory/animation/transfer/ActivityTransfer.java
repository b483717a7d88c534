/*
 * Integer codes for page-transition styles, plus two Bundle keys read by
 * ActivityTransferUtil.startActivity: one for the type code and one for the nested options Bundle
 * used with Shared_Element. Right_In is the value used when no type is stored.
 */
package com.zenbefen.android.factory.animation.transfer;

public class ActivityTransfer {
	/** 左进（从左侧滑入） */
	public static final int Left_In = 1;
	/** 右进（从右侧滑入） */
	public static final int Right_In = 0;
	/** 下进（从底部滑入） */
	public static final int Bottom_In = 2;
	/** 上进 */
	public static final int Top_In = 3;
	/** 缩放进（从一个点放大进入） */
	public static final int Zoom_In = 4;
	/** 共享元素进 */
	public static final int Shared_Element = 5;
	/** 透明度进（从透明到不透明） */
	public static final int Alpha_In = 6;
	/** 无动画*/
	public static final int NO_ANIM = 7;

	/** bundle参数 活动跳转类型 **/
	public static final String ACTIVITY_TRANSFER_TYPE = "ActivityTransferType";
	/** bundle参数 共享元素的名称 **/
	public static final String ACTIVITY_TRANSFER_NAME = "ActivityTransferName";
}
