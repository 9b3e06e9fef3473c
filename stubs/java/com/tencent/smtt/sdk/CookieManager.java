// Stand-in for the X5 web SDK's CookieManager (not served on Maven Central): hands on to android.webkit.
package com.tencent.smtt.sdk;

public class CookieManager {

	private static final CookieManager instance = new CookieManager();

	public static CookieManager getInstance() {
		return instance;
	}

	public void setAcceptCookie(boolean accept) {
		android.webkit.CookieManager.getInstance().setAcceptCookie(accept);
	}

	public void setCookie(String url, String value) {
		android.webkit.CookieManager.getInstance().setCookie(url, value);
	}

	public void removeAllCookie() {
		android.webkit.CookieManager.getInstance().removeAllCookies(null);
	}
}
