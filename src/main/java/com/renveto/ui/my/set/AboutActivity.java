/*
 * Shows the app version, plus the company name and description from the about-us API, with fixed
 * fallback text when the call does not succeed. In test builds, tapping the version text flips the
 * stored debug API flag in CommonSP. It then shows the new mode with a note that the change
 * applies after restarting the app.
 */
package com.renveto.ui.my.set;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.renveto.MyApplication;
import com.renveto.base.BaseActivity;
import com.renveto.http.HttpClientProxy;
import com.renveto.http.callback.MyCallBack;
import com.renveto.http.constant.API;
import com.renveto.sp.CommonSP;

import org.json.JSONObject;

import x.jseven.util.DeviceUtil;
import x.jseven.util.DialogUtil;

public class AboutActivity extends BaseActivity {

	private TextView nameTv;
	private TextView versionTv;
	private TextView aboutTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_about);
		setTitle("返回", "关于我们");
		versionTv = findView(R.id.versionTv);
		nameTv = findView(R.id.nameTv);
		aboutTv = findView(R.id.aboutTv);
		versionTv.setText("版本 " + DeviceUtil.getVersionName(mContext));
		HttpClientProxy.with(this).api(API.ABOUT_US).autoTips(false).execute(new MyCallBack() {
			@Override
			public void onOk(String data, String code, String message, JSONObject resultObject) {
				// When the call fails, both views get the same fixed text instead of being left
				// blank.
				if (isOk()) {
					String companyName = resultObject.optString("CompanyName");
					String companyInfo = resultObject.optString("CompanyInfo");
					nameTv.setText(companyName);
					aboutTv.setText(companyInfo);
				} else {
					nameTv.setText("示例商城");
					aboutTv.setText("示例商城");
				}
			}
		});
		setClickAction();
	}

	private void setClickAction() {
		// The tap listener is attached only when MyApplication.isTestApk is true; otherwise the
		// version text ignores taps.
		if (MyApplication.isTestApk) {
			versionTv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					switchDebug();
				}
			});
		}
	}

	private void switchDebug() {
		// Reads the flag and writes back its inverse, so each tap flips it. getApiMode then reads
		// the value just written.
		boolean newValue = !CommonSP.getInstance().isOnlineApi4Debug();
		CommonSP.getInstance().setOnlineApi4Debug(newValue);
		DialogUtil.showAlertDialog(mContext, getApiMode() + "重启App生效");
	}

	private String getApiMode() {
		return "【当前接口：" + (CommonSP.getInstance().isOnlineApi4Debug() ? "测试环境" : "生成环境") + "】";
	}

}
