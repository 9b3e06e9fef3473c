// Stand-in for the WeChat open SDK's WXAPIFactory (com.tencent.mm.opensdk), which is not on Maven Central. There is
// no WeChat on this host, so the api it makes reports WeChat as not installed and no WeChat payment can be made.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean isWXAppInstalled() {
				return false;
			}
		};
	}
}
