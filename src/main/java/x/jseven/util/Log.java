/*
 * Static logging shortcuts that send error, debug and warning messages under one fixed tag.
 */
package x.jseven.util;

/**
 * 日志，统一用一个 tag 交给 android.util.Log
 */
public class Log {

    private static final String TAG = "jseven";

    public static void e(String msg) {
        // android.util.Log 不接受 null 消息
        android.util.Log.e(TAG, String.valueOf(msg));
    }

    public static void e(Throwable tr) {
        // The throwable's message may be null, so it is converted as well; the stack trace goes in
        // as the third argument.
        android.util.Log.e(TAG, String.valueOf(tr.getMessage()), tr);
    }

    public static void d(String msg) {
        android.util.Log.d(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        android.util.Log.w(TAG, String.valueOf(msg));
    }
}
