/*
 * Formats server Unix-second timestamps and the current time as text. Each call creates a fresh
 * SimpleDateFormat, which uses the device's default time zone and locale.
 */
package x.jseven.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil {

    public static final String dateFormatYMD = "yyyy-MM-dd";
    public static final String dateFormatYMDHM = "yyyy-MM-dd HH:mm";

    /**
     * 服务器时间（Unix 秒，如 "1456191238"）按格式转为文字。
     * 空值返回 ""，不是数字的原样返回。
     */
    public static String getStrTime(String time, String pattern) {
        if (StringUtil.isEmpty(time)) {
            return "";
        }
        long seconds;
        try {
            // trim lets "  42 " parse, while text such as "abc" fails here and is returned
            // unchanged.
            seconds = Long.parseLong(time.trim());
        } catch (NumberFormatException e) {
            return time;
        }
        // Seconds become milliseconds for Date; for example "42" becomes 42000 ms after the epoch.
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000L));
    }

    /**
     * 按 {@link #dateFormatYMDHM} 格式化。
     */
    public static String getStrTime(String time) {
        return getStrTime(time, dateFormatYMDHM);
    }

    /**
     * 当前时间，如 getCurrentDate("yyyyMMddHHmm")
     */
    public static String getCurrentDate(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
