/*
 * Profile tab fragment in the main pager: shows either a profile summary or a login prompt,
 * depending on CookiesSP.isLogin, and routes the menu rows to other screens, most of them only for
 * logged-in users. initView runs in onActivityCreated; switchLoginStatus and initValue check a
 * view for null first, so calls made before then do nothing. Each refresh (onClickResume, or
 * onResume while MainActivity.currentIndex is 3) first shows the cached profile and then
 * overwrites it with the server's, persisting it through CookiesSP.update. A logout from the
 * action sheet clears the session, opens LoginActivity and finishes the host activity.
 */
package com.renveto.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gaj100.app.android.R;
import com.google.gson.Gson;
import com.renveto.base.BaseActivity;
import com.renveto.base.BaseFragment;
import com.renveto.base.lazyviewpager.LazyFragmentPagerAdapter;
import com.renveto.http.HttpClientProxy;
import com.renveto.http.callback.MyCallBack;
import com.renveto.http.constant.API;
import com.renveto.sp.Cookies;
import com.renveto.sp.CookiesSP;
import com.renveto.ui.MainActivity;
import com.renveto.ui.login.LoginActivity;
import com.renveto.ui.login.MySafeActivity;
import com.renveto.ui.login.edit.FindPWActivity;
import com.renveto.ui.my.collect.CollectTabActivity;
import com.renveto.ui.my.comment.CommentTabActivity;
import com.renveto.ui.my.friends.MyInviteCodeActivity;
import com.renveto.ui.my.address.AddressActivity;
import com.renveto.ui.my.message.MessageActivity;
import com.renveto.ui.my.set.AboutActivity;
import com.renveto.ui.my.set.FeedBackActivity;
import com.renveto.ui.my.set.HelpActivity;
import com.renveto.ui.my.set.HelpExActivity;
import com.renveto.ui.my.set.MySetActivity;
import com.renveto.ui.my.total.MyTotalTabActivity;
import com.renveto.ui.pro.ProTabActivity;
import com.renveto.ui.userlevel.UserLevelActivity;
import com.renveto.ui.wallet.MyWalletActivity;

import org.json.JSONObject;

import x.jseven.net.ImageLoaderUtil;
import x.jseven.util.DialogUtil;
import x.jseven.util.StringUtil;
import x.jseven.util.TextUtil;
import x.jseven.view.ActionSheet;
import x.jseven.view.TitleBar;

