// Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface): no push service; alias and tags are accepted at once.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {

	/** The broadcast sent when the user taps a notification. */
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	/** The push's own extras, a JSON object as a string. */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	/**
	 * Empty here; the SDK gathers usage statistics in these calls.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/** Reports success (code 0) on the main thread, as the SDK answers later. */
	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags, final TagAliasCallback callback) {
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(0, alias, tags);
			}
		});
	}
}
