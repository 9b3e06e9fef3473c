/*
 * Turns a unix-seconds string into a relative Chinese label, and falls back to a yyyy-MM-dd date
 * once the time is a week or more old.
 */
package com.renveto.ui;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

import x.jseven.util.StringUtil;

/**
 * 模糊时间：刚刚、N分钟前、N小时前、N天前，一周以上显示日期
 */
public class FuzzyDateTimeFormatter {

	private static final long MINUTE = 60;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/**
	 * @param addTime unix seconds as a string; text that is not a number is shown as it is
	 */
	public static CharSequence getTimeAgo(Context context, String addTime) {
		if (StringUtil.isEmpty(addTime)) {
			return "";
		}
		long seconds;
		try {
			seconds = Long.parseLong(addTime.trim());
		} catch (NumberFormatException e) {
			return addTime;
		}
		// This is the number of seconds elapsed, and a future time gives a negative value, which
		// shows 刚刚. Example: 7500 seconds is not under HOUR (3600) but is under DAY, so the label
		// is 7500 / 3600 = 2 小时前.
		long ago = System.currentTimeMillis() / 1000 - seconds;
		if (ago < MINUTE) {
			return "刚刚";
		} else if (ago < HOUR) {
			return ago / MINUTE + "分钟前";
		} else if (ago < DAY) {
			return ago / HOUR + "小时前";
		} else if (ago < 7 * DAY) {
			return ago / DAY + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
	}
}
