// Stand-in for the QQ Open SDK's Tencent (the SDK is not served on Maven Central; the type of QQShareUtil.mTencent).
// There is no QQ client here: the session is never valid and each login reports an error to its listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.auth.QQToken;

public class Tencent {

	private final QQToken token;

	private Tencent(String appId) {
		token = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public boolean isSessionValid() {
		return false;
	}

	public QQToken getQQToken() {
		return token;
	}

	public void loginWithOEM(Activity activity, String scope, IUiListener listener, String registerChannel,
			String installChannel, String businessId) {
		listener.onError(noClient());
	}

	public void reAuth(Activity activity, String scope, IUiListener listener) {
		listener.onError(noClient());
	}

	public void logout(Context context) {
	}

	static UiError noClient() {
		return new UiError(-1, "QQ 不可用", "no QQ client (stand-in)");
	}
}
