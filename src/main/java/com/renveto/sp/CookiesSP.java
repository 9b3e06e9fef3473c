/*
 * Stores the single Cookies object as JSON under one key in the "Cookies" preference file, and
 * keeps the parsed object cached in memory after the first read. save writes through both the
 * cache and storage. clear swaps in an empty Cookies that keeps only the mobile number, then wipes
 * the WebView cookie store. update replaces the user data but keeps the current token.
 */
package com.renveto.sp;

import android.content.Context;

import com.google.gson.Gson;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import x.jseven.XMyApplication;
import x.jseven.sp.SpUtil;
import x.jseven.util.StringUtil;

/**
 * Cookies管理类
 *
 * @see Cookies
 */
public class CookiesSP extends SpUtil {

	/**
	 * 用户Cookies对应的key
	 */
	private final String KEY_USER = "user_cookies";

	/**
	 * 单例模式
	 */
	private static CookiesSP instance;

	/**
	 * 缓存
	 */
	private Cookies cachedCookies;

	/**
	 * 获得实例
	 */
	public static final CookiesSP getInstance() {
		if (instance == null) {
			synchronized (CookiesSP.class) {
				if (instance == null) {
					instance = new CookiesSP(XMyApplication.getInstance());
				}
			}
		}
		return instance;
	}

	private CookiesSP(Context context) {
		super(context, "Cookies");
	}

	/**
	 * 获得Cookies，如果没有Cookies是没有登陆
	 * 返回{@link Cookies}
	 */
	private Cookies get() {
		if (cachedCookies == null) {
			// Parsed only once; with nothing saved, "{}" yields a Cookies whose fields are all
			// null, so callers get a non-null object that isLogin reports as logged out.
			cachedCookies = new Gson().fromJson(getValue(KEY_USER, "{}"), Cookies.class);
		}
		return cachedCookies;
	}

	public void save(Cookies cookies) {
		cachedCookies = cookies;
		// The cache holds the caller's own object, so later changes to it show up through
		// getCookies even before the next save.
		setValue(KEY_USER, new Gson().toJson(cookies));
	}

	/**
	 * 获得Cookies，如果没有Cookies是没有登陆 返回{@link Cookies}
	 */
	public static Cookies getCookies() {
		return getInstance().get();
	}

	/**
	 * 判断用户是否已经登陆
	 */
	public static boolean isLogin() {
		Cookies cookies = getInstance().get();
		return cookies != null && !StringUtil.isEmpty(cookies.getToken());
	}

	/**
	 * 判断是否是自己，此方法需判断是否登录
	 *
	 * @deprecated
	 */
	@Deprecated
	public static boolean isMySelf(String uid) {
		// When not logged in, this returns false without comparing uid.
		return isLogin() && uid.equals(getInstance().get().getUserid());
	}

	/**
	 * 注销清空Cookies，保留手机号
	 */
	public static void clear(Context context) {
		Cookies newCookies = new Cookies();
		Cookies cookies = getInstance().get();
		// Only the mobile number is carried over; the token is gone, so isLogin becomes false.
		if (cookies != null && StringUtil.isNotEmpty(cookies.getMobile())) {
			newCookies.setMobile(cookies.getMobile());
		}
		getInstance().save(newCookies);
		// 清除登陆cookies tencent
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * 更新Cookies，保留原来的Token
	 */
	public static void update(Cookies newUserInfo) {
		Cookies cookies = getCookies();
		// Any token in newUserInfo is replaced by the stored one; if none is stored, the token
		// becomes null and the user counts as logged out.
		newUserInfo.setToken(cookies.getToken());
		getInstance().save(newUserInfo);
	}
}
