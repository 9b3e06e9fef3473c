/*
 * Shows short toasts over the activity at the top of the app's activity stack, reusing one shared
 * Toast so that a new message replaces the current text instead of queuing another toast.
 */
package com.renveto.util;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

import com.renveto.base.ActivityStack;

public class ToastUtil {
	private static Toast comToast;

	/**
	 * 显示Toast提示
	 *
	 * @param message
	 */
	public static void showToast(String message) {
		showToast(message, false);
	}

	/**
	 * 显示Toast提示
	 *
	 * @param message
	 * @param isCenter 是否居中显示
	 */
	public static void showToast(String message, boolean isCenter) {
		Activity topActivity = ActivityStack.getInstance().topActivity();
		if (topActivity == null || topActivity.isFinishing())
			return;

		// The Toast is created once, bound to the top activity of the first call; later calls only
		// change its text.
		if (comToast == null) {
			comToast = Toast.makeText(topActivity, message, Toast.LENGTH_SHORT);
		} else {
			comToast.setText(message);
		}

		if (isCenter) {
			comToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			comToast.setGravity(Gravity.BOTTOM, 0, 50);
		}
		comToast.show();
	}
}
