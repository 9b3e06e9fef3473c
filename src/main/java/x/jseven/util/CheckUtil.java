/*
 * Validates phone number strings with one regular expression.
 */
package x.jseven.util;

/**
 * 格式校验
 */
public class CheckUtil {

    /**
     * 手机号码：1 开头的 11 位数字
     */
    public static boolean isPhone(String phone) {
        // matches needs the whole string to fit, so "+86" prefixes or a trailing space fail.
        return phone != null && phone.matches("1\\d{10}");
    }
}
