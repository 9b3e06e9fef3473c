/*
 * Abstract request callback that holds the request context, URL, parameters and tip settings, and
 * logs each lifecycle step. The proxy calls setData before handing the callback to an engine.
 * onStart, onSuccess, onError and onFinish then log under a tag cut from the last two URL
 * segments. Subclasses implement onOk and extend the lifecycle methods.
 */
package com.renveto.http.callback;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import x.jseven.util.Log;
import x.jseven.util.StringUtil;

/**
 * 请求基类
 */
public abstract class HttpCallBackBase {

	protected Context 				mContext;
	protected String 				mUrl;
	protected Map<String, String> 	mParams;
	
	protected String 				progressTips = "";
	protected boolean 				isAutoTips;//是否自动提示
	
	/**
	 * 请求执行前调用
	 * @param progressTips 网络加载提示语态
	 * @param isAutoTips 是否自动显示
	 */
	public void setData(Context mContext, String mUrl, Map<String, String> mParams, String progressTips, boolean isAutoTips){
		// setData must come before any lifecycle method: getApiStr and getParamStr dereference
		// mUrl and mParams, which start as null.
		this.mContext			= mContext;
		this.mUrl 				= mUrl;
		this.mParams 			= mParams;
		this.progressTips 		= progressTips;
		this.isAutoTips			= isAutoTips;
	}
	
	//业务代码
	public abstract void onOk(String data, String code, String message, JSONObject jsonObject);
	
	/**
	 * 请求成功
	 * @param data
	 */
	public void onSuccess(String data) {
		// getJsonStr re-serialises the body when it parses as a JSON object; otherwise the body is
		// logged unchanged.
		Log.w("["+ getApiStr() +"]成功==" + getJsonStr(data));
	}
	
	/**
	 * 请求失败
	 */
	public void onError(String msg) {
		Log.e("["+ getApiStr() +"]错误==" + getJsonStr(msg));
	}
	
	/**
	 * 开始请求
	 */
	public void onStart() {
		// Passes false, so only the non-common parameters are logged; rstr, vsign, client and
		// version are left out.
		Log.d("["+ getApiStr() +"]请求==" + getParamStr(false));
	}
	
	/**
	 * 结束请求
	 */
	public void onFinish() {
		Log.d("["+ getApiStr() +"]结束");
	}
	
	/**
	 * 返回格式
	 * @param isCommon 是否返回公共请求数据{rstr、vsign、client、version}
	 */
	private String getParamStr(boolean isCommon) {
		// Splits entries into the common keys (rstr, vsign, client, version) and the rest, joining
		// each group with commas as key=value. For example, {client=a, id=5} with isCommon false
		// gives "{id=5}". Entries with empty keys are skipped but still counted, and an empty map
		// gives "{}".
		int paramCount = 0;
		StringBuffer sb = new StringBuffer();
		StringBuffer sb_commom = new StringBuffer();
		
		List<Map.Entry<String, String>> temp = new ArrayList<Map.Entry<String, String>>(
				mParams.entrySet());
		for (int i = 0; i < temp.size(); i++) {
			String key = temp.get(i).getKey();
			if(StringUtil.isNotEmpty(key)){
				if ("rstr".equals(key) || "vsign".equals(key) || "client".equals(key) || "version".equals(key)) {
					if(sb_commom.length() != 0){
						sb_commom.append(",");
					}
					sb_commom.append(temp.get(i).getKey()).append("=").append(temp.get(i).getValue());
				}else{
					if(sb.length() != 0){
						sb.append(",");
					}
					sb.append(temp.get(i).getKey()).append("=").append(temp.get(i).getValue());
				}
			}
			paramCount++;
		}
		return paramCount != 0  ? "{" + (isCommon?sb_commom.toString():sb.toString()) + "}" : "{}";
	}
	
	/**
	 * 返回格式
	 */
	@Deprecated
	private String getParamStr() {
		int paramCount = 0;
		StringBuffer sb = new StringBuffer();
		List<Map.Entry<String, String>> temp = new ArrayList<Map.Entry<String, String>>(
				mParams.entrySet());
		for (int i = 0; i < temp.size(); i++) {
			if (!StringUtil.isNotEmpty(temp.get(i).getValue())) {
				continue;
			}
			if (!StringUtil.isNotEmpty(temp.get(i).getValue())) {
				continue;
			}
			if (i == 0)
				sb.append("?");
			else {
				sb.append("&");
			}
			sb.append(temp.get(i).getKey()).append("="+ temp.get(i).getValue());
			paramCount++;
		}
		return paramCount != 0 ? sb.toString() : "";
	}
	
	/**
	 * 接口地址区间
	 */
	private String getApiStr() {
		// Cuts from the second-to-last slash to the end, so "p/m/c" gives "/m/c". The URL needs at
		// least two slashes; with fewer, mIndex is -1 and substring throws.
		int apiIndex = mUrl.lastIndexOf("/");
		int mIndex = mUrl.lastIndexOf("/",apiIndex-1);
		int endIndex = mUrl.length();
		return mUrl.substring(mIndex,endIndex);
	}
	
	/**
	 * 完善JSON格式
	 */
	private String getJsonStr(String str) {
		try {
			// Text that is not a JSON object falls into the empty catch, and the original string
			// is returned.
			JSONObject jo = new JSONObject(str);
			str = jo.toString();
		} catch (Exception e) {
		}
		return str;
	}
	
}
