// Stand-in for the X5 web SDK's WebViewClient (not served on Maven Central): WebView hands the android.webkit calls on to it.
package com.tencent.smtt.sdk;

public class WebViewClient {

	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}

	public void onPageFinished(WebView view, String url) {
	}
}
