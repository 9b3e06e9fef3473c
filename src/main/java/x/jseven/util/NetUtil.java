/*
 * Answers connectivity questions from ConnectivityManager's active network, reached through the
 * application instance so callers need no Context. Both public checks go through
 * getActiveNetworkInfo, and a missing service or no active network yields null, which makes them
 * return false.
 */
package x.jseven.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import x.jseven.XMyApplication;

/**
 * 网络状态，使用 XMyApplication 的全局 Context
 */
public class NetUtil {

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) XMyApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Gives null when there is no active network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * 是否已连接网络
     */
    public static boolean isConnectActivited() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 当前连接是否是 WIFI
     */
    public static boolean isWifi() {
        NetworkInfo info = getActiveNetworkInfo();
        // Needs a connected network of type WIFI, so a connected mobile network returns false.
        return info != null && info.isConnected()
                && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
