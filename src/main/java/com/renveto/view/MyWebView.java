/*
 * Sets up the imported SDK WebView in its constructor, so every inflated instance runs JavaScript
 * and follows links inside itself through a default WebViewClient.
 */
package com.renveto.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 网页控件：开启js，链接在本控件内打开
 */
@SuppressLint("SetJavaScriptEnabled")
public class MyWebView extends WebView {

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new WebViewClient());
	}
}
