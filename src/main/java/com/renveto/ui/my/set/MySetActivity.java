/*
 * Builds the settings screen. It has a checkbox whose state is read from and written to CommonSP,
 * a logout button shown only while CookiesSP reports a login, and rows that open a picker, confirm
 * dialogs, a web page or other screens. onCreate wires the views, onResume refreshes the logout
 * button each time the screen returns, and onClick dispatches by view id.
 */
package com.renveto.ui.my.set;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.BaseConfig;
import com.renveto.base.BaseActivity;
import com.renveto.sp.CommonSP;
import com.renveto.sp.CookiesSP;
import com.renveto.ui.my.address.city.NumberWheelHelper;

import x.jseven.base.WebActivity;
import x.jseven.net.ImageLoaderUtil;
import x.jseven.util.DialogUtil;

// 设置页
public class MySetActivity extends BaseActivity {

	private TextView exitTv;
	private CheckBox messageCb, momoDownloadCb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_set);

		setTitle("返回", "设置");

		exitTv = (TextView) findView(R.id.exitTv);
		messageCb = (CheckBox) findView(R.id.messageCb);
		messageCb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		momoDownloadCb = (CheckBox) findView(R.id.momoDownloadCb);
		// The saved value is applied before the change listener is attached, so restoring it does
		// not write the same value back to CommonSP.
		momoDownloadCb.setChecked(CommonSP.getInstance().getMomo());
		momoDownloadCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each toggle is stored at once, so nothing needs saving when the screen closes.
				CommonSP.getInstance().setMomo(isChecked);
			}

		});

		setOnClickListener(R.id.itemLayout01_set, R.id.itemLayout02_set, R.id.itemLayout03_set,
				R.id.itemLayout04_set, R.id.itemLayout05_set, R.id.itemLayout06_set, R.id.itemLayout07_set,
				R.id.itemLayout08_set, R.id.exitTv);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// This runs on every resume rather than once in onCreate, so the button follows a login or
		// logout made on another screen while this one was paused.
		switchLoginStatus(CookiesSP.isLogin()); // 是否显示退出登陆按钮

	}

	private void switchLoginStatus(boolean isLogin) {
		if (isLogin) {
			exitTv.setVisibility(View.VISIBLE);
		} else {
			exitTv.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {

		// The base class handles its own ids first, and the switch below only adds behaviour for
		// this screen's rows.
		super.onClick(v);

		switch (v.getId()) {

		case R.id.itemLayout01_set:
			NumberWheelHelper.getInstance(mContext).showPicker(mContext, "设置店铺商品的平均利润", null);
			break;

		case R.id.itemLayout05_set:
			DialogUtil.showConfirmDialog(mContext, "确定清空缓存？", new DialogUtil.OnConfirmClickListener() {
				@Override
				public void onOkClick() {
					// This runs only after the user confirms, so cancelling leaves the disk cache
					// untouched.
					ImageLoaderUtil.imageLoader.clearDiscCache();
					showToastCenter("成功清空缓存");
				}

				@Override
				public void onCancelClick() {
				}
			});
			break;

		case R.id.itemLayout08_set: // 问题反馈
			startActivity(FeedBackActivity.class);
			break;

		case R.id.itemLayout06_set: // 版本检测
			versionCheck(false);
			break;

		case R.id.itemLayout07_set: // 版本介绍
			WebActivity.launch(mContext, "新版本介绍", BaseConfig.URL_NEWVERSION);
			break;

		case R.id.itemLayout04_set: // 关于
			startActivity(AboutActivity.class);
			break;

		case R.id.exitTv:
			DialogUtil.showConfirmDialog(mContext, "退出账号？", new DialogUtil.OnConfirmClickListener() {
				@Override
				public void onOkClick() {
					// Clears the login cookies, re-applies the button state against the cleared
					// login, then closes the screen.
					CookiesSP.clear(mContext);
					switchLoginStatus(CookiesSP.isLogin());
					finish();
				}

				@Override
				public void onCancelClick() {
				}
			});

			break;

		}

	}

}
