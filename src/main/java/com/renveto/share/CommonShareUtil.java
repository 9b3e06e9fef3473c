/*
 * Maps a numeric share type to a ShareSDK platform name, then opens a one-key share of a web page
 * on that platform. The same url is used as the title link, the content link and the site link.
 */
package com.renveto.share;

import com.renveto.base.BaseActivity;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 网页分享（ShareSDK 一键分享）
 */
public class CommonShareUtil {

	/**
	 * @param type 1 微信好友，2 微信朋友圈，3 QQ好友，4 QQ空间，5 新浪微博；其他（0 为短信，已由调用方发出）不分享
	 */
	public static void shareWebPage(BaseActivity activity, int type, String title, String text, String imageUrl, String url) {
		String platform;
		switch (type) {
			case 1:
				platform = Wechat.NAME;
				break;
			case 2:
				platform = WechatMoments.NAME;
				break;
			case 3:
				platform = QQ.NAME;
				break;
			case 4:
				platform = QZone.NAME;
				break;
			case 5:
				platform = SinaWeibo.NAME;
				break;
			default:
				// Any type outside 1 to 5, such as 0, returns here before the SDK is initialised,
				// so no share screen opens.
				return;
		}
		ShareSDK.initSDK(activity);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setPlatform(platform);
		oks.setTitle(title);
		oks.setTitleUrl(url);
		oks.setText(text);
		oks.setImageUrl(imageUrl);
		oks.setUrl(url);
		oks.setSiteUrl(url);
		oks.show(activity);
	}
}
