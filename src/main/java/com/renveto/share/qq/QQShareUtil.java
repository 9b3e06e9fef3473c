package com.renveto.share.qq;

import com.tencent.tauth.Tencent;

/**
 * QQ 分享
 */
public class QQShareUtil {

	/** QQ 登录实例，未初始化时为 null */
	public static Tencent mTencent;
}
