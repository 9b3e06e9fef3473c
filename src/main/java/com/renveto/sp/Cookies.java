/*
 * Holds the logged-in user's data: UserInfo plus a token, a user id and tempmd5. CookiesSP stores
 * it as JSON and treats a non-empty token as meaning the user is logged in.
 */
package com.renveto.sp;

import com.renveto.bean.backup.UserInfo;

/**
 * 代表用户数据
 */
public class Cookies extends UserInfo {

	/**
	 * Gson uses the field name, so the JSON key is "Token".
	 */
	private String Token;

	private String userid;

	private String tempmd5;

	public void setToken(String token) {
		this.Token = token;
	}

	public String getToken() {
		return Token;
	}

	@Deprecated
	public String getUserid() {
		return userid;
	}

	@Deprecated
	public void setUserid(String userid) {
		this.userid = userid;
	}

	@Deprecated
	public String getTempmd5() {
		return tempmd5;
	}

	@Deprecated
	public void setTempmd5(String tempmd5) {
		this.tempmd5 = tempmd5;
	}

	@Override
	public String toString() {
		return "Cookies{" +
				"userid='" + userid + '\'' +
				", tempmd5='" + tempmd5 + '\'' +
				'}';
	}
}
