// Stand-in for the QQ Open SDK's UserInfo (the SDK is not served on Maven Central): without a session it only
// reports an error.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

	public UserInfo(Context context, QQToken token) {
	}

	public void getUserInfo(IUiListener listener) {
		listener.onError(new UiError(100030, "未登录", "no QQ session (stand-in)"));
	}
}
