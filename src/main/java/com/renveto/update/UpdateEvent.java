/*
 * Holds a version check's result (whether the check was automatic, the installed version code and
 * the server's Version) and derives from it the update level, message, download URL and file name.
 */
package com.renveto.update;

import com.renveto.bean.backup.Version;

/**
 * 版本检测结果
 */
public class UpdateEvent {

	private boolean isAuto;//是否自动检测
	private int versionCode;//当前版本号
	private Version version;

	public UpdateEvent(boolean isAuto, int versionCode, Version version) {
		this.isAuto = isAuto;
		this.versionCode = versionCode;
		this.version = version;
	}

	public boolean isAuto() {
		return isAuto;
	}

	/**
	 * @return 0 无更新，1 可选更新，2 强制更新
	 */
	public int getUpdateStatus() {
		// A forced update wins: installed code 10 with Version "12" and VersionForce "11" gives 2,
		// while VersionForce "9" gives 1. Null or unparsable strings count as 0, so they trigger
		// nothing for a non-negative installed code.
		if (toInt(version.VersionForce) > versionCode) {
			return 2;
		}
		if (toInt(version.Version) > versionCode) {
			return 1;
		}
		return 0;
	}

	public String getUpdateMessage() {
		return version.Message;
	}

	public String getUpdateUrl() {
		return version.Url;
	}

	/**
	 * 下载文件名，取地址最后一段，如 http://x/a/app_12.apk?t=1 得 app_12.apk
	 */
	public String getDownloadName() {
		String name = version.Url == null ? "" : version.Url;
		int end = name.indexOf('?');
		if (end >= 0) {
			name = name.substring(0, end);
		}
		name = name.substring(name.lastIndexOf('/') + 1);
		// A null or empty URL, or one ending in "/", falls back to "update.apk".
		return name.length() == 0 ? "update.apk" : name;
	}

	private static int toInt(String str) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
