// Stand-in for ShareSDK 2.x's one-key share (cn.sharesdk.onekeyshare.OnekeyShare): hands the text and link to the
// system share chooser and reports the share as done.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {

	private String platform = "";
	private String title = "";
	private String text = "";
	private String url = "";
	private String titleUrl;
	private PlatformActionListener callback;

	public void disableSSOWhenAuthorize() {
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	// the system chooser takes text only
	public void setImageUrl(String imageUrl) {
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setSite(String site) {
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, join(text, url != null && !url.isEmpty() ? url : titleUrl));
		Intent chooser = Intent.createChooser(send, "分享到");
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
		// Reports the share as complete as soon as the chooser opens, with the set platform name
		// and an empty result map; the library calls back only after the chosen platform answers.
		if (callback != null) {
			callback.onComplete(new Platform(platform), Platform.ACTION_SHARE, new HashMap<String, Object>());
		}
	}

	private static String join(String a, String b) {
		a = a == null ? "" : a;
		return b == null || b.isEmpty() ? a : a + " " + b;
	}
}
