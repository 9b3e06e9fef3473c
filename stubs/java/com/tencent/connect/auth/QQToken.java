// Stand-in for the QQ Open SDK's QQToken (the SDK is not served on Maven Central).
package com.tencent.connect.auth;

public class QQToken {

	private final String appId;

	public QQToken(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}
}