public class MyFragment extends BaseFragment implements LazyFragmentPagerAdapter.Laziable
{
	private View userInfoLL, loginLL;
	private ImageView logoIv;
	private TextView nameTv, jobTitleTv, aboutTv, exitTv;
	/**
	 * Written only by getUserInfo; initValue reads CookiesSP, not this field.
	 */
	private Cookies userInfo;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.activity_my, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		initView();
	}
	
	@Override
	public void onClickResume()
	{
		super.onClickResume();
		// Same refresh as onResume, without the current-tab check.
		switchLoginStatus(CookiesSP.isLogin());
		getUserInfo();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// 仅当"我的"页为当前页时刷新
		if (MainActivity.currentIndex == 3)
		{
			switchLoginStatus(CookiesSP.isLogin());
			getUserInfo();
		}
	}
	
	private void initView()
	{
		// The title bar is looked up in the host activity's layout, not the fragment's; its
		// right-hand "设置" text is handled as titleRightTv in onClick.
		titleBar = (TitleBar) mActivity.findView(R.id.myTitleBar);
		titleBar.setTitle("我的");
		titleBar.setTitleRight("设置").setOnClickListener(this);
		
		userInfoLL = findView(R.id.userInfoLL);
		loginLL = findView(R.id.loginInfoLL);
		// The view starts in the logged-in state until switchLoginStatus sets the real one.
		userInfoLL.setVisibility(View.VISIBLE);
		loginLL.setVisibility(View.GONE);
		
		logoIv = (ImageView) findView(R.id.mylogoIv);
		nameTv = (TextView) findView(R.id.nameTv);
		jobTitleTv = (TextView) findView(R.id.jobTitleTv);
		aboutTv = (TextView) findView(R.id.aboutTv);
		
		exitTv = (TextView) findView(R.id.exitTv);
		
		setOnClickListener(R.id.loginInfoLL, R.id.userInfoLL, R.id.editTv, R.id.exitTv);
		setOnClickListener(R.id.itemLayout01_my, R.id.itemLayout02_my, R.id.itemLayout03_my, R.id.itemLayout04_my, R.id.itemLayout05_my);
		setOnClickListener(R.id.itemLayout06_my, R.id.itemLayout07_my, R.id.itemLayout08_my, R.id.itemLayout09_my, R.id.itemLayout10_my,
				R.id.itemLayout11_my, R.id.itemLayout12_my, R.id.itemLayout13_my, R.id.itemLayout14_my, R.id.itemLayout15_my, R.id.itemLayout16_my,
				R.id.itemLayout17_my);
	}
	
	private void switchLoginStatus(boolean isLogin)
	{
		// Returns without change if called before initView has found the views.
		if (null != userInfoLL)
		{
			if (isLogin)
			{
				// The avatar here comes from getUserImg, while initValue uses getAvatar.
				ImageLoaderUtil.displayImage(CookiesSP.getCookies().getUserImg(), logoIv);
				userInfoLL.setVisibility(View.VISIBLE);
				loginLL.setVisibility(View.GONE);
				exitTv.setVisibility(View.VISIBLE);
			}
			else
			{
				loginLL.setVisibility(View.VISIBLE);
				userInfoLL.setVisibility(View.GONE);
				exitTv.setVisibility(View.GONE);
			}
			
		}
	}
	
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		Intent intent;
		switch (v.getId())
		{
			case R.id.userInfoLL:		//个人资料
			case R.id.editTv:
				// Most rows open their screen only when isLogin2LoginActivity returns true; cache
				// clearing, settings, login and logout skip this check.
				if (((BaseActivity) mActivity).isLogin2LoginActivity())
				{
					startActivity(MyEditActivity.class);
				}
				break;
			case R.id.itemLayout01_my://修改密码	
				if (((BaseActivity) mActivity).isLogin2LoginActivity())
				{
					intent = new Intent(getContext(), FindPWActivity.class);
					// The stored mobile number is passed on as the "phoneStr" extra.
					intent.putExtra("phoneStr", CookiesSP.getCookies().getMobile());
					startActivity(intent);
				}
				break;
			case R.id.itemLayout02_my://帮助中心
				if (((BaseActivity) mActivity).isLogin2LoginActivity())
				{
					startActivity(HelpActivity.class);
				}
				break;
			case R.id.itemLayout03_my://清空缓存
			{
				DialogUtil.showConfirmDialog(getActivity(), "确定清空缓存？", new DialogUtil.OnConfirmClickListener() {
					@Override
					public void onOkClick()
					{
						// Clears only the image loader's disc cache.
						ImageLoaderUtil.imageLoader.clearDiscCache();
						((BaseActivity) getActivity()).showToastCenter("成功清空缓存");
					}
					
					@Override
					public void onCancelClick()
					{
					}
				});
			}
				break;
			case R.id.titleRightTv:		//设置
				startActivity(MySetActivity.class);
				break;
			case R.id.itemLayout04_my://意见留言
				if (((BaseActivity) mActivity).isLogin2LoginActivity())
				{
					startActivity(FeedBackActivity.class);
				}
				break;
			case R.id.itemLayout05_my://关于我们
				if (((BaseActivity) mActivity).isLogin2LoginActivity())
				{
					startActivity(AboutActivity.class);
				}
				break;
			case R.id.itemLayout06_my://我的钱包
				if (((BaseActivity) mActivity).isLogin2LoginActivity())
				{
					startActivity(MyWalletActivity.class);
				}
				break;
			case R.id.itemLayout07_my://安全中心
				if (((BaseActivity) mActivity).isLogin2LoginActivity())
				{
					startActivity(MySafeActivity.class);
				}
				break;
			case R.id.itemLayout08_my://我的收藏
				if (((BaseActivity) mActivity).isLogin2LoginActivity())
				{
					startActivity(CollectTabActivity.class);
				}
				break;
			case R.id.itemLayout09_my://我的评论
				if (((BaseActivity) mActivity).isLogin2LoginActivity())
				{
					startActivity(CommentTabActivity.class);
				}
				break;
			case R.id.itemLayout10_my://我的消息
				if (((BaseActivity) mActivity).isLogin2LoginActivity())
				{
					startActivity(MessageActivity.class);
				}
				break;
			case R.id.itemLayout11_my://填写邀请码
				if (((BaseActivity) mActivity).isLogin2LoginActivity())
				{
					startActivity(MyInviteCodeActivity.class);
				}
				break;
			case R.id.itemLayout12_my://我的店铺
				if (((BaseActivity) mActivity).isLogin2LoginActivity())
				{
					startActivity(MyShopActivity.class);
				}
				break;
			case R.id.itemLayout13_my://我的代理等级
				if (((BaseActivity) mActivity).isLogin2LoginActivity())
				{
					startActivity(UserLevelActivity.class);
				}
				break;
			case R.id.itemLayout14_my://收支明细
				if (((BaseActivity) mActivity).isLogin2LoginActivity())
				{
					startActivity(MyTotalTabActivity.class);
				}
				break;
			case R.id.itemLayout15_my://微商圈
				if (((BaseActivity) mActivity).isLogin2LoginActivity())
				{
					startActivity(ProTabActivity.class);
				}
				break;
			case R.id.itemLayout16_my://帮助分类
				if (((BaseActivity) mActivity).isLogin2LoginActivity())
				{
					startActivity(HelpExActivity.class);
				}
				break;
			case R.id.itemLayout17_my://收货地址
				if (((BaseActivity) mActivity).isLogin2LoginActivity())
				{
					startActivity(AddressActivity.class);
				}
				break;
			case R.id.exitTv:		//注销
				DialogUtil.showListSheet(mActivity, new String[] { "退出帐号" }, new ActionSheet.ActionSheetListener() {
					
					@Override
					public void onOtherButtonClick(ActionSheet actionSheet, int index)
					{
						// The session is cleared before the views are switched, so isLogin returns
						// false and the login prompt is shown.
						CookiesSP.clear(mActivity);
						switchLoginStatus(CookiesSP.isLogin());
						startActivity(LoginActivity.class);
						getActivity().finish();
					}
					
					@Override
					public void onDismiss(ActionSheet actionSheet, boolean isCancel)
					{
					}
				});
				break;
			case R.id.loginInfoLL:		//登录
				startActivity(LoginActivity.class);
				break;
		}
	}
	
	private void getUserInfo()
	{
		if (CookiesSP.isLogin())
		{
			// The cached values show at once; the silent request (autoTips(false)) replaces them
			// only on success, and a failure leaves the cached values in place.
			initValue();
			
			HttpClientProxy.with(getContext()).api(API.USER_INFO).autoTips(false).execute(new MyCallBack() {
				@Override
				public void onOk(String data, String code, String message, JSONObject jsonObject)
				{
					if (isOk())
					{
						userInfo = new Gson().fromJson(jsonObject.optJSONObject("AdminInfo").toString(), Cookies.class);
						CookiesSP.getInstance();
						CookiesSP.update(userInfo);
						initValue();
					}
				}
			});
		}
	}
	
	private void initValue()
	{
		if (null != logoIv)
		{
			ImageLoaderUtil.displayImage(CookiesSP.getCookies().getAvatar(), logoIv, R.drawable.my_icon_logo_default);
			// An empty name leaves the previous text in place; a non-empty one is passed through
			// hidePhone before display.
			if (StringUtil.isNotEmpty(CookiesSP.getCookies().getAdminName()))
			{
				nameTv.setText(TextUtil.hidePhone(CookiesSP.getCookies().getAdminName()));
			}
			
			jobTitleTv.setText(CookiesSP.getCookies().getRoleName());
			aboutTv.setText(CookiesSP.getCookies().getCompanyName());
		}
	}
	
	/**
	 * 去除小数点
	 */
	@Deprecated
	public static String formatMoney(String s)
	{
		// Null or empty gives ""; otherwise a trailing ".00" or ".0" is removed, e.g. "12.00" to
		// "12" and "3.0" to "3", while "1.50" is unchanged.
		if (s == null || s.length() < 1)
		{
			s = "";
		}
		else
		{
			if (s.endsWith(".00"))
			{
				s = s.replace(".00", "");
			}
			else if (s.endsWith(".0"))
			{
				s = s.replace(".0", "");
			}
		}
		return s;
	}
	
}
