/*
 * Application entry point. It publishes itself as the static instance, initializes the image
 * loader and registers ActivityStack so that it sees every activity's lifecycle.
 */
package com.renveto;

import com.renveto.base.ActivityStack;
import com.renveto.sp.CookiesSP;

import x.jseven.XMyApplication;
import x.jseven.net.ImageLoaderUtil;
import x.jseven.util.StringUtil;

public class MyApplication extends XMyApplication {

	public static int versionCode = 1;// 客户端版本号
	public static boolean isTestApk = false;// 测试包

	private static MyApplication instance;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Also hands itself to the XMyApplication base, which other code reaches through
		// XMyApplication.getInstance.
		setInstance(this);
		ImageLoaderUtil.init(this);
		registerActivityLifecycleCallbacks(ActivityStack.getInstance());
	}

	/** 是否代理（用户类型大于0，显示代理价） */
	public boolean isAdmin() {
		if (!CookiesSP.isLogin()) {
			return false;
		}
		String userType = CookiesSP.getCookies().getUserType();
		// userType must be numeric text; for example "2" gives true and "0" gives false.
		return StringUtil.isNotEmpty(userType) && Integer.valueOf(userType) > 0;
	}
}
