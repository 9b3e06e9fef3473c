/*
 * Forwards every call to x.jseven.util.DialogUtil, so screens using either class share one
 * progress dialog and one confirm dialog.
 */
package com.renveto.util;

import android.content.Context;

/**
 * 新接口用的对话框，交给 x.jseven.util.DialogUtil（共用同一个加载框）
 */
public class DialogUtil {

	/**
	 * Declares no methods of its own, so any instance can be passed straight to the other class's
	 * showConfirmDialog.
	 */
	public interface OnConfirmClickListener extends x.jseven.util.DialogUtil.OnConfirmClickListener {
	}

	/**
	 * 加载框
	 */
	public static void showProgressHUD(Context mContext, String msg) {
		x.jseven.util.DialogUtil.showProgressDialog(mContext, msg);
	}

	public static void closeProgressDialog() {
		x.jseven.util.DialogUtil.closeProgressDialog();
	}

	/**
	 * 提示框（确定/取消）
	 */
	public static void showAlertDialog(Context mContext, String content, OnConfirmClickListener onConfirmClickListener) {
		x.jseven.util.DialogUtil.showConfirmDialog(mContext, content, onConfirmClickListener);
	}
}
