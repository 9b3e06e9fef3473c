/*
 * Asks the user to confirm in a dialog, then opens the phone dialer with the given number filled
 * in; cancelling does nothing.
 */
package com.renveto.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import x.jseven.util.DialogUtil;

public class PhoneUtil {
	/**
	 * 拨打电话弹框
	 * @param mContext
	 * @param phone
	 */
	public static void callDialog(final Context mContext,final String phone) {
		DialogUtil.showConfirmDialog(mContext, "拨打电话？", new DialogUtil.OnConfirmClickListener(){

			@Override
			public void onOkClick() {			
				callActivity(mContext,phone);
			}

			@Override
			public void onCancelClick() {		
			}});
	}

	private static void callActivity(Context mContext,String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+phone));    
		// The new-task flag lets startActivity work when the passed Context is not an Activity,
		// such as an application context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   
		mContext.startActivity(intent);  
	}
}
