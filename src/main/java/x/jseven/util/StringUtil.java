/*
 * String emptiness checks, plus a pass-through to TextUtil for colored HTML text.
 */
package x.jseven.util;

import android.text.Spanned;

/**
 * 字符串工具类
 */
public class StringUtil {

    /**
     * null 或 "" 为空；不做 trim，调用方自己 trim。
     */
    public static boolean isEmpty(String str) {
        // "  " has length 2 and so counts as not empty.
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 同 {@link TextUtil#getHtml4Color(String, String...)}：奇数位的字符串着色。
     */
    public static Spanned getHtml4Color(String colorStr, String... strings) {
        // The arguments are passed through unchanged.
        return TextUtil.getHtml4Color(colorStr, strings);
    }
}
