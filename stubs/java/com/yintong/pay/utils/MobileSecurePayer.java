// Stand-in for the LLPay (LianLian) SDK's MobileSecurePayer (com.yintong), which is not on Maven Central. There is
// no LLPay here, so every payment answers unpaid: the callback gets ret_code 1006 (the user cancelled).
package com.yintong.pay.utils;

import android.app.Activity;
import android.os.Handler;

public class MobileSecurePayer {

	/** Hands the result JSON ({"ret_code","ret_msg"}) to callback as message what; true when started. */
	public boolean pay(String content, Handler callback, int what, Activity activity, boolean isTestMode) {
		callback.sendMessage(callback.obtainMessage(what, "{\"ret_code\":\"1006\",\"ret_msg\":\"用户中途取消支付\"}"));
		return true;
	}
}
