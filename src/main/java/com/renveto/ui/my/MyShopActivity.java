/*
 * Shows the shop page in a web view and adds a title-bar share action that hands a fixed name,
 * greeting, page link and image link to toShare.
 */
package com.renveto.ui.my;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.base.BaseActivity;
import com.renveto.bean.backup.ShareInfo;
import com.renveto.view.MyWebView;

public class MyShopActivity extends BaseActivity {
	private MyWebView webView;
	private TextView shareTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_shop);
		// initView must run before the load, because it is what assigns webView.
		initView();
		webView.loadUrl("http://shop.example/wap/index/index/xb/1.html");
	}

	private void initView() {
		setTitle("返回", "我的店铺");
		titleBar.setTitleRight("分享").setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The shared link is the same page that onCreate loads.
				toShare(new ShareInfo("示例用户", "欢迎来到我的微商城", "http://shop.example/wap/index/index/xb/1.html", "http://img2.imgtn.bdimg.com/it/u=1689065805,3802334829&fm=206&gp=0.jpg"));
			}
		});
		webView = (MyWebView) findView(R.id.webView);
		shareTv = (TextView) findView(R.id.shareTv);
		setOnClickListener(R.id.shareTv);
	}
}
