/*
 * Adds a loading dialog, error toasts, login-timeout handling and JSON helpers on top of the
 * logging base callback. onStart shows the dialog and records the time. onFinish keeps the dialog
 * up for at least 500 ms in total. onSuccess parses the body, stores its Error and Message fields,
 * and then either prompts for a new login or passes everything to onOk. The getJson helpers and
 * gson depend on state that onSuccess sets, so they work only after a body has been parsed.
 */
package com.renveto.http.callback;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.google.gson.Gson;
import com.renveto.MyApplication;
import com.renveto.http.constant.RespCode;
import com.renveto.sp.CommonSP;
import com.renveto.sp.CookiesSP;
import com.renveto.ui.login.LoginActivity;
import com.renveto.util.DialogUtil;
import com.renveto.util.ToastUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

import x.jseven.util.NetUtil;

public abstract class MyCallBack extends HttpCallBackBase {

	// 网络等待时间

	private long minTime = 500;
	/**
	 * Set only when the dialog is shown. Otherwise it stays 0, so onFinish sees a large elapsed
	 * time and closes at once.
	 */
	private long progressStartTime;

	@Override
	public void onStart() {
		super.onStart();
		// A null or empty tip text suppresses the dialog even when isAutoTips is true.
		if (isAutoTips &&  progressTips != null && !"".equals(progressTips)) {
			progressStartTime = System.currentTimeMillis();
			DialogUtil.showProgressHUD(mContext, progressTips);
		}
	}

	@Override
	public void onError(String msg) {
		super.onError(msg);
		if (isAutoTips) {
			// 只有网络可用时才提示错误信息
			if (NetUtil.isConnectActivited()) {
				// An empty message gives no toast. Test builds (MyApplication.isTestApk) show the
				// raw text, and other builds show a generic network-error message.
				if (msg != null && !"".equals(msg)) {
					if(MyApplication.isTestApk){
						ToastUtil.showToast(msg);
					}else{
						ToastUtil.showToast("网络异常，请稍后重试！");
					}
				}
			}
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
		if (isAutoTips) {
			// For example, if onFinish runs 200 ms after the dialog opened, the close is posted
			// 300 ms later, so the dialog stays up for 500 ms in total.
			long time = System.currentTimeMillis() - progressStartTime;
			if (time < minTime) {
				// new Handler() binds to the current thread's Looper, so onFinish must run on a
				// thread that has one, such as the main thread.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						// 等待500毫秒关闭加载层
						DialogUtil.closeProgressDialog();
					}
				}, minTime - time);
			} else {
				DialogUtil.closeProgressDialog();
			}
		}

		// Warns about lost connectivity separately from the dialog handling above.
		if (isAutoTips && !NetUtil.isConnectActivited()) {
			ToastUtil.showToast("网络不可用！");
		}
	}

	private JSONObject jsonObject;	//数据对象

	@Override
	public void onSuccess(String data) {
		super.onSuccess(data);
		try {
			// A body that is not a JSON object goes to onError and skips onOk; jsonObject keeps
			// its previous value.
			jsonObject = new JSONObject(data);
		} catch (Exception e) {
			// 如果返回的不是json数组
			onError("接口返回不是Json数组");
			return;
		}
		gson = new Gson();
		code = jsonObject.optString("Error");
		message = jsonObject.optString("Message");
		// LOGIN_TIMEOUT always prompts, but LOGIN_TIMEOUT2 prompts only while the relogin flag is
		// false. Setting the flag before the dialog stops further LOGIN_TIMEOUT2 responses from
		// stacking prompts, and cancelling clears the flag again. onOk is not called on this path.
		if (RespCode.LOGIN_TIMEOUT.equals(code) || (RespCode.LOGIN_TIMEOUT2.equals(code) && !CommonSP.getInstance().isRelogin())) {
			CookiesSP.clear(mContext);
			CommonSP.getInstance().setRelogin(true);
			DialogUtil.showAlertDialog(mContext, "登录已超时，请重新登录", new DialogUtil.OnConfirmClickListener() {
						@Override
						public void onOkClick() {
							// Confirm opens the login screen and finishes the current one;
							// mContext must be an Activity or the cast fails.
							CommonSP.getInstance().setRelogin(true);
							((Activity) mContext).startActivity(new Intent(mContext, LoginActivity.class));
							((Activity) mContext).finish();
						}

						@Override
						public void onCancelClick() {
							CommonSP.getInstance().setRelogin(false);
						}
					});
		}else {
			onOk(data,code,message,jsonObject);
		}
	}
	
	/**
	 * 返回的错误码是否为0.
	 *
	 * @return true表示返回成功，false表示返回失败。
	 */
	public boolean isOk() {
		// code stays null until onSuccess parses a response, so isOk is false before then.
		return RespCode.CODE_SUCCESS.equals(code);
	}

	public Gson gson;			//转换器
	private String message;		//消息
	private String code;		//返回码

	public <T> T getJsonInfo(String name, Class<T> classOfT) {
		String jsonInfoString = "";
		try {
			// A missing key makes optJSONObject return null; the caught exception leaves an empty
			// string, which Gson maps to null.
			jsonInfoString = jsonObject.optJSONObject(name).toString();
		} catch (Exception e) {
		}
		return gson.fromJson(jsonInfoString, classOfT);
	}

	public String getJsonListStr(String name) {
		String jsonListString = "[]";
		try {
			// A missing or non-array key yields "[]" instead of null.
			jsonListString = jsonObject.optJSONArray(name).toString();
		} catch (Exception e) {
		}
		return jsonListString;
	}

	public <T> T getJsonList(String name, Type typeOfT) {
		String jsonListString = "[]";
		try {
			jsonListString = jsonObject.optJSONArray(name).toString();
		} catch (Exception e) {
		}
		T infoList = gson.fromJson(jsonListString, typeOfT);
		// A null result becomes an empty ArrayList; the unchecked cast assumes typeOfT is a List
		// type.
		if(infoList == null){
			infoList = (T) new ArrayList<>();
		}
		return infoList;
	}

	/**
	 * 获取type，子类根据type有需要进行json解析的情况下可以调用
	 */
	@Deprecated
	protected Type getType() {
		// Reads the first type argument of the runtime class's direct superclass; the cast fails
		// when that superclass is not parameterized.
		Type genType = getClass().getGenericSuperclass();
		return ((ParameterizedType) genType).getActualTypeArguments()[0];
	}

}
