/*
 * Opens the system SMS composer with no recipient and the given text already filled in as the
 * message body.
 */
package com.renveto.share.phone;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 系统分享
 */
public class SystemShareUtil {

	/**
	 * 打开短信编辑，正文为 body
	 */
	public static void smsIntent(Activity activity, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", body);
		activity.startActivity(intent);
	}
}
