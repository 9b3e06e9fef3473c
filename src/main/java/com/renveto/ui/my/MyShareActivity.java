/*
 * Invite-a-friend screen: shows an invite code and page texts taken from a RegShare object.
 * getInfo fetches it once with HttpClientUtil.reg_share when regShare is null, keeps it and
 * renders it through initData; later calls render the kept object without a request. The click
 * handlers open the person list, a web page, or call myDistribution(true).
 */
package com.renveto.ui.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.google.gson.Gson;
import com.renveto.BaseConfig;
import com.renveto.base.BaseActivity;
import com.renveto.bean.backup.RegShare;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;
import com.renveto.ui.my.friends.PersonActivity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.base.WebActivity;
import x.jseven.util.DialogUtil;

/**
 * @description: 邀请好友
 */
public class MyShareActivity extends BaseActivity
{
	private TextView	codeTv, inviteTitleTv, inviteContentTv, invitePageNoteTv, invitePageMoreTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_share);
		initView();
		getInfo(false);
	}
	
	private void initView()
	{
		setTitle("返回", "邀请好友开店");
		codeTv = (TextView) findView(R.id.codeTv);
		inviteTitleTv = (TextView) findView(R.id.inviteTitleTv);
		inviteContentTv = (TextView) findView(R.id.inviteContentTv);
		invitePageNoteTv = (TextView) findView(R.id.invitePageNoteTv);
		invitePageMoreTv = (TextView) findView(R.id.invitePageMoreTv);
		
		setOnClickListener(R.id.webTv, R.id.shareTv, R.id.pointLogLL);
	}
	
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.pointLogLL:
				startActivity(PersonActivity.class);
				break;
			case R.id.webTv:
				// Opens the web page at BaseConfig.URL_ZDL under the given title.
				WebActivity.launch(mContext, "招代理三步曲", BaseConfig.URL_ZDL);
				break;
			case R.id.shareTv:
				myDistribution(true);
				break;
			default:
				break;
		}
	}
	
	public void getInfo(boolean isShow)
	{
		// A RegShare already loaded is rendered again without a new request.
		if (regShare != null)
		{
			initData(regShare);
		}
		else
		{
			// The progress dialog opened here is closed in onFinish, whatever the result.
			DialogUtil.showProgressDialog(mContext, "加载中...");
			HttpClientUtil.reg_share(new HashMap<>(), new MyHandler(mContext, isShow) {
				@Override
				public void onOk(JSONObject resultObject, String code, String message, JSONArray list)
				{
					super.onOk(resultObject, code, message, list);
					// Code "0" means success; the page data is parsed from the response's "Info"
					// object.
					if ("0".equals(code))
					{
						regShare = new Gson().fromJson(resultObject.optJSONObject("Info").toString(), RegShare.class);
						if (regShare != null)
						{
							initData(regShare);
						}
					}
					else
					{
						DialogUtil.showAlertDialog(MyShareActivity.this.mContext, message);
					}
				}
				
				public void onFinish()
				{
					super.onFinish();
					DialogUtil.closeProgressDialog();
				}
			});
		}
	}
	
	/**
	 * Copies the invite code and four page texts into the views; initView must have run first.
	 */
	public void initData(RegShare regShare)
	{
		codeTv.setText(regShare.getInviteCode());
		inviteTitleTv.setText(regShare.getInvitePageTitle());
		inviteContentTv.setText(regShare.getInvitePageContent());
		invitePageNoteTv.setText(regShare.getInvitePageNote());
		invitePageMoreTv.setText(regShare.getInvitePageMore());
	}
}
