/*
 * Delegates MD5 hashing to EncryptUtil, so both classes return identical strings.
 */
package com.renveto.util;

import x.jseven.util.EncryptUtil;

public class MD5Util {
	/**
	 * MD5，32 位小写十六进制，同 {@link EncryptUtil#md5(String)}
	 */
	public static String md5(String str) {
		return EncryptUtil.md5(str);
	}
}
