/*
 * Hands several image files and a caption straight to the WeChat moments share screen, or shows a
 * toast when no app can handle the intent.
 */
package com.renveto.share.wx;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

/**
 * 微信分享
 */
public class WXShareUtil {

	/**
	 * 多图发朋友圈：交给微信的 ShareToTimeLineUI，text 为配文
	 */
	public static void shareToTimeLineUI(Context context, String text, ArrayList<File> images) {
		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		// The explicit component skips the system chooser, and resolveActivity below returns null
		// when that activity is not present on the device.
		intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
		intent.setType("image/*");
		ArrayList<Uri> uris = new ArrayList<Uri>();
		for (File file : images) {
			uris.add(Uri.fromFile(file));
		}
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		intent.putExtra("Kdescription", text);
		if (context.getPackageManager().resolveActivity(intent, 0) == null) {
			Toast.makeText(context, "您的手机尚未安装微信", Toast.LENGTH_SHORT).show();
			return;
		}
		context.startActivity(intent);
	}
}
