/*
 * Converts dp to pixels and reads the screen width from the current display metrics.
 */
package x.jseven.util;

import android.content.Context;

/**
 * 尺寸工具类
 */
public class ViewUtil {

    /**
     * dp 转 px，四舍五入，如 3 倍屏 20dp = 60px
     */
    public static int dip2px(Context context, int dipValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values; for
        // example, 15dp at density 1.5 is 22.5 + 0.5, which gives 23px.
        return (int) (dipValue * density + 0.5f);
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
