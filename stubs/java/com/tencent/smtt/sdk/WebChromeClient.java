// Stand-in for the X5 web SDK's WebChromeClient (not served on Maven Central): WebView hands the android.webkit calls on to it.
package com.tencent.smtt.sdk;

import android.net.Uri;

public class WebChromeClient {

	public void onProgressChanged(WebView view, int newProgress) {
	}

	public void onReceivedTitle(WebView view, String title) {
	}

	public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType) {
		uploadFile.onReceiveValue(null);
	}

	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
		return false;
	}

	public static abstract class FileChooserParams {
		public abstract String[] getAcceptTypes();
	}
}
