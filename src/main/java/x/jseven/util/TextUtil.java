/*
 * Masks personal data and formats money for display. The hide methods replace parts of names,
 * phone, card and ID numbers with asterisks, and return any other input unchanged. The money
 * methods add thousands separators, and getHtml4Color colours every second piece of text.
 */
package x.jseven.util;

import android.text.Html;
import android.text.Spanned;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class TextUtil {
    public static final String color_green = "#0fc6c1";
    public static final String color_main = "#fe5842";

    /**
     * 用星号代替第一个字
     *
     * @return 结果
     */
    public static String hideName(String nameStr) {//名字第一个字符用星号代替，其余正常显示
        // A one-character name is left as it is, so "A" stays "A" while "AB" becomes "*B".
        if (StringUtil.isNotEmpty(nameStr) && nameStr.length() >= 2) {
            nameStr = "*" + nameStr.substring(1, nameStr.length());
        }
        return nameStr;
    }

    public static String hidePhone(String phoneStr) {//手机号码正常显示前三后四，中间用4个星号代替
        // Only exactly eleven characters are masked: "13800001234" gives "138 **** 1234", and any
        // other length comes back unchanged.
        if (StringUtil.isNotEmpty(phoneStr) && phoneStr.length() == 11) {
            phoneStr = phoneStr.substring(0, 3) + " **** " + phoneStr.substring(7, 11);
        }
        return phoneStr;
    }

    public static String hideBankId(String bankIdStr) {//银行卡显示前六位和第十三位起的数字，中间用星号代替
        // Needs at least 16 characters: "6222021234567890" gives "6222 02** ****  **** 7890". That
        // is the first six characters split after four, then the fixed mask, then everything from
        // index 12 on.
        if (StringUtil.isNotEmpty(bankIdStr) && bankIdStr.length() > 15) {
            String firstStr = bankIdStr.substring(0, 4);
            String midStr = "** ****  ****";
            String endStr = bankIdStr.substring(12, bankIdStr.length());
            bankIdStr = firstStr + " " + bankIdStr.substring(4, 6) + midStr + " " + endStr;
        }
        return bankIdStr;
    }

    public static String hideIdentity(String identityStr) {//身份证显示前四后四，中间用星号代替
        if (StringUtil.isNotEmpty(identityStr) &&
                (identityStr.length() == 15 || identityStr.length() == 18)) {
            // A 15- or 18-character number keeps four characters at each end.
            identityStr = identityStr.substring(0, 4)
                    + " ** **** **** "
                    + identityStr.substring(identityStr.length() - 4, identityStr.length());
        }
        return identityStr;
    }

    public static String replace(String value) {
        // Turns full-width parentheses into ASCII ones and adds a space after the closing one;
        // value must not be null.
        return value.replace("（", "(").replace("）", ") ");
    }

    public static Spanned getHtml4Color(String colorStr, String... strings) {
        StringBuffer sb = new StringBuffer();
        // Odd indexes are coloured, so ("a", "b", "c") gives "a<font color=...>b</font>c"; the
        // pieces are appended without escaping.
        for (int i = 0; i < strings.length; i++) {
            if (i % 2 != 0) {
                sb.append("<font color=\"")
                        .append(colorStr)
                        .append("\">")
                        .append(strings[i])
                        .append("</font>");
            } else {
                sb.append(strings[i]);
            }
        }
        return Html.fromHtml(sb.toString());
    }

    public static String formatMoney(String money) {
        String moneyRes = "";
        if (money != null && money.length() >= 1) {
            // Throws NumberFormatException on text that is not a number. The pattern follows the
            // input: "1234567" gives "1,234,567", "1234.5" gives "1,234.50" and "0.5" gives
            // "0.50".
            double num = Double.parseDouble(money);
            NumberFormat formater = null;
            if(!money.contains(".")){
                formater = new DecimalFormat("###,##0");
            }else{
                formater = new DecimalFormat("###,##0.00");
            }
            moneyRes = formater.format(num);
        }
        return moneyRes;
    }

    public static String formatMoney0(String money) {
        String moneyRes = "";
        if (money != null && money.length() >= 1) {
            double num = Double.parseDouble(money);
            NumberFormat formater = null;
            // Drops the fraction with rounding, so "1234.56" gives "1,235".
            formater = new DecimalFormat("###,###");
            moneyRes = formater.format(num);
        }
        return moneyRes;
    }

    public static float formatMoney2Float(String moneyStr) {
        if (StringUtil.isNotEmpty(moneyStr)) {
            return Float.valueOf(moneyStr);
        }
        return 0;
    }


}
