/*
 * Handles a tapped push notification. It saves the type and value extras into CommonSP and then
 * launches StartActivity the way the launcher icon does, so a later screen can act on them.
 */
package com.renveto;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.renveto.sp.CommonSP;
import com.renveto.ui.start.StartActivity;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;
import x.jseven.util.Log;

/**
 * 点击 JPush 通知：记下推送的跳转类型和值（附加字段 type、value），打开应用；登录后由 MainActivity 跳转
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every other push broadcast is ignored.
		if (!JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			return;
		}
		try {
			// If the extra is not valid JSON, the error is logged and the app is still opened. A
			// missing key is stored as an empty string by optString.
			JSONObject extras = new JSONObject(intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
			CommonSP.getInstance().setJPushType(extras.optString("type"));
			CommonSP.getInstance().setJPushValue(extras.optString("value"));
		} catch (JSONException e) {
			Log.e("推送附加字段错误");
		}
		// 与桌面图标相同的启动：应用在运行时回到前台
		Intent start = Intent.makeMainActivity(new ComponentName(context, StartActivity.class));
		// NEW_TASK is needed because a receiver's context is not an activity.
		start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(start);
	}
}
