/*
 * Loads the page at BaseConfig.URL_DLZK into a web view and replaces the "加载中..." title with the
 * page's own title once that arrives. Share data is loaded at creation without opening the share
 * sheet, and the share button opens the sheet later.
 */
package com.renveto.ui.my;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.renveto.BaseConfig;
import com.renveto.base.BaseActivity;
import com.renveto.view.MyWebView;

import x.jseven.util.StringUtil;

/**
 * 分销商赚取积分教程界面
 */
public class PointHelpActivity extends BaseActivity {
	private MyWebView webView;
	private TextView shareTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_point_help);
		setTitle("返回", "加载中...");
		myDistribution(false);
		webView = (MyWebView) findView(R.id.webView);
		webView.loadUrl(BaseConfig.URL_DLZK);
		webView.setWebChromeClient(new WebChromeClient() {
			 @Override
		        public void onProgressChanged(WebView view, int progress) {
		            // Network images are unblocked on every progress callback, so they load
		            // whatever the web view's settings began with.
		            webView.getSettings().setBlockNetworkImage(false);
		        }
			 
			 @Override
		        public void onReceivedTitle(WebView view, String t) {
			        super.onReceivedTitle(view, t);
			        // Titles over 15 characters are cut, so a 20-character title shows its first
			        // 15 plus "...". A null or empty title skips the length test and is passed on
			        // unchanged.
			        if(StringUtil.isNotEmpty(t) &&  t.length() > 15) {
				        setTitle(t.substring(0, 15) + "...");
			        } else {
			        	setTitle(t);
			        }
		        }
		});
		shareTv = (TextView) findView(R.id.shareTv);
		shareTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// true opens the share sheet; the call in onCreate passes false and only loads the share data.
				myDistribution(true);
			}
		});
	}
	
}
