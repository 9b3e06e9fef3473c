/*
 * Shared payment flow for order and recharge screens. Each request asks the server first, then
 * either finishes at once (balance) or passes the returned PayInfo string to the matching payment
 * SDK. Every outcome, success or failure, ends in one onPayResult call. That call closes the
 * progress dialog opened by pay and recharge, so a subclass that overrides it must keep the super
 * call.
 */
package com.renveto.ui.cart;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.renveto.base.BaseActivity;
import com.renveto.net.HttpClientUtil;
import com.renveto.net.MyHandler;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yintong.pay.utils.MobileSecurePayer;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import x.jseven.util.DialogUtil;
import x.jseven.util.StringUtil;

/**
 * 支付基类。payType：-1余额支付，1支付宝，2连连支付，3微信支付。
 * 余额支付由服务器 order_pay 直接扣款；其他方式由服务器给出支付参数（PayInfo），交给对应的 SDK，
 * 结果都回到 onPayResult。
 */
@SuppressLint("HandlerLeak")
public class BasePayActivity extends BaseActivity {

	/** 子类直接 new OnClickListener() 使用 */
	public interface OnClickListener extends View.OnClickListener {
	}

	/**
	 * 支付已有订单
	 */
	protected void pay(final int payType, String orderId) {
		DialogUtil.showProgressDialog(mContext, "支付中...");
		Map<String, String> map = new HashMap<String, String>();
		map.put("order_id", orderId);
		map.put("pay_type", String.valueOf(payType));
		HttpClientUtil.order_pay(map, new MyHandler(mContext) {
			@Override
			public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
				super.onOk(resultObject, code, message, list);
				// Any code other than "0" fails for every pay type, and a balance payment needs no
				// SDK step after a "0".
				if (!"0".equals(code)) {
					onPayResult(false, message);
				} else if (payType == -1) {
					onPayResult(true, message);
				} else {
					payOutside(payType, resultObject.optString("PayInfo"));
				}
			}
		});
	}

	/**
	 * 支付 cart_done 刚生成的订单（与 pay 相同）
	 */
	protected void pay2(int payType, String orderId) {
		pay(payType, orderId);
	}

	/**
	 * 在线充值：服务器生成充值单并给出支付参数，再交给对应的 SDK
	 */
	protected void recharge(int amount, final int payType) {
		DialogUtil.showProgressDialog(mContext, "提交中...");
		Map<String, String> map = new HashMap<String, String>();
		map.put("money", String.valueOf(amount));
		map.put("pay_type", String.valueOf(payType));
		HttpClientUtil.recharge(map, new MyHandler(mContext) {
			@Override
			public void onOk(JSONObject resultObject, String code, String message, JSONArray list) {
				super.onOk(resultObject, code, message, list);
				if ("0".equals(code)) {
					payOutside(payType, resultObject.optString("PayInfo"));
				} else {
					onPayResult(false, message);
				}
			}
		});
	}

	/**
	 * Types 1 and 2 pass payInfo to their SDKs, while every other value, including 3, falls into
	 * default and reports failure straight away.
	 */
	private void payOutside(int payType, final String payInfo) {
		switch (payType) {
		case 1:
			// 支付宝 SDK 要求在子线程调用
			final Handler handler = new Handler(Looper.getMainLooper());
			// PayTask.pay is synchronous, so its result is posted back through a main-looper
			// handler before onPayResult touches any view.
			new Thread(new Runnable() {
				@Override
				public void run() {
					final String result = new PayTask(BasePayActivity.this).pay(payInfo, true);
					handler.post(new Runnable() {
						@Override
						public void run() {
							// Only a resultStatus of exactly 9000 counts as paid. Example:
							// "resultStatus={9000};memo={}" gives group 9000 and ok, while
							// "resultStatus={6001}" or a result without that pattern gives false.
							Matcher m = Pattern.compile("resultStatus=\\{(\\d*)\\}").matcher(result);
							boolean ok = m.find() && "9000".equals(m.group(1));
							onPayResult(ok, ok ? "支付成功" : "支付宝支付未完成，订单未支付");
						}
					});
				}
			}).start();
			break;
		case 2:
			new MobileSecurePayer().pay(payInfo, llHandler, 1, this, false);
			break;
		default:
			// 本应用没有接收微信支付结果的页面（WXPayEntryActivity），微信支付无法完成
			IWXAPI api = WXAPIFactory.createWXAPI(mContext, null);
			onPayResult(false, api.isWXAppInstalled() ? "微信支付未完成，订单未支付" : "未安装微信，订单未支付");
			break;
		}
	}

	/**
	 * Created without a looper, this handler binds to the thread that constructs the activity. It
	 * is handed to MobileSecurePayer, and msg.obj is read as JSON text carrying ret_code and
	 * ret_msg.
	 */
	private Handler llHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String code = "";
			String tips = "";
			try {
				JSONObject object = new JSONObject(String.valueOf(msg.obj));
				code = object.optString("ret_code");
				tips = object.optString("ret_msg");
			} catch (Exception e) {
				// If msg.obj cannot be parsed, code stays empty, so the payment is reported as
				// failed with this tip.
				tips = "支付结果异常";
			}
			boolean ok = "0000".equals(code);
			onPayResult(ok, ok ? "支付成功" : "连连支付未完成，订单未支付（" + tips + "）");
		}
	};

	/** 空为0 */
	protected float string2float(String str) {
		// Text that is not empty must be a valid float: "12.50" gives 12.5, and any other text
		// makes Float.valueOf throw NumberFormatException.
		return StringUtil.isEmpty(str) ? 0 : Float.valueOf(str);
	}

	/**
	 * 支付结果，子类接着处理
	 */
	public void onPayResult(boolean isSuccess, String tips) {
		DialogUtil.closeProgressDialog();
	}
}
