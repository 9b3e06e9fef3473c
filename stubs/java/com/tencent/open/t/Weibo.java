// Stand-in for the QQ Open SDK's Tencent Weibo API (the SDK is not served on Maven Central): without a session it
// only reports an error.
package com.tencent.open.t;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class Weibo {

	public Weibo(Context context, QQToken token) {
	}

	public void sendText(String text, IUiListener listener) {
		listener.onError(new UiError(100030, "未登录", "no QQ session (stand-in)"));
	}
}
