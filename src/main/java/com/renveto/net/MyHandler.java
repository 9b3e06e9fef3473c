/*
 * Response handler for the old API. async-http delivers a JSON object to onSuccess, which pulls
 * out Error, Message and the list array and passes them to onOk for subclasses to override.
 * Failures are logged with the interface name and, unless the handler is silent, shown as a toast
 * chosen by network state and build type. onFinish closes the progress dialog only for non-silent
 * handlers.
 */
package com.renveto.net;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.renveto.MyApplication;
import com.renveto.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.util.DialogUtil;
import x.jseven.util.Log;
import x.jseven.util.NetUtil;

/**
 * 旧接口（HttpClientUtil）的返回处理：解析 Error、Message 和列表，交给 onOk。
 * 字段都是 private，免得匿名子类里的同名成员被这里的覆盖。
 */
public class MyHandler extends JsonHttpResponseHandler {

	String apic;//接口名，HttpClientUtil.post 设置，用于日志

	private String listKey = "List";//列表字段名
	private boolean tipsOn = true;//是否提示（关闭加载框、网络异常提示）

	/**
	 * @param context 发起请求的页面（提示走 ToastUtil，显示在当前页面）
	 */
	public MyHandler(Context context) {
		this(context, true);
	}

	public MyHandler(Context context, String listName) {
		this(context, true);
		// Replaces the default "List" key; for example, "Data" makes onOk receive
		// response.optJSONArray("Data").
		this.listKey = listName;
	}

	/**
	 * @param isTips false 为静默请求：不关闭加载框，不提示错误
	 */
	public MyHandler(Context context, boolean isTips) {
		// The context argument is not stored.
		this.tipsOn = isTips;
	}

	/**
	 * 业务代码，错误码和提示由调用方处理
	 * @param resultObject 整个返回对象
	 * @param code Error，"0" 为成功
	 * @param message Message
	 * @param list 列表字段（默认 "List"），没有时为 null
	 */
	public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
		Log.w("[" + apic + "]成功==" + resultObject);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		// A missing Error or Message becomes an empty string, so a response without Error is never
		// "0".
		onOk(response, response.optString("Error"), response.optString("Message"),
				response.optJSONArray(listKey));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		// 返回的不是Json
		Log.e("[" + apic + "]错误==" + statusCode + " " + responseString);
		failTips(responseString);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		Log.e("[" + apic + "]错误==" + statusCode + " " + throwable + " " + errorResponse);
		// Uses the exception text when there is one, otherwise the error body's JSON text.
		failTips(throwable == null ? String.valueOf(errorResponse) : throwable.toString());
	}

	@Override
	public void onFinish() {
		super.onFinish();
		if (tipsOn) {
			DialogUtil.closeProgressDialog();
		}
	}

	private void failTips(String msg) {
		if (!tipsOn) {
			return;
		}
		// With no connection it shows the no-network text; test builds show the raw failure text,
		// and other builds a generic retry message.
		if (!NetUtil.isConnectActivited()) {
			ToastUtil.showToast("网络不可用！");
		} else if (MyApplication.isTestApk) {
			ToastUtil.showToast(msg);
		} else {
			ToastUtil.showToast("网络异常，请稍后重试！");
		}
	}
}
